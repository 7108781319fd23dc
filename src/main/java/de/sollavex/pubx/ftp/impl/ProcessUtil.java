package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;
import de.sollavex.pubx.ftp.ProcessConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to copy a file between FTP servers.
 */
public final class ProcessUtil
{
    private static final Logger    LOGGER = LoggerFactory.getLogger(ProcessUtil.class);

    private ProcessUtil()
    {
        // Only static methods.
    }

    /**
     * Copy files matching the given pattern from source to the destination
     * folder.
     * 
     * @param fromUrl URI containing the source url, user, password, folder and
     *            optional the file pattern. See {@link URIUtil} for details.
     * @param toUrl URI containing the destination url, user, password and
     *            folder.
     * @param processConfiguration specifies the options to handle the files of
     *            the source folder after they have been successfully or
     *            erroneous copied. See {@link ProcessConfiguration}.
     * @return <code>-2</code> if the source folder could not be opened,
     *         <code>-1</code> on connect failures or if the destination folder
     *         could not be opened. Otherwise the number of files that failed to
     *         be processed is returned.
     */
    public static int copy(final URI fromUrl, final URI toUrl, final ProcessConfiguration processConfiguration)
    {
        FTPWorker fromWorker = null;
        // The result stays -1 if either connection or URI parsing fails; otherwise it is the
        // result of the inner copy.
        int result = -1;
        try
        {
            URI fromUrlConnect = URIUtil.getConnectUri(fromUrl);
            String fromFolder = URIUtil.getFolder(fromUrl);
            String pattern = URIUtil.getPattern(fromUrl);

            fromWorker = FTPWorker.getConnecedInstance(fromUrlConnect);
            logAction(processConfiguration, "Connected to fromUrl '{}'.", fromUrl);

            // The nested try disconnects the destination before the source. It also keeps
            // destination errors from being reported as source errors.
            FTPWorker toWorker = null;
            try
            {
                URI toUrlConnect = URIUtil.getConnectUri(toUrl);
                String toFolder = URIUtil.getFolder(toUrl);

                toWorker = FTPWorker.getConnecedInstance(toUrlConnect);
                logAction(processConfiguration, "Connected to toUrl '{}'.", toUrl);

                result = copy(fromWorker, fromFolder, toWorker, toFolder, pattern, processConfiguration);
            }
            catch (FTPWorkerException | URISyntaxException eTo)
            {
                logError(processConfiguration, "Error connecting to toUrl '{}'.", toUrl);
            }
            finally
            {
                if (toWorker != null)
                {
                    toWorker.disconnect();
                    logAction(processConfiguration, "Disconnected from toUrl '{}'.", toUrl);
                }
            }
        }
        catch (FTPWorkerException | URISyntaxException eFrom)
        {
            logError(processConfiguration, "Error connecting to fromUrl '{}'.", fromUrl);
        }
        finally
        {
            if (fromWorker != null)
            {
                fromWorker.disconnect();
                logAction(processConfiguration, "Disconnected from fromUrl '{}'.", fromUrl);
            }
        }
        return result;
    }

