/*
 * Runs transfers over FTP, FTPS and SFTP against servers started once for the whole class. The
 * servers serve a root folder inside the shared temp dir, so tests set up and inspect remote files
 * directly on disk. Each test uses its own folder names, because the servers and files last across
 * tests. CopyJob runs through runCopyJob with -D options, while LoadFileUtil and FTPWorker run in
 * this JVM. servers.uri builds the URL for a named scheme and path, with an overload taking a
 * credential argument.
 */
package de.sollavex.pubx.ftp;

import static de.sollavex.pubx.ftp.CopyJobTest.runCopyJob;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import de.sollavex.pubx.ftp.impl.LoadFileUtil;
import de.sollavex.pubx.ftp.impl.parser.FTPCompositeFileEntryParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * CopyJob, LoadFileUtil and the listing parser key over FTP, FTPS and SFTP against in-process
 * servers ({@link TransferServers}).
 */
class RemoteTransferTest {

    @TempDir
    static Path tmp;

    static TransferServers servers;

    @BeforeAll
    static void startServers() throws Exception {
        // The root lies under tmp, so JUnit deletes it after the servers are closed in @AfterAll.
        servers = TransferServers.start(tmp.resolve("root"));
    }

    @AfterAll
    static void stopServers() throws Exception {
        servers.close();
    }

    /**
     * Creates the folder first and returns the written file's path, so callers can take its parent
     * or change its timestamps.
     */
    private static Path write(final Path folder, final String name, final String content) throws Exception {
        return Files.writeString(Files.createDirectories(folder).resolve(name), content, StandardCharsets.UTF_8);
    }

    private static Path remote(final String folder) throws Exception {
        return Files.createDirectories(servers.root().resolve(folder));
    }

    /**
     * File.list returns null for a missing folder, and mapping that to an empty array lets
     * assertions read it as "nothing there".
     */
    private static String[] names(final Path folder) {
        String[] names = folder.toFile().list();
        return names == null ? new String[0] : names;
    }

    @Test
    void uploadsToFtpInActiveModeThroughTempNameKeepingBytes() throws Exception {
        // Mixing CRLF and LF line ends shows whether binary mode kept every byte unchanged.
        Path from = write(tmp.resolve("local-up"), "a.edi", "line1\r\nline2\n").getParent();
        Path to = remote("ftp-up");

        int exitCode = runCopyJob(List.of("-DtempExtension=.part", "-DvalidateUpload=true", "-DuseBinaryMode=true"),
                from.toUri() + "*.edi", servers.uri("ftpactive", "/ftp-up/"));

        assertThat(exitCode).isZero();
        // Only a.edi remains, so the file sent under the .part temp name was renamed once the
        // upload finished.
        assertThat(names(to)).containsExactly("a.edi");
        assertThat(Files.readString(to.resolve("a.edi"))).isEqualTo("line1\r\nline2\n");
        assertThat(names(from)).isEmpty();
    }

    @Test
    void downloadsFirstFromFtpAndRenamesTheSource() throws Exception {
        Path from = remote("ftp-down");
        write(from, "a.edi", "first");
        write(from, "b.edi", "second");
        Path to = Files.createDirectories(tmp.resolve("local-down"));

        // ":first" limits the download to the first matching file. With deletion off, the source
        // is renamed with .done instead.
        int exitCode = runCopyJob(List.of("-DonSuccesDelete=false", "-DonSuccesAddExtension=.done"),
                servers.uri("ftp", "/ftp-down/*.edi:first"), to.toUri().toString());

        assertThat(exitCode).isZero();
        assertThat(names(to)).containsExactly("a.edi");
        assertThat(to.resolve("a.edi")).hasContent("first");
        // b.edi was not transferred and stays untouched.
        assertThat(names(from)).containsExactlyInAnyOrder("a.edi.done", "b.edi");
    }

    @Test
    void movesFilesBetweenFtpsFolders() throws Exception {
        Path from = remote("ftps-in");
        write(from, "a.edi", "first");
        write(from, "keep.txt", "other");
        Path to = remote("ftps-out");

        // The source and target use different server schemes, and both are FTPS.
        int exitCode = runCopyJob(List.of(), servers.uri("ftps", "/ftps-in/*.edi"),
                servers.uri("ftpsactive", "/ftps-out/"));

        assertThat(exitCode).isZero();
        assertThat(to.resolve("a.edi")).hasContent("first");
        assertThat(names(from)).containsExactly("keep.txt");
    }

    @Test
    void copiesLatestBetweenSftpFoldersAndMovesTheSource() throws Exception {
        Path from = remote("sftp-in");
        write(from, "a.edi", "newest");
        // b.edi gets a fixed earlier timestamp, so a.edi, written just now, is the one ":latest"
        // picks.
        Files.setLastModifiedTime(write(from, "b.edi", "older"), FileTime.fromMillis(1_500_000_000_000L));
        Path to = remote("sftp-out");
        Path done = remote("sftp-done");

        int exitCode = runCopyJob(
                List.of("-DonSuccesDelete=false", "-DonSuccesMoveTo=/sftp-done", "-DtempExtension=.part",
                        "-DvalidateUpload=true"),
                servers.uri("sftp", "/sftp-in/*.edi:latest"), servers.uri("sftp", "/sftp-out/"));

        assertThat(exitCode).isZero();
        assertThat(names(to)).containsExactly("a.edi");
        assertThat(to.resolve("a.edi")).hasContent("newest");
        // With deletion off and a move target set, the transferred source ends up in the done
        // folder.
        assertThat(names(done)).containsExactly("a.edi");
        assertThat(names(from)).containsExactly("b.edi");
    }

