/*
 * Implements the worker contract over SFTP with JSch. connectAndLogin opens a
 * password-authenticated session and an sftp channel, and every other operation reaches that
 * channel through getSftpChannel, which throws until a connection exists and again after
 * disconnect. Operations that take a folder first cd into it. The channel's working directory is
 * therefore shared state that persists between calls and affects later relative names. JSch
 * failures are passed to handleError with a descriptive message, and listings are converted from
 * LsEntry records into commons-net FTPFile objects.
 */
package de.sollavex.pubx.ftp.impl;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.ftp.AdditionalHostConfiguration;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SFTP implementation of the FTPWorker.
 */
public class SFTPWorkerImpl extends AbstractWorker implements FTPWorker {

    private static final Logger LOGGER = LoggerFactory.getLogger(SFTPWorkerImpl.class);

    /**
     * Open sftp channel; it is null before connectAndLogin and after disconnect, which is exactly
     * what getSftpChannel checks.
     */
    private ChannelSftp sftpChannel;
    /**
     * SSH session that owns the channel; disconnect closes it after the channel.
     */
    private Session session;
    /**
     * Optional extra server host key and public key algorithm names; when it is null, JSch's
     * configuration is left untouched.
     */
    private AdditionalHostConfiguration additionalHostConfiguration;

    /**
     * Constructor.
     */
    public SFTPWorkerImpl(final AdditionalHostConfiguration additionalHostConfiguration) {
        this.additionalHostConfiguration = additionalHostConfiguration;
    }

    @Override
    public void connectAndLogin(final String host, final Integer port, final String username,
            final String password) throws FTPWorkerException {
        // Stored in inherited fields so that later error messages can name the target host.
        this.host = host;
        this.port = port;
        this.username = username;

        // This changes JSch's static, JVM-wide configuration before the session is created, so the
        // added algorithms also apply to every later session.
        if (getAdditionalHostConfiguration() != null) {
            ensureConfigValue("server_host_key",
                    getAdditionalHostConfiguration().getSftpAdditionalServerHostKey());
            ensureConfigValue("PubkeyAcceptedAlgorithms",
                    getAdditionalHostConfiguration().getSftpAdditionalPubkeyAcceptedAlgorithm());
        }

        JSch jsch = new JSch();

        try {
            // A null port makes JSch use its default SSH port.
            if (port != null) {
                session = jsch.getSession(username, host, port.intValue());
            } else {
                session = jsch.getSession(username, host);
            }

            session.setConfig("StrictHostKeyChecking", "no");
            session.setPassword(password);
            // The session must be connected before a channel can be opened; the cast below relies
            // on the "sftp" channel type being a ChannelSftp.
            session.connect();

            Channel channel = session.openChannel("sftp");
            channel.connect();

            sftpChannel = (ChannelSftp) channel;
        } catch (JSchException e) {
            LOGGER.info(getLog());
            LOGGER.error("Failed to connect to sftp host '" + host + "' on port " + port + ".", e);
            // Connection failures are always rethrown as FTPWorkerException, unlike the file
            // operations, which go through handleError.
            throw new FTPWorkerException(
                    "Failed to connect to sftp host '" + host + "' on port " + port + ".", e);
        }
    }

    /**
     * Adds a new config value to a given jsch configurations key.
     * @param key the given configurations key.
     * @param value to be added to the configurations key.
     */
    public static void ensureConfigValue(final String key, final String value) {
        // Appends value to the comma-separated list under key unless it is already one of the
        // entries; a blank value changes nothing. With an existing "a,b", value "c" gives "a,b,c",
        // while "b" leaves it unchanged. The comparison is exact, so an entry with surrounding
        // spaces counts as different.
        String oldValue = JSch.getConfig(key);
        if (StringUtils.isNotBlank(value)) {
            if (StringUtils.isNotBlank(oldValue)) {
                for (String v : oldValue.split(",")) {
                    if (v.equals(value)) {
                        return;
                    }
                }
                JSch.setConfig(key, oldValue + "," + value);
            } else {
                JSch.setConfig(key, value);
            }
        }
    }

    @Override
    public void uploadFile(final String folder, final String fileName, final InputStream fileStream,
            final Boolean useBinaryMode) throws FTPWorkerException {
        // The directory change stays in effect after this call, so fileName is resolved inside
        // folder; a null or blank folder keeps the current directory.
        changeDirectory(folder);

        try {
            getSftpChannel().put(fileStream, fileName);
        } catch (SftpException e) {
            handleError("Error while uploading file '" + fileName + "' to sftp host '" + host + "'.",
                    false, e);
        }
    }

    @Override
    public void downloadFile(final String folder, final String fileName, final OutputStream fileStream,
            final Boolean useBinaryMode) throws FTPWorkerException {
        changeDirectory(folder);

        try {
            getSftpChannel().get(fileName, fileStream);
        } catch (SftpException e) {
            handleError(
                    "Error while downloading file '" + fileName + "' from sftp host '" + host + "'.",
                    false, e);
        }
    }

    @Override
    public void deleteFile(final String folder, final String fileName) throws FTPWorkerException {
        changeDirectory(folder);
        try {
            // rm resolves fileName relative to the directory just entered.
            getSftpChannel().rm(fileName);
        } catch (SftpException e) {
            handleError(
                    "Error while deleting file '" + fileName + "' from sftp host '" + host + "'.",
                    false, e);
        }
    }

