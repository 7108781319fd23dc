/*
 * Reads stored files back through FileService and hands the stream to format-specific parsers
 * supplied by subclasses. loadDocuments and loadDocument parse an interchange's file into
 * documents and time the work with measured sections. buildRawInterchangeEnvelopes splits a raw
 * data file into raw envelopes using the record's encoding. Read and storage errors from these
 * paths are rethrown as BusinessTransactionStorageException. A static helper decides whether a
 * stored transaction corresponds to a parsed file transaction.
 */
package de.sollavex.pubx.mailbox.service.upload;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.exception.BusinessTransactionStorageException;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.entity.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLoadService<TFileDocument extends FileDocument> implements FileLoadService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLoadService.class);
    /**
     * These named sections time single-document and all-document loads.
     */
    private static final MeasuredSection MEASURED_SECTION_EDI_LOAD_ONE = new MeasuredSection("pubx.ediDocument.loadOne");
    private static final MeasuredSection MEASURED_SECTION_EDI_LOAD_ALL = new MeasuredSection("pubx.ediDocument.loadAll");

    private final FileService fileService;


    protected AbstractLoadService(final FileService fileService) {
        this.fileService = fileService;
    }

    /**
     * Parses every document in the interchange's file. A missing file is an error here, unlike a
     * missing raw data file.
     */
    @Override
    public List<TFileDocument> loadDocuments(final Interchange interchange) throws BusinessTransactionException {
        MEASURED_SECTION_EDI_LOAD_ALL.start();
        List<TFileDocument> result;

        // The stream is closed by try-with-resources. A null stream is turned into an IOException
        // so a missing file is reported the same way as a read failure.
        try (InputStream inputStream = this.fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId())) {
            if (null == inputStream) {
                throw new IOException("File for interchange with file id '" + interchange.getFileId() + "' not found.");
            }
            result = parseFileDocuments(inputStream);
        } catch (IOException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(),
                    interchange.getFileDirectory(), ex);
        } catch (StorageException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(),
                    interchange.getFileDirectory(), ex);
        }

        MEASURED_SECTION_EDI_LOAD_ALL.stop();
        return result;
    }

    /**
     * Same lookup and error handling as loadDocuments, but parses a single document and passes
     * forcePassthrough on to the parser.
     */
    @Override
    public TFileDocument loadDocument(final Interchange interchange, final boolean forcePassthrough) throws BusinessTransactionException {
        MEASURED_SECTION_EDI_LOAD_ONE.start();
        TFileDocument result;

        try (InputStream inputStream = this.fileService.retrieveInputStreamForInterchange(interchange.getFileDirectory(), interchange.getFileId())) {
            if (null == inputStream) {
                throw new IOException("File for interchange with file id '" + interchange.getFileId() + "' not found.");
            }
            result = parseFileDocument(inputStream, forcePassthrough);
        } catch (IOException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(),
                    interchange.getFileDirectory(), ex);
        } catch (StorageException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", interchange.getFileId(),
                    interchange.getFileDirectory(), ex);
        }

        MEASURED_SECTION_EDI_LOAD_ONE.stop();
        return result;
    }

    /**
     * The outer try also catches IOException thrown while closing the stream, so close failures
     * are wrapped like read failures.
     */
    public List<? extends FileRawInterchangeEnvelope> buildRawInterchangeEnvelopes(final RawData rawData,
                                                                                   final boolean fixSegmentTerminatorAtEnd) throws BusinessTransactionException {
        try {
            try (InputStream inputStream = this.fileService.retrieveInputStreamForRawData(rawData.getFileDirectory(), rawData.getFileId())) {
                // a missing raw data file yields no envelopes
                List<? extends FileRawInterchangeEnvelope> interchangeEnvelopeList = new ArrayList<>();
                if (inputStream != null) {
                    // The encoding stored on the raw data record is passed through as is, for the
                    // parser to interpret.
                    String encoding = rawData.getEncoding();
                    interchangeEnvelopeList = buildRawInterchangeEnvelopes(inputStream, encoding, fixSegmentTerminatorAtEnd);
                }
                return interchangeEnvelopeList;
            }
        } catch (IOException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", rawData.getFileId(),
                    rawData.getFileDirectory(), ex);
        } catch (StorageException ex) {
            throw new BusinessTransactionStorageException("Error reading file '{}' from directory '{}'.", rawData.getFileId(),
                    rawData.getFileDirectory(), ex);
        }
    }

    protected abstract TFileDocument parseFileDocument(InputStream inputStream, final boolean forcePassthrough) throws IOException, BusinessTransactionException;

    protected abstract List<TFileDocument> parseFileDocuments(InputStream inputStream) throws IOException, BusinessTransactionException;

    protected abstract List<? extends FileRawInterchangeEnvelope> buildRawInterchangeEnvelopes(InputStream inputStream, String encoding,
                                                                                     boolean fixSegmentTerminatorAtEnd) throws IOException, BusinessTransactionException;


    protected FileService getFileService() {
        return fileService;
    }

    /**
     * Throws InvalidConfigurationException when either side has neither a position nor a control
     * number. Positions are compared when both sides have one, even if the control numbers differ.
     * Otherwise control numbers are compared when both have one, and any other mix yields false.
     */
    public static boolean doesTransactionMatchFileTransaction(final Transaction transaction, final FileTransaction fileTransaction) {
        Integer tI = transaction.getPositionInInterchange();
        String tS = transaction.getTransactionSetControlNumber();
        Integer ftI = fileTransaction.getPositionInInterchange();
        String ftS = fileTransaction.getTransactionSetControlNumber();

        if (ftS == null && ftI == null) {
            //this should never happen but who knows...
            throw new InvalidConfigurationException("At least one fileTransaction identifier has to be present");
        }

        if (tS == null && tI == null) {
            //this should never happen but who knows...
            throw new InvalidConfigurationException("At least one transaction identifier has to be present");
        }

        // Example: positions 2 and 2 match even with control numbers "0001" and "0002". A position
        // on one side only and a control number on the other only gives false.
        if (tI != null && ftI != null) {
            return tI.equals(ftI);
        } else if (tS != null && ftS != null) {
            return StringUtils.equals(tS, ftS);
        } else {
            return false;
        }
    }
}