    @Test
    void failedUploadMovesTheSourceToTheErrorFolderAndEndsWithTwo() throws Exception {
        Path from = remote("error-in");
        write(from, "a.edi", "first");
        Path failed = remote("error-failed");

        // The target folder does not exist on the FTP server, so the upload fails. Exit code 2 and
        // the move to the error folder follow.
        int exitCode = runCopyJob(List.of("-DonErrorMoveTo=/error-failed"), servers.uri("sftp", "/error-in/*.edi"),
                servers.uri("ftp", "/no-such-folder/"));

        assertThat(exitCode).isEqualTo(2);
        assertThat(names(failed)).containsExactly("a.edi");
        assertThat(names(from)).isEmpty();
    }

    @ParameterizedTest
    @ValueSource(strings = { "ftp", "ftps", "sftp" })
    void wrongPasswordEndsWithTwoAndAnUnmatchedGlobCopiesNothing(final String scheme) throws Exception {
        Path from = remote(scheme + "-unmatched");
        write(from, "a.txt", "not matching");
        Path to = Files.createDirectories(tmp.resolve(scheme + "-unmatched-to"));

        // A failed login ends with 2. A glob that matches nothing is still a success (0) and moves
        // nothing, so a.txt stays.
        assertThat(runCopyJob(List.of(), servers.uri(scheme, "wrong", "/" + scheme + "-unmatched/*.txt"),
                to.toUri().toString())).isEqualTo(2);
        assertThat(runCopyJob(List.of(), servers.uri(scheme, "/" + scheme + "-unmatched/*.edi"),
                to.toUri().toString())).isZero();
        assertThat(names(to)).isEmpty();
        assertThat(names(from)).containsExactly("a.txt");
    }

    @Test
    void loadFileTakesExactlyOneMatchingFile() throws Exception {
        Path folder = remote("load");
        write(folder, "order.edi", "content");
        write(folder, "order.txt", "other");

        for (String scheme : List.of("ftp", "ftps", "sftp")) {
            // loadFile returns the file's bytes, which are read here as UTF-8.
            assertThat(LoadFileUtil.loadFile(servers.uri(scheme, "/load/*.edi")))
                    .asString(StandardCharsets.UTF_8).isEqualTo("content");
            // "order.*" matches both files, and more than one match is refused with an
            // FTPWorkerException.
            assertThatThrownBy(() -> LoadFileUtil.loadFile(servers.uri(scheme, "/load/order.*")))
                    .isInstanceOf(FTPWorkerException.class).hasMessageContaining("Found 2 files");
            // The callback receives the matched FTPFile before the stream yields its content.
            try (InputStream stream = LoadFileUtil.loadFileAsStream(servers.uri(scheme, "/load/*.edi"),
                    file -> assertThat(file.getName()).isEqualTo("order.edi"))) {
                assertThat(stream.readAllBytes()).asString(StandardCharsets.UTF_8).isEqualTo("content");
            }
        }
        // a failed load does not read as a complete file, and an early close does not wait for it
        try (InputStream stream = LoadFileUtil.loadFileAsStream(servers.uri("sftp", "/load/*.edi"), file -> {
            throw new FTPWorkerException("refused");
        })) {
            assertThatThrownBy(stream::readAllBytes).isInstanceOf(IOException.class);
        }
        // The writer produces 1 << 20 = 1,048,576 bytes that are never read.
        // assertTimeoutPreemptively fails the test if close takes longer than 10 seconds.
        InputStream unread = LoadFileUtil.loadFileAsStream((name, out) -> out.write(new byte[1 << 20]));
        assertTimeoutPreemptively(Duration.ofSeconds(10), unread::close);
    }

    @Test
    void listsWithTheEntryParserNamedByClass() throws Exception {
        write(remote("parser"), "a.edi", "12345");
        // Only getFtpEntryParserKey is stubbed, returning the parser's fully qualified class name.
        // Every other getter returns Mockito's default value.
        AdditionalHostConfiguration configuration = mock(AdditionalHostConfiguration.class);
        when(configuration.getFtpEntryParserKey()).thenReturn(FTPCompositeFileEntryParser.class.getName());

        FTPWorker worker = FTPWorker.getConnecedInstance(URI.create(servers.uri("ftp", "")), false, configuration);
        try {
            List<FTPFile> files = worker.listFiles("/parser", "*.edi");
            assertThat(files).extracting(FTPFile::getName).containsExactly("a.edi");
            // A size of 5, the length of "12345", shows that the parser read the listing's size
            // field.
            assertThat(files.get(0).getSize()).isEqualTo(5);
        } finally {
            // Runs in finally so the connection is closed even when an assertion fails.
            worker.disconnect();
        }
    }
}
