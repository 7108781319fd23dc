/*
 * Storage contract in which a file is named by a directory and an id; the file-system
 * implementation places it under a root directory.
 */
package de.sollavex.commons.storage;

import de.sollavex.commons.storage.exception.StorageException;

import java.io.InputStream;

/**
 * Reads and writes the files of the storage, each addressed by a directory and a file id.
 */
public interface FileAccessService {

    /**
     * The caller closes the returned stream.
     */
    InputStream read(String directory, String id) throws StorageException;

    /**
     * Size of the stored file in bytes; a missing file is reported as StorageException.
     */
    long fetchSize(String directory, String id) throws StorageException;

    /**
     * Writes the content UTF-8 encoded, replacing a file with the same id.
     */
    void write(String directory, String id, String content) throws StorageException;

    /**
     * Writes the stream to its end, replacing a file with the same id; the caller closes the stream.
     */
    void write(String directory, String id, InputStream content) throws StorageException;
}
