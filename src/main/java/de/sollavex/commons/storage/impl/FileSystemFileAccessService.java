/*
 * Stores files on the local disk under one root directory, mapping directory and id to nested path
 * segments; every I/O failure becomes a StorageException with the IOException as its cause.
 */
package de.sollavex.commons.storage.impl;

import de.sollavex.commons.storage.FileAccessService;
import de.sollavex.commons.storage.exception.StorageException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Keeps each file as {@code <rootDirectory>/<directory>/<id>} in the local file system.
 */
@Service("fileAccessService")
public class FileSystemFileAccessService implements FileAccessService {

    private final Path rootDirectory;

    /**
     * Without fileAccessService.rootDirectory the root is pubx-files inside the JVM's temporary
     * directory, e.g. /tmp/pubx-files.
     */
    public FileSystemFileAccessService(@Value("${fileAccessService.rootDirectory:${java.io.tmpdir}/pubx-files}") final String rootDirectory) {
        this.rootDirectory = Path.of(rootDirectory);
    }

    @Override
    public InputStream read(final String directory, final String id) throws StorageException {
        try {
            // A missing file raises the IOException here, when the stream is opened, not on the
            // first read.
            return Files.newInputStream(resolve(directory, id));
        } catch (IOException e) {
            // The parameters fill the placeholders in order, id first and then directory, and the
            // trailing IOException becomes the cause.
            throw new StorageException("Error reading file '{}' from directory '{}'.", id, directory, e);
        }
    }

    @Override
    public long fetchSize(final String directory, final String id) throws StorageException {
        try {
            return Files.size(resolve(directory, id));
        } catch (IOException e) {
            throw new StorageException("Error getting size of file '{}' in directory '{}'.", id, directory, e);
        }
    }

    @Override
    public void write(final String directory, final String id, final String content) throws StorageException {
        // Encodes the content to UTF-8 in memory and reuses the stream variant, so both writes
        // behave the same.
        write(directory, id, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void write(final String directory, final String id, final InputStream content) throws StorageException {
        try {
            final Path file = resolve(directory, id);
            // Files.copy does not create parent directories, so they are created first; existing
            // ones are kept.
            Files.createDirectories(file.getParent());
            // Without REPLACE_EXISTING, an existing file would make the copy fail.
            Files.copy(content, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new StorageException("Error writing file '{}' to directory '{}'.", id, directory, e);
        }
    }

    private Path resolve(final String directory, final String id) {
        // E.g. root /tmp/pubx-files, directory in and id abc give /tmp/pubx-files/in/abc.
        return this.rootDirectory.resolve(directory).resolve(id);
    }
}