    /**
     * Copy files matching the given pattern from source to the destination
     * folder.
     * 
     * @param fromWorker FTPWorker instance to access the source folder. The
     *            worker must be connected and logged in.
     * @param fromFolder the source folder
     * @param toWorker FTPWorker instance to access the destination folder. The
     *            worker must be connected and logged in.
     * @param toFolder the destination folder
     * @param pattern the pattern to filter the files in the source folder
     * @param processConfiguration specifies the options to handle the files of
     *            the source folder after they have been successfully or
     *            erroneous copied. See {@link ProcessConfiguration}.
     * @return <code>-2</code> if the source folder could not be opened,
     *         otherwise the number of files that failed to be processed.
     */
    public static int copy(final FTPWorker fromWorker, final String fromFolder, final FTPWorker toWorker,
            final String toFolder, final String pattern, final ProcessConfiguration processConfiguration)
    {
        int errorCount = 0;
        int successCount = 0;
        List<FTPFile> files = null;

        // Process files.
        try
        {
            // On a listing failure files stays null, which leads to the -2 result below.
            files = fromWorker.listFiles(fromFolder, pattern);
            logAction(processConfiguration, "Found {} files in folder '{}' with pattern '{}'.", files.size(),
                    fromFolder, pattern);
        }
        catch (FTPWorkerException e)
        {
            logError(processConfiguration, "Error listing files of folder '{}' with pattern '{}'.", fromFolder,
                    pattern);
        }

        if (files != null)
        {
            for (FTPFile file : files)
            {
                // Once an error is counted and stopOnError is set, each remaining file is skipped
                // without download, upload or handling in the source folder. Skipped files are not
                // counted as errors.
                if (errorCount != 0 && processConfiguration != null && processConfiguration.isStopOnError())
                {
                    // Stop processing if one file could not be processed.
                    continue;
                }

                String fileName = file.getName();
                boolean success = false;

                // The whole file is held in memory between download and upload.
                byte[] fileContent = downloadFile(fromWorker, fromFolder, fileName, processConfiguration);
                if (fileContent != null)
                {
                    // Store file in TO folder.
                    success = uploadFile(toWorker, toFolder, fileName, fileContent, processConfiguration);
                    if (!success)
                    {
                        errorCount++;
                    }
                    else
                    {
                        successCount++;
                    }
                }
                else
                {
                    // File could not be read.
                    errorCount++;
                }

                // Handle processed file in source folder.
                try
                {
                    // This runs for every file not skipped. It applies the error settings when the
                    // download or upload failed, so a failed file can still be deleted or moved.
                    handleProcessingResult(fromWorker, fromFolder, fileName, success, processConfiguration);
                }
                catch (FTPWorkerException e)
                {
                    // An error has occurred, the file has not been processed.
                    errorCount++;
                    successCount--;
                }
            }
            logAction(processConfiguration, "Copied {} files of {} files from folder '{}'.", successCount,
                    files.size(), fromFolder);
        }
        else
        {
            // The source folder could not be opened.
            errorCount = -2;
        }
        return errorCount;
    }

    /**
     * Download a file.
     * 
     * @param fromWorker FTPWorker instance to access the source folder. The
     *            worker must be connected and logged in.
     * @param fromFolder the source folder
     * @param fileName name of the file to download
     * @param processConfiguration specifies the options to handle the files of
     *            the source folder after they have been successfully or
     *            erroneous copied. See {@link ProcessConfiguration}.
     * @return file content
     */
    public static byte[] downloadFile(final FTPWorker fromWorker, final String fromFolder, final String fileName,
            final ProcessConfiguration processConfiguration)
    {
        byte[] result = null;

        try
        {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            fromWorker.downloadFile(fromFolder, fileName, outStream, true);
            // An empty file gives an empty array, not null; null signals only a failed download.
            result = outStream.toByteArray();
            logAction(processConfiguration, "Downloaded file '{}' with {} bytes from folder '{}' to memory.",
                    fileName, result.length, fromFolder);
        }
        catch (FTPWorkerException e)
        {
            logError(processConfiguration, "Error while downloading file '{}'.", fileName);
        }

        return result;
    }

    /**
     * Download a file as piped InputStream.
     *
     * @param fromWorker FTPWorker instance to access the source folder. The
     *        worker must be connected and logged in.
     * @param fromFolder the source folder
     * @param fileName name of the file to download
     * @param processConfiguration specifies the options to handle the files of
     *        the source folder after they have been successfully or erroneous
     *        copied. See {@link ProcessConfiguration}.
     * @param outputStream the stream to write the file content to
     */
    public static void downloadFileAsPipedInputStream(final FTPWorker fromWorker, final String fromFolder,
            final String fileName, final ProcessConfiguration processConfiguration, final OutputStream outputStream)
            throws IOException
    {
        try
        {
            // An FTPWorkerException is logged and then passed to the caller as an IOException.
            // outputStream holds whatever was written before the failure.
            fromWorker.downloadFile(fromFolder, fileName, outputStream, true);
            logAction(processConfiguration, "Downloaded file '{}' with as stream from folder '{}' to memory.",
                    fileName, fromFolder);
        }
        catch (FTPWorkerException e)
        {
            logError(processConfiguration, "Error while downloading file '{}'.", fileName);
            throw new IOException("Error while downloading file '" + fileName + "'.", e);
        }
    }

