/*
 * Reads EDI request files from a local directory or an FTP mailbox, parses each into business
 * transactions and writes one acknowledgement document per transaction to an answer path. process
 * checks the arguments and calls answerDocuments, which gets streams from findInputStreams, parses
 * them with parseDocuments, builds each answer through a DocumentAnswerer chosen by the generation
 * type, and saves it under a name built from a fresh interchange control number. Only files inside
 * the isNewFile window, or FTP entries with status N, are picked up. A failed save is reported
 * after all documents are handled, while read or parse errors stop the run at once.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.ftp.FTPWorker;
import de.sollavex.pubx.ftp.FTPWorkerException;
import de.sollavex.pubx.ftp.impl.parser.FTPFileExt;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.entity.MailboxConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DocumentAnswerTask extends AbstractDocumentTask {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentAnswerTask.class);

    /**
     * Expects exactly three arguments, in the order searchPath, answerPath, generationType; a null
     * list or any other count logs the usage line and throws TestHelperException before any file
     * is touched.
     */
    public void process(final List<String> parameters)
            throws TestHelperException, BusinessTransactionException {
        if ((parameters != null) && (parameters.size() == 3)) {
            answerDocuments(parameters.get(0), parameters.get(1), parameters.get(2));
        } else {
            LOGGER.error("Invalid number of parameters\n\n{} searchPath answerPath generationType", TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} searchPath answerPath generationType");
        }
    }

    public void answerDocuments(
            final String searchPath,
            final String answerPath,
            final String type) throws TestHelperException, BusinessTransactionException {
        boolean ok = true;
        // All matching streams are opened or downloaded before any parsing starts; an exception
        // while parsing one stream ends the method, so later streams are not answered.
        List<InputStream> inputStreams = findInputStreams(searchPath);
        for (InputStream inputStream : inputStreams) {
            List<BusinessTransaction> requestDocuments = parseDocuments(inputStream);
            for (BusinessTransaction requestDocument : requestDocuments) {
                // Each answer gets its own interchange control number, which is used both inside
                // the written document and in its file name.
                String interchangeControlNumber = generateInterchangeControlNumber();
                String answerDocument = createAnswer(type, requestDocument, interchangeControlNumber);
                String filename = generateFileName(type, EdiDocumentType.EDT_855, interchangeControlNumber);
                // saveDocument is evaluated before the && so every answer is still written after
                // an earlier failure; ok only records that at least one save returned false.
                ok = saveDocument(answerDocument, answerPath, filename) && ok;
            }
        }
        // Checked only after every stream has been processed.
        if (!ok) {
            throw new TestHelperException("Not all documents answered.");
        }
    }

    /**
     * A null connection type from parsePath means the path is a local directory; otherwise it is
     * read through an FTP worker. Local files become open FileInputStreams, and FTP files are
     * downloaded fully into memory.
     */
    private List<InputStream> findInputStreams(String searchPath)
            throws TestHelperException {
        MailboxConnection connection = parsePath(searchPath);
        List<InputStream> result = new ArrayList<>();
        if (connection.getConnectionType() == null) {
            File directory = new File(connection.getPath());
            // listFiles returns null when the path is not a readable directory, which leaves the
            // result empty instead of failing.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && isNewFile(file.lastModified())) {
                        try {
                            result.add(new FileInputStream(file));
                        } catch (FileNotFoundException e) {
                            throw new TestHelperException("Unable to read file '" + file.getName() + "' at '" + directory.getAbsolutePath() + "'", e);
                        }
                    }
                }
            }
        } else {
            FTPWorker ftpWorker = getFTPWorker(connection);
            try {
                ftpWorker.connectAndLogin(connection.getHost(), connection.getPort(), connection.getUsername(), connection.getPassword());
                List<FTPFile> files = ftpWorker.listFiles(connection.getPath());
                if (files != null) {
                    for (FTPFile file : files) {
                        // An entry qualifies if it is a regular file within the isNewFile window,
                        // or, whatever its type and age, if it is an FTPFileExt whose status is
                        // exactly N.
                        if ((file.isFile() && isNewFile(file.getTimestamp()))
                                || ((file instanceof FTPFileExt)
                                && "N".equals(((FTPFileExt) file).getStatus()))) {
                            // Buffering the download in memory keeps the returned stream readable
                            // after the FTP connection is closed in the finally block.
                            ByteArrayOutputStream fileStream = new ByteArrayOutputStream();
                            try {
                                ftpWorker.downloadFile(connection.getPath(), file.getName(), fileStream, true);
                            } catch (FTPWorkerException e) {
                                throw new TestHelperException("Unable to read file '" + file.getName() + "' at '" + searchPath + "'", e);
                            }
                            result.add(new ByteArrayInputStream(fileStream.toByteArray()));
                        }
                    }
                }
            } catch (FTPWorkerException e) {
                throw new TestHelperException("Unable to connect to '" + searchPath + "'", e);
            } finally {
                // Runs on success and on every failure, including the TestHelperException thrown
                // for a single failed download.
                ftpWorker.disconnect();
            }
        }
        return result;
    }

    /**
     * A null timestamp, which an FTP listing may give, counts as not new.
     */
    private boolean isNewFile(Calendar timestamp) {
        if (timestamp != null) {
            // Setting the zone keeps the instant, so getTimeInMillis gives the same epoch millis;
            // the FTPFile's own Calendar is changed in place.
            timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
            return isNewFile(timestamp.getTimeInMillis());
        }
        return false;
    }

    /**
     * Compares against the cutoff from CalendarUtil.getNowAnd(Calendar.HOUR, -1); the test is
     * strict, so a file stamped exactly at the cutoff counts as old.
     */
    private boolean isNewFile(long timestampMillis) {
        Calendar since = CalendarUtil.getNowAnd(Calendar.HOUR, -1);
        long sinceTimestamp = since.getTimeInMillis();
        return sinceTimestamp < timestampMillis;
    }

    /**
     * Turns the checked business transaction and I/O exceptions, as well as any RuntimeException,
     * into TestHelperException, logging each with its own message, so a bad input surfaces as one
     * exception type.
     */
    private List<BusinessTransaction> parseDocuments(final InputStream inputStream)
            throws TestHelperException {
        try {
            return buildBusinessTransactions(inputStream);
        } catch (BusinessTransactionException e) {
            LOGGER.error("Unable to create document.", e);
            throw new TestHelperException("Unable to create document.", e);
        } catch (IOException e) {
            LOGGER.error("Unable to read document.", e);
            throw new TestHelperException("Unable to read document.", e);
        } catch (RuntimeException e) {
            LOGGER.error("Unable to parse document.", e);
            throw new TestHelperException("Unable to parse document.", e);
        }
    }

    private String createAnswer(final String type,
            final BusinessTransaction requestDocument,
            final String interchangeControlNumber) throws BusinessTransactionException {
        // The answerer implementation is looked up by the generation type with a PO prefix; for
        // example, type X selects the one registered as POX.
        DocumentAnswerer documentAnswerer = createTypeClass(DocumentAnswerer.class, "PO" + type);
        // Each parsed transaction must be an AbstractOrderDto, otherwise the cast throws
        // ClassCastException.
        BusinessTransaction dto = documentAnswerer.createPOAAnswer((AbstractOrderDto) requestDocument);

        return writeBusinessTransactionToString(dto, interchangeControlNumber);
    }

}
