/*
 * Base for services that write one outgoing order file per interchange. writeFileForInterchange
 * checks its inputs, resolves the file setting for the receiver/sender pair, then asks subclass
 * hooks for a sequence number, a file name and the file content. It stores the result through
 * FileService.updateInterchangeContent. Subclasses must supply the document type and writeFile,
 * and may override the sequence and default name pattern.
 */
package de.sollavex.pubx.mailbox.service.interchange;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.file.upload.FileWritingOnlyOutgoingService;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.mailbox.service.file.FileService;
import de.sollavex.pubx.mailbox.service.mailbox.RecipientPreferencesService;
import de.sollavex.pubx.mailbox.util.FileNameUtil;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.dto.AbstractOrderDto;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import jakarta.transaction.Transactional;

import java.util.List;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AllArgsConstructor
public abstract class AbstractOrderWritingService<TSetting extends FileSetting<?>> implements FileWritingOnlyOutgoingService<AbstractOrderDto<?>> {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractOrderWritingService.class);

    protected final InterchangeService interchangeService;
    protected final FileService fileService;
    protected final RecipientPreferencesService recipientPreferencesService;

    @Override
    @Transactional
    public void writeFileForInterchange(final String interchangeId, final List<AbstractOrderDto<?>> orders) throws BusinessTransactionException {
        Interchange interchange = interchangeService.findById(interchangeId);
        // Each guard only logs a warning and returns without writing. The third one, an
        // interchange that already has a receiver file name, makes repeat calls leave the first
        // written file in place.
        if (interchange == null) {
            LOGGER.warn("Unable to create custom order file for interchange {} because interchange doesn't exist.", interchangeId);
        } else if (orders == null || !orders.iterator().hasNext()) {
            LOGGER.warn("Unable to create custom order file for interchange {} because orders is empty.", interchangeId);
        } else if (StringUtils.isNotBlank(interchange.getReceiverFileName())) {
            LOGGER.warn("Skipping create of custom order file for interchange {} because order file was already created.", interchangeId);
        } else {
            Mailbox receiverMailbox = interchange.getReceiverMailbox();
            Mailbox senderMailbox = interchange.getSenderMailbox();
            FileSetting<?> fileSetting = this.recipientPreferencesService.getFileSetting(BusinessTransactionType.ORDER, receiverMailbox, senderMailbox, false);
            // Generic erasure makes this cast unchecked. A setting of the wrong class fails only
            // where a subclass uses it as its concrete type.
            @SuppressWarnings("unchecked") TSetting specificFileSetting = (TSetting) fileSetting;

            // Computed once and passed to both the name and the content, so the two always carry
            // the same number.
            Long sequence = getSequenceNumber(interchange, specificFileSetting);
            String fileName = getFileName(interchange, specificFileSetting, sequence);

            String content = writeFile(orders, interchange, specificFileSetting, sequence);

            this.fileService.updateInterchangeContent(interchangeId, content, fileName, getDocumentType(), null);
        }
    }

    protected abstract DocumentType getDocumentType();

    protected String getDefaultFileNamePattern() {
        // Fallback pattern handed to InterchangeStatusService.getOutFileNamePattern when building
        // the outgoing file name.
        return "{10}.{13}.{11}.{1}";
    }

    /**
     * Default for formats without numbering: always 0.
     */
    protected Long getSequenceNumber(Interchange interchange, TSetting fileSetting) {
        return 0L;
    }

    protected String getFileName(final Interchange interchange, final TSetting fileSetting, final Long sequence) {
        // The pattern comes from the interchange and file setting, with getDefaultFileNamePattern
        // as the fallback argument. It is then filled from the interchange and the sequence.
        String fileNamePattern = InterchangeStatusService.getOutFileNamePattern(interchange, fileSetting, getDefaultFileNamePattern());
        return FileNameUtil.createInterchangeFileName(interchange, fileNamePattern, sequence);
    }

    protected abstract String writeFile(List<AbstractOrderDto<?>> orders, Interchange interchange, final TSetting fileSetting, final Long sequence);

    /**
     * Intentionally empty here; order writers do not change business transactions during a write.
     */
    @Override
    public void updateBusinessTransactionForWrite(final AbstractBusinessTransactionDto<?, ?> businessTransaction, final String transactionId, final int positionInInterchange) {
    }
}
