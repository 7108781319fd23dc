/*
 * Performs the same worker operations on the local file system, so callers can use a directory in
 * place of an FTP server. Folder arguments are resolved by getDirectory against a current
 * directory that starts at "." and is moved by changeDirectory, while absolute folders are used as
 * they are. Connecting and disconnecting do nothing here, and listings are turned into FTPFile
 * objects built from java.io.File.
 */
package de.sollavex.pubx.ftp.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Implements File access over the file system.
 */
public class FileWorkerImpl extends AbstractWorker implements FTPWorker {

    // --- --- --- FIELDS --- --- ---

    private File directory;

    // --- --- --- CONSTRUCTORS --- --- ---

    public FileWorkerImpl() {
        super();
        // "." starts relative to the process's working directory.
        this.directory = new File(".");
    }

    // --- --- --- METHODS --- --- ---

    @Override
    public void connectAndLogin(final String host, final Integer port, final String username, final String password) {
        // nothing
    }

    @Override
    public void uploadFile(final String folder, final String fileName, final InputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException {
        // Unlike the FTP worker, the working directory is not changed; only the folder given here
        // is used.
        File fileUpload = new File(getDirectory(folder), fileName);
        try {
            // Existing files are overwritten; Files.copy does not close the stream, so the caller
            // still owns it, and the binary flag is ignored because bytes are copied unchanged.
            Files.copy(fileStream, fileUpload.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (final IOException e) {
            handleError("Error while uploading file '" + fileUpload.getAbsolutePath() + "'.", false, e);
        }
    }

    @Override
    public void downloadFile(final String folder, final String fileName, final OutputStream fileStream, final Boolean useBinaryMode) throws FTPWorkerException {
        File fileDownload = new File(getDirectory(folder), fileName);
        try {
            // A missing file raises a NoSuchFileException, an IOException, so it is reported
            // through handleError.
            Files.copy(fileDownload.toPath(), fileStream);
        } catch (final IOException e) {
            handleError("Error while downloading file '" + fileDownload.getAbsolutePath() + "'.", false, e);
        }
    }

    @Override
    public void deleteFile(final String folder, final String fileName) throws FTPWorkerException {
        File fileToDelete = new File(getDirectory(folder), fileName);
        // delete returns false for a missing file as well as for a directory that is not empty.
        if (!fileToDelete.delete()) {
            handleError("Unable to delete file '" + fileToDelete.getAbsolutePath() + "'.", false);
        }
    }

    @Override
    public void moveFile(final String fromFolder, final String fileName, final String toFolder, final String toFileName)
            throws FTPWorkerException {
        // Moving between folders works here, unlike the FTP worker; the checks run in order and
        // report the first problem: missing source, existing target, missing target folder, then a
        // failed rename.
        File fileToMove = new File(getDirectory(fromFolder), fileName);
        File fileDest = new File(getDirectory(toFolder), toFileName);

        if (!fileToMove.exists()) {
            handleError("File '" + fileToMove.getAbsolutePath() + "' doesn't exist.", false);
        } else if (fileDest.exists()) {
            handleError("File '" + fileDest.getAbsolutePath() + "' already exists.", false);
        } else if (!fileDest.getParentFile().exists()) {
            handleError("Folder '" + fileDest.getParentFile().getAbsolutePath() + "' doesn't exist.", false);
        } else if (!fileToMove.renameTo(fileDest)) {
            handleError("Unable to move file '" + fileToMove.getAbsolutePath() + "' to '" + fileDest.getAbsolutePath() + "'.",
                    false);
        }
    }

    @Override
    public long getFileSize(final String folder, final String fileName) throws FTPWorkerException {
        File file = new File(getDirectory(folder), fileName);
        // A missing file gives 0 without an error.
        return file.length();
    }

    @Override
    public List<FTPFile> listFiles(final String folder) throws FTPWorkerException {
        // listFiles returns null when the path is not a readable directory, and toResultFiles
        // turns that into an empty list.
        File[] files = getDirectory(folder).listFiles();
        List<FTPFile> result = toResultFiles(files);
        return result;
    }

    public File getDirectory(final String folder) {
        // folder must not be null, because the File constructor throws NullPointerException for a
        // null child. The folder of a file URI is absolute and stands for itself.
        File folderFile = new File(folder);
        // With directory "." a folder "in" gives "./in", while "/data/in" is returned as it is.
        return folderFile.isAbsolute() ? folderFile : new File(directory, folder);
    }

    @Override
    public void disconnect() {
        // nothing to do
    }

    @Override
    public void changeDirectory(final String folder) {
        // Relative folders build on each other: changeDirectory("a") twice leaves the directory at
        // "./a/a".
        directory = getDirectory(folder);
    }

    protected List<FTPFile> toResultFiles(final File[] files) {
        List<FTPFile> result;
        if (files != null) {
            result = new ArrayList<>(files.length);
            for (File file : files) {
                result.add(toResultFile(file));
            }
        } else {
            // The empty list cannot be changed by callers.
            result = Collections.emptyList();
        }

        return result;
    }

    protected FTPFile toResultFile(final File file) {
        FTPFile ftpFile = new FTPFile();
        ftpFile.setName(file.getName());
        // The raw listing holds the absolute path instead of a server listing line; no type or
        // permissions are set, so files and directories are not told apart.
        ftpFile.setRawListing(file.getAbsolutePath());
        ftpFile.setSize(file.length());

        // Only the Calendar object comes from getNow; its time is then replaced by the file's last
        // modification time, which is 0 for a missing file.
        Calendar cal = CalendarUtil.getNow();
        cal.setTimeInMillis(file.lastModified());
        ftpFile.setTimestamp(cal);

        return ftpFile;
    }

}