    /**
     * Uploads a file.
     * 
     * @param toWorker FTPWorker instance to access the destination folder. The
     *            worker must be connected and logged in.
     * @param toFolder the destination folder
     * @param fileName name of the file to upload
     * @param fileContent content of the file to upload
     * @param processConfiguration specifies the options to handle the files of
     *            the source folder after they have been successfully or
     *            erroneous copied. See {@link ProcessConfiguration}.
     * @return <code>true</code> if the upload was succesful
     */
    public static boolean uploadFile(final FTPWorker toWorker, final String toFolder, final String fileName,
            final byte[] fileContent, final ProcessConfiguration processConfiguration)
    {
        String uploadFileName = fileName;
        String moveFilename = null;
        String tempExtension = null;
        if (processConfiguration != null)
        {
            tempExtension = processConfiguration.getUploadTempExtension();
        }
        // With a non-blank temporary extension the file is uploaded as, for example, "a.csv.tmp"
        // and renamed to "a.csv" afterwards, so the final name appears only once the upload has
        // completed. An extension of blanks only is ignored.
        if (tempExtension != null && tempExtension.trim().length() > 0)
        {
            moveFilename = fileName;
            uploadFileName = fileName + tempExtension;
        }

        boolean uploaded = false;
        try
        {
            toWorker.uploadFile(toFolder, uploadFileName, new ByteArrayInputStream(fileContent),
                    (processConfiguration != null ? processConfiguration.useBinaryMode() : null));
            uploaded = true;
            logAction(processConfiguration, "Stored file '{}' to folder '{}'.", uploadFileName, toFolder);
        }
        catch (FTPWorkerException e)
        {
            logError(processConfiguration, "Error while uploading file '{}' to folder '{}'.", uploadFileName,
                    toFolder);
        }

        boolean result = false;
        // The rename is tried only after a successful upload. If it fails, the temporary file
        // stays in the destination folder and the result is false.
        if (uploaded && moveFilename != null)
        {
            try
            {
                toWorker.moveFile(toFolder, uploadFileName, toFolder, moveFilename);
                result = true;
                logAction(processConfiguration, "Moved file '{}' to file '{}' in folder '{}'.", uploadFileName,
                        moveFilename, toFolder);
            }
            catch (FTPWorkerException e)
            {
                logError(processConfiguration, "Error while moving file '{}' to file '{}' in folder '{}'.",
                        uploadFileName, moveFilename, toFolder);
            }
        }
        else
        {
            // Without a temporary extension the upload outcome is the result.
            result = uploaded;
        }

        // Validate upload if required.
        if (result && processConfiguration != null && processConfiguration.isValidateUploadSize())
        {
            // Validate size of uploaded file.
            try
            {
                // The size is checked under the final name, which is the one that exists after the
                // rename from the temporary name.
                long size = toWorker.getFileSize(toFolder, fileName);
                // The accepted size lies between the content length and twice that length; for
                // example, 1000 bytes allow 1000 to 2000. The upper bound leaves room for an ASCII
                // transfer that turns each LF into CRLF, which at most doubles the size. Empty
                // content accepts only size 0.
                if (size >= fileContent.length && size <= (2 * fileContent.length))
                {
                    logAction(processConfiguration, "File '{}' in folder '{}' has size of {}.", fileName,
                            toFolder, size);
                }
                else
                {
                    logError(processConfiguration, "File '{}' in folder '{}' has size of {} but expected {}.",
                            fileName, toFolder, size, fileContent.length);
                    result = false;
                }
            }
            catch (FTPWorkerException e)
            {
                logError(processConfiguration, "Error while checking size of file '{}' in folder '{}'.", fileName,
                        toFolder);
                result = false;
            }
        }

        return result;
    }

