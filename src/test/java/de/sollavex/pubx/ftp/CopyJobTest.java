/*
 * Runs the CopyJob command line in a child JVM and checks its exit code and the folders it leaves
 * behind. runCopyJob passes system properties to switch job options. The source is a folder URI
 * followed by a glob, and the target is a folder URI. RemoteTransferTest reuses runCopyJob for
 * remote transfers.
 */
package de.sollavex.pubx.ftp;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs CopyJob's main in a separate JVM, since it ends with System.exit.
 */
class CopyJobTest {

    /**
     * The child uses the current JVM's java binary and class path, so it sees the same classes as
     * the test. The -D options must come before the class name to become system properties;
     * anything after it is a program argument.
     */
    static int runCopyJob(final List<String> systemProperties, final String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(systemProperties);
        command.add(CopyJob.class.getName());
        command.addAll(Arrays.asList(args));
        // inheritIO sends the child's output to the test log.
        Process process = new ProcessBuilder(command).inheritIO().start();
        // waitFor returns false if the child has not ended within 120 seconds. exitValue is only
        // read after this succeeds.
        assertThat(process.waitFor(120, TimeUnit.SECONDS)).isTrue();
        return process.exitValue();
    }

    @Test
    void movesMatchingFilesBetweenLocalFolders(@TempDir final Path tmp) throws Exception {
        Path from = Files.createDirectories(tmp.resolve("from"));
        Path to = Files.createDirectories(tmp.resolve("to"));
        Files.writeString(from.resolve("a.edi"), "first", StandardCharsets.UTF_8);
        Files.writeString(from.resolve("b.edi"), "second", StandardCharsets.UTF_8);
        Files.writeString(from.resolve("keep.txt"), "not matching", StandardCharsets.UTF_8);

        // toUri on an existing directory ends with "/", so appending "*.edi" forms a glob inside
        // that folder.
        int exitCode = runCopyJob(List.of(), from.toUri() + "*.edi", to.toUri().toString());

        assertThat(exitCode).isZero();
        assertThat(to.resolve("a.edi")).hasContent("first");
        assertThat(to.resolve("b.edi")).hasContent("second");
        assertThat(to.resolve("keep.txt")).doesNotExist();
        // Matching files are moved, not copied: only the non-matching file stays in the source.
        assertThat(from.toFile().list()).containsExactly("keep.txt");
    }

    @Test
    void wrongArgumentCountEndsWithExitCodeOne(@TempDir final Path tmp) throws Exception {
        // A single argument, with no target, is the wrong count and gives exit code 1.
        assertThat(runCopyJob(List.of(), tmp.toUri().toString())).isEqualTo(1);
    }
}
