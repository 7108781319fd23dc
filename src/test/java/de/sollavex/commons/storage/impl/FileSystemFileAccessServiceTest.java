/*
 * Exercises the file-system storage under a JUnit temporary directory. It writes a string and a
 * byte stream to two folders and rewrites the first file. It then reads that file back, checks
 * both sizes and expects StorageException for a missing name.
 */
package de.sollavex.commons.storage.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sollavex.commons.storage.FileAccessService;
import de.sollavex.commons.storage.exception.StorageException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemFileAccessServiceTest {

    @TempDir
    Path root;

    @Test
    void writesReadsAndSizesFiles() throws Exception {
        final FileAccessService service = new FileSystemFileAccessService(this.root.toString());

        service.write("interchanges/2026/12", "a-1", "ISA*ä~");
        service.write("rawdata/2026/12/box", "r-1", new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        // A second write to the same folder and name replaces the content rather than appending,
        // as the read below shows.
        service.write("interchanges/2026/12", "a-1", "ISA*ö~IEA~");

        try (InputStream in = service.read("interchanges/2026/12", "a-1")) {
            assertEquals("ISA*ö~IEA~", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Gives 11 bytes: ISA*ö~IEA~ is ten characters, and ö takes two bytes in UTF-8.
        assertEquals(11, service.fetchSize("interchanges/2026/12", "a-1"));
        assertEquals(3, service.fetchSize("rawdata/2026/12/box", "r-1"));
        assertThrows(StorageException.class, () -> service.read("interchanges/2026/12", "missing"));
    }
}