    /**
     * Handle the file in {@code fromFolder} based on
     * {@code processConfiguration}.
     * 
     * @param fromWorker the worker to access {@code fromFolder}
     * @param fromFolder the folder
     * @param fileName the file to handle in {@code fromFolder}
     * @param success indicates if the file has been uploaded to {@code toFolder}
     * @param processConfiguration the configuration
     * @throws FTPWorkerException an error occurred handling the file
     */
    private static void handleProcessingResult(final FTPWorker fromWorker, final String fromFolder,
            final String fileName, final boolean success, final ProcessConfiguration processConfiguration)
            throws FTPWorkerException
    {
        if (success)
        {
            // Without a configuration the source file is left untouched, whether the upload
            // succeeded or not.
            if (processConfiguration != null)
            {
                handleProcessingResult(fromWorker, fromFolder, fileName,
                        processConfiguration.isProcessSuccessDelete(),
                        processConfiguration.getProcessSuccessPath(),
                        processConfiguration.getProcessSuccessExtension(), processConfiguration);
            }
        }
        else
        {
            if (processConfiguration != null)
            {
                handleProcessingResult(fromWorker, fromFolder, fileName,
                        processConfiguration.isProcessErrorDelete(), processConfiguration.getProcessErrorPath(),
                        processConfiguration.getProcessErrorExtension(), processConfiguration);
            }
        }
    }

    /**
     * Handle the file in {@code fromFolder} based on specified parameters.
     * 
     * @param fromWorker the worker to access {@code fromFolder}
     * @param fromFolder the folder
     * @param fileName the file to handle in {@code fromFolder}
     * @param delete if the file should be deleted
     * @param path if not {@code null} the path in which the file should be
     *            moved
     * @param extension if not {@code null} and {@code delete} is {@code false}
     *            the extension of the file
     * @param processConfiguration the configuration
     * @throws FTPWorkerException an error occurred handling the file
     */
    private static void handleProcessingResult(final FTPWorker fromWorker, final String fromFolder,
            final String fileName, final boolean delete, final String path, final String extension,
            final ProcessConfiguration processConfiguration) throws FTPWorkerException
    {
        // Deleting takes precedence; path and extension are then ignored.
        if (delete)
        {
            try
            {
                fromWorker.deleteFile(fromFolder, fileName);
                logAction(processConfiguration, "Deleted file '{}' from folder '{}'.", fileName, fromFolder);
            }
            catch (FTPWorkerException e)
            {
                logError(processConfiguration, "Error while deleting file '{}' from folder '{}'.", fileName,
                        fromFolder);
                // The exception is rethrown after logging so that copy counts the file as an
                // error.
                throw e;
            }
        }
        else if ((path != null && path.trim().length() > 0)
                || (extension != null && extension.trim().length() > 0))
        {
            // A move happens when a path or an extension is set. An extension alone renames in
            // place: "a.csv" with ".done" becomes "a.csv.done". A path alone keeps the name.
            String toFolder = fromFolder;
            if (path != null && path.trim().length() > 0)
            {
                toFolder = path;
            }
            String toFileName = fileName;
            if (extension != null && extension.trim().length() > 0)
            {
                toFileName = toFileName + extension;
            }
            try
            {
                fromWorker.moveFile(fromFolder, fileName, toFolder, toFileName);
                logAction(processConfiguration, "Moved file '{}' from folder '{}' to file '{}' in folder '{}'.",
                        fileName, fromFolder, toFileName, toFolder);
            }
            catch (FTPWorkerException e)
            {
                logError(processConfiguration,
                        "Error while moving file '{}' from folder '{}' to file '{}' in folder '{}'.", fileName,
                        fromFolder, toFileName, toFolder);
                throw e;
            }
        }
    }

    /**
     * Logs successful operation to the {@code processConfiguration} and to
     * {@link #LOGGER}.
     * 
     * @param processConfiguration the configuration to log to
     * @param message the message
     * @param arguments the arguments
     */
    private static void logAction(final ProcessConfiguration processConfiguration, final String message,
            final Object... arguments)
    {
        // Entries go to the configuration when one is given, and always to LOGGER.
        if (processConfiguration != null)
        {
            processConfiguration.logAction(message, arguments);
        }
        LOGGER.info(message, arguments);
    }

    /**
     * Logs erroneous operation to the {@code processConfiguration} and to
     * {@link #LOGGER}.
     * 
     * @param processConfiguration the configuration to log to
     * @param message the message
     * @param arguments the arguments
     */
    private static void logError(final ProcessConfiguration processConfiguration, final String message,
            final Object... arguments)
    {
        if (processConfiguration != null)
        {
            processConfiguration.logError(message, arguments);
        }
        LOGGER.error(message, arguments);
    }
}
