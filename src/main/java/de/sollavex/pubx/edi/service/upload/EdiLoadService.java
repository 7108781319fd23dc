/*
 * Loads EDI interchanges for the upload pipeline by plugging EDI parsing into the shared load
 * service base class. Most methods hand straight off to EdiService or the static
 * EdiEnvelopeBuilder. Only two methods add logic of their own. Reading an interchange header opens
 * the stored raw data and reads just the start of the first line. It then passes those bytes to
 * the raw data file service. Parsing a single document parses every document in the stream; when
 * more than one comes back, their GS loops are merged under the first document's envelope.
 */
package de.sollavex.pubx.edi.service.upload;

import de.sollavex.commons.storage.exception.StorageException;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.document.impl.EdiMultipleGsLoopDocument;
import de.sollavex.pubx.edi.helper.EdiEnvelopeBuilder;
import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.edi.service.EdiService;
import de.sollavex.pubx.file.upload.FileLoadService;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.upload.AbstractLoadService;
import de.sollavex.pubx.mailbox.service.upload.RawDataFileService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EdiLoadService extends AbstractLoadService<EdiDocument> implements FileLoadService {

    private static final Logger LOGGER = LoggerFactory.getLogger(EdiLoadService.class);

    private final EdiService ediService;
    private final RawDataFileService rawDataFileService;

    public EdiLoadService(final FileService fileService,
            final EdiService ediService,
            final RawDataFileService rawDataFileService) {
        super(fileService);
        this.ediService = ediService;
        this.rawDataFileService = rawDataFileService;
    }

    @Override
    public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    @Override
    public InterchangeHeader getInterchangeHeader(RawData rawData) {
        // Stays null when the stream is missing or when reading or parsing fails, so callers must
        // cope with a null header; every failure is logged, none is thrown.
        InterchangeHeader result = null;
        // The try-with-resources block closes the stream on every path, including the null check
        // and both catch branches.
        try ( InputStream inputStream = getFileService().retrieveInputStreamForRawData(rawData.getFileDirectory(), rawData.getFileId()) ) {
            if (inputStream == null) {
                LOGGER.error("Unable to read raw data {}", rawData.getId());
            } else {
                // Reads at most ISA_SEGMENT_SIZE characters of the first line in the raw data's
                // own encoding, because the header is taken from the ISA segment alone.
                char[] firstLine = RawDataUtil.firstLine(inputStream, rawData.getEncoding(), IsaSegment.ISA_SEGMENT_SIZE);
                // getBytes() without an argument encodes the characters with the platform default
                // charset before handing them on.
                result = rawDataFileService.getInterchangeHeader(new String(firstLine).getBytes());
            }
        } catch (StorageException | IOException e) {
            LOGGER.error("Unable to read raw data {}", rawData.getId(), e);
        } catch (RuntimeException e) {
            LOGGER.error("Unable to parse raw data {}", rawData.getId(), e);
        }
        return result;
    }

    @Override
    public BusinessTransaction buildBusinessTransaction(Transaction transaction, InputStream inputStream) throws IOException, BusinessTransactionException {
        return ediService.buildBusinessTransaction(inputStream, transaction);
    }

    @Override
    public List<BusinessTransaction> buildBusinessTransactions(final InputStream inputStream) throws IOException,
            BusinessTransactionException {
        return ediService.buildBusinessTransactions(inputStream);
    }

    @Override
    public FileSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(final InputStream inputStream)
            throws BusinessTransactionException, IOException {
        // Here the encoding is fixed to UTF-8, whereas the raw envelope build below takes its
        // encoding from the caller.
        return EdiEnvelopeBuilder.buildSegmentedInterchangeEnvelope(inputStream, "UTF-8");
    }

    @Override
    protected List<? extends FileRawInterchangeEnvelope> buildRawInterchangeEnvelopes(final InputStream inputStream,
            final String encoding,
            final boolean fixSegmentTerminatorAtEnd) throws BusinessTransactionException, IOException {
        return EdiEnvelopeBuilder.buildRawInterchangeEnvelopes(inputStream, encoding, fixSegmentTerminatorAtEnd);
    }

    @Override
    protected List<EdiDocument> parseFileDocuments(InputStream inputStream) throws IOException, BusinessTransactionException {
        return ediService.parseEdiDocuments(inputStream);
    }

    @Override
    protected EdiDocument parseFileDocument(InputStream inputStream,
            boolean forcePassthrough) throws IOException, BusinessTransactionException {
        // Null is returned when parsing yields null or an empty list.
        EdiDocument result = null;
        List<EdiDocument> ediDocuments = parseFileDocuments(inputStream);
        if (ediDocuments != null) {
            if (ediDocuments.size() == 1) {
                result = ediDocuments.get(0);
            } else if (ediDocuments.size() > 1) {
                final IsaSegment isaSegment = ediDocuments.get(0).getIsaSegment();
                final IeaSegment ieaSegment = ediDocuments.get(0).getIeaSegment();
                final String dataElementSeparator = ediDocuments.get(0).getElementSeparator();
                final List<AbstractLoopGs> gsLoops = new ArrayList<>();
                // Loops are appended document by document, so the merged list keeps the order of
                // the input.
                for (EdiDocument ediDocument : ediDocuments) {
                    gsLoops.addAll(ediDocument.getGsLoops());
                }
                result = new EdiMultipleGsLoopDocument(isaSegment, gsLoops, ieaSegment, dataElementSeparator);
            }
        }
        return result;
    }
}
