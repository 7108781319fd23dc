/*
 * Stores an uploaded file as a RawData record while it is being written. The consumer thread
 * passes the piped bytes to uploadRawData. close then fills in size, encoding, type and
 * interchange sender from what the base class recorded, and saves the record again. Type and
 * header are both derived from the first 512 bytes and cached once found. If the upload fails with
 * an unknown mailbox, rawData stays null and close saves nothing.
 */
package de.sollavex.pubx.mailbox.service.upload.stream;

import de.sollavex.pubx.mailbox.exceptions.UnknownMailboxException;
import de.sollavex.pubx.mailbox.service.upload.RawDataFileService;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RawDataCreatingOutputStream extends AbstractConsumingOutputStream {

    private static final Logger LOGGER = LoggerFactory.getLogger(RawDataCreatingOutputStream.class);

    /**
     * Length of the prefix used for the type, header and BIG5 checks.
     */
    private static final int BEGINNING_OF_STREAM_SIZE = 512;

    private final String senderMailboxId;

    private final String fileName;

    private final Calendar fileDate;

    private final RawDataFileService rawDataService;

    private final SourceSystem source;

    private final boolean updateSenderMailbox;

    private RawData rawData = null;

    private RawDataType type = null;

    private InterchangeHeader header = null;

    public RawDataCreatingOutputStream(final RawDataFileService rawDataService, final String senderMailboxId,
                                       final String fileName, final Calendar fileDate, final SourceSystem source,
                                       final boolean updateSenderMailbox) {
        super(BEGINNING_OF_STREAM_SIZE);
        this.rawDataService = rawDataService;
        this.senderMailboxId = senderMailboxId;
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.source = source;
        this.updateSenderMailbox = updateSenderMailbox;
    }

    @Override
    protected void consumeData(final InputStream is) {
        LOGGER.info("consumeData was called");
        try {
            // The size passed here is -1L; the real size is set in close once the stream has
            // ended.
            this.rawData = this.rawDataService.uploadRawData(senderMailboxId, null, fileName, -1L, null, fileDate, null, is, source);
        } catch (UnknownMailboxException ex) {
            LOGGER.error("Unable to store rawData because of missing mailbox.", ex);
        }
    }

    @Override
    public void close() throws IOException {
        // Must come first: the base close waits for the consumer thread, so rawData is set and the
        // size and encoding are final before they are read below.
        super.close();
        if (this.rawData != null) {
            this.rawData.setFileSize(getSize());
            this.rawData.setEncoding(getEncoding());
            this.rawData.setType(getType());
            InterchangeHeader header = getInterchangeHeader();
            if (header != null) {
                String interchangeSender = header.getInterchangeSender();
                this.rawData.setFirstInterchangeSenderName(interchangeSender);
                // A failed sender lookup is only logged and leaves the record's sender mailbox
                // unchanged.
                if (this.updateSenderMailbox) {
                    Mailbox senderMailbox = this.rawDataService.findSenderMailbox(interchangeSender);
                    if (senderMailbox != null) {
                        this.rawData.setSenderMailbox(senderMailbox);
                    } else {
                        LOGGER.error("Unable to find sender mailbox for interchangeSender: '{}'", interchangeSender);
                    }
                }
            }
            // Keeps the instance returned by saveRawData, so getRawData gives the saved record.
            this.rawData = this.rawDataService.saveRawData(this.rawData);
            LOGGER.info("set file size to {}", getSize());
        }
    }

    public RawData getRawData() {
        return rawData;
    }

    public RawDataType getType() {
        // An empty prefix yields TRASH_UNKNOWN without caching, so a later call tries again.
        if (type == null) {
            byte[] beginOfStream = getBeginningOfStream();
            if (beginOfStream != null && beginOfStream.length > 0) {
                type = rawDataService.getDataType(beginOfStream, fileName);
            }
        }
        return type == null ? RawDataType.TRASH_UNKNOWN : type;
    }

    public InterchangeHeader getInterchangeHeader() {
        // Returns null when nothing was written or no header was found; a null result is
        // recomputed on each call.
        if (header == null) {
            byte[] beginOfStream = getBeginningOfStream();
            if (beginOfStream != null && beginOfStream.length > 0) {
                header = this.rawDataService.getInterchangeHeader(getBeginningOfStream());
            }
        }
        return header;
    }

    @Override
    protected String correctEncoding(String result) {
        // Correct charset BIG5
        if ("BIG5".equals(result)) {
            byte[] beginOfStream = getBeginningOfStream();
            int pos = 105;
            // Drops a BIG5 guess when the prefix has more than 105 bytes and the signed byte at
            // index 105 plus 256 equals 172. For example, a byte of -84 gives 172, while a
            // non-negative byte gives at least 256 and never matches.
            if (null != beginOfStream && beginOfStream.length > pos && 256 + beginOfStream[pos] == 172) {
                result = null;
            }
        }
        return result;
    }
}