    @Override
    public void moveFile(final String fromFolder, final String fileName, final String toFolder,
            final String toFileName) throws FTPWorkerException {
        try {
            // Both paths are built by joining with '/' and no cd happens, so relative folders
            // resolve against whatever directory earlier calls left current. For example,
            // fromFolder "in", fileName "a.txt", toFolder "done" and toFileName "a.txt" rename
            // "in/a.txt" to "done/a.txt".
            getSftpChannel().rename(fromFolder + "/" + fileName, toFolder + "/" + toFileName);
        } catch (SftpException e) {
            handleError("Error while moving file '" + fileName + "' from folder '" + fromFolder
                    + "' to file '" + toFileName + "' in folder '" + toFolder + "' on sftp host '"
                    + host + "'.", false, e);
        }
    }

    @Override
    public long getFileSize(final String folder, final String fileName) throws FTPWorkerException {
        try {
            // lstat reports a symbolic link's own attributes rather than those of its target.
            SftpATTRS stat = getSftpChannel().lstat(folder + "/" + fileName);

            return stat.getSize();
        } catch (SftpException e) {
            handleError("Error reading attributes of file '" + fileName + "' from folder '" + folder
                    + "' on sftp host '" + host + "'.", false, e);
            // Reached only when handleError returns instead of throwing; the caller then sees a
            // size of 0.
            return 0L;
        }
    }

    @Override
    public List<FTPFile> listFiles(final String folder) throws FTPWorkerException {
        changeDirectory(folder);
        // Stays null if listing fails and handleError returns normally.
        List<FTPFile> result = null;
        try {
            @SuppressWarnings("unchecked")
            List<ChannelSftp.LsEntry> files = getSftpChannel().ls(".");
            result = toResultFiles(files);
        } catch (SftpException e) {
            handleError("Error while listing files of directory '" + (folder == null ? "" : folder)
                    + "' on ftp host '" + host + "'.", false, e);
        }

        return result;
    }

    @Override
    public void disconnect() {
        // The channel is closed before its session. Clearing both fields makes repeated calls
        // harmless and makes getSftpChannel reject any later operation.
        if (sftpChannel != null) {
            sftpChannel.exit();

            sftpChannel = null;
        }

        if (session != null) {
            session.disconnect();

            session = null;
        }
    }

    /**
     * Maps sftp list entries to the FTPFile structure.
     * 
     * @param files
     *            list of SFTP files (listed by ls command).
     * @return FTP response files (matching server response structures).
     */
    protected List<FTPFile> toResultFiles(final List<ChannelSftp.LsEntry> files) {
        // Drops null entries and the "." and ".." pseudo-entries and keeps the listing order; a
        // null input gives an immutable empty list rather than null.
        final List<FTPFile> result;
        if (files != null) {
            result = new ArrayList<FTPFile>(files.size());
            for (ChannelSftp.LsEntry file : files) {
                if (file != null && !".".equals(file.getFilename()) && !"..".equals(file.getFilename())) {
                    result.add(toResultFile(file));
                }
            }
        } else {
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Maps a sftp list entry to the FTPFile structure.
     * 
     * @param file
     *            SFTP list entry
     * @return FTP response record (matching server response structure).
     */
    protected FTPFile toResultFile(final ChannelSftp.LsEntry file) {
        FTPFile ftpFile = new FTPFile();

        ftpFile.setName(file.getFilename());
        // The long name is the ls -l style line sent by the server, kept as the raw listing.
        ftpFile.setRawListing(file.getLongname());

        SftpATTRS attrs = file.getAttrs();
        ftpFile.setSize(attrs.getSize());

        // getNow only supplies a Calendar and its time zone; the time itself is replaced by the
        // modification time, which the attributes give in seconds and which is scaled here to
        // milliseconds.
        Calendar cal = CalendarUtil.getNow();
        cal.setTimeInMillis(attrs.getMTime() * CalendarUtil.MILLIS_PER_SECOND);
        ftpFile.setTimestamp(cal);

        // Checked in this order; an entry that is none of the three keeps FTPFile's default type.
        if (attrs.isReg()) {
            ftpFile.setType(FTPFile.FILE_TYPE);
        } else if (attrs.isDir()) {
            ftpFile.setType(FTPFile.DIRECTORY_TYPE);
        } else if (attrs.isLink()) {
            ftpFile.setType(FTPFile.SYMBOLIC_LINK_TYPE);
        }

        return ftpFile;
    }

    /**
     * @return Sftp channel to server.
     * @throws FTPWorkerException
     *             A not connected client result in an exception.
     */
    protected ChannelSftp getSftpChannel() throws FTPWorkerException {
        if (sftpChannel == null) {
            throw new FTPWorkerException("Not connected to sftp host '" + host + "'.");
        }

        return sftpChannel;
    }

    /**
     * Change working directory.
     * 
     * @param folder
     *            Name of folder. When null or space only, the directory is
     *            not changed.
     * @throws FTPWorkerException
     *             when change directory failed.
     */
    @Override
    public void changeDirectory(final String folder) throws FTPWorkerException {
        // A blank name such as "  " skips the cd entirely, leaving the working directory set by
        // earlier calls.
        if (folder != null && folder.trim().length() > 0) {
            try {
                getSftpChannel().cd(folder);
            } catch (SftpException e) {
                handleError("Error while changing to directory '" + folder + "' to sftp host '"
                        + host + "'.", false, e);
            }
        }
    }

    /**
     * @return the additionalHostConfiguration
     */
    protected AdditionalHostConfiguration getAdditionalHostConfiguration() {
        return additionalHostConfiguration;
    }
}
