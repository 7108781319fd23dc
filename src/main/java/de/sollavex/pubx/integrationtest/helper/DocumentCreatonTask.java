/*
 * Creates one outgoing purchase order document for a sender and receiver mailbox and saves it to a
 * path. process checks for exactly four arguments and calls createDocument. That method builds the
 * DTO through a DocumentCreator chosen by the generation type and serializes it with a fresh
 * interchange control number. It then saves the result under a name built from that number and the
 * 850 document type.
 */
package de.sollavex.pubx.integrationtest.helper;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DocumentCreatonTask extends AbstractDocumentTask {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentCreatonTask.class);

    /**
     * A null list or any count other than four logs the usage line and throws before anything is
     * generated.
     */
    public void process(final List<String> parameters)
            throws TestHelperException, BusinessTransactionException {
        if ((parameters != null) && (parameters.size() == 4)) {
            createDocument(parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3));
        } else {
            LOGGER.error("Invalid number of parameters\n\n{} path generationType senderMailboxName receiverMailboxName", TestHelperApplication.getUsageStart());
            throw new TestHelperException("Invalid number of parameters\n\n{} path generationType senderMailboxName receiverMailboxName");
        }
    }

    public void createDocument(
            final String path,
            final String type,
            final String senderMailboxName,
            final String receiverMailboxName) throws TestHelperException, BusinessTransactionException {
        String interchangeControlNumber = generateInterchangeControlNumber();
        String document = createDocumentWithInterchangeControlNumber(type, senderMailboxName, receiverMailboxName, interchangeControlNumber);
        String filename = generateFileName(type, EdiDocumentType.EDT_850, interchangeControlNumber);
        if (!saveDocument(document, path, filename)) {
            throw new TestHelperException("Unable to create document.");
        }
    }

    private String createDocumentWithInterchangeControlNumber(final String type,
            final String senderMailboxName, final String receiverMailboxName,
            final String interchangeControlNumber) throws BusinessTransactionException {
        // Unlike the answer task, the type is passed to createTypeClass unchanged, without a PO
        // prefix.
        DocumentCreator documentCreator = createTypeClass(DocumentCreator.class, type);
        String poNumber = generatePONumber();
        AbstractBusinessTransactionDto dto = documentCreator.createDocument(poNumber,
                senderMailboxName, receiverMailboxName);
        // Sender and receiver are set on the DTO again after creation, so the written document
        // carries these names whatever the creator filled in.
        dto.setSenderMailboxName(senderMailboxName);
        dto.setReceiverMailboxName(receiverMailboxName);
        return writeBusinessTransactionToString(dto, interchangeControlNumber);
    }

    /**
     * The millisecond clock modulo 97979 gives a value from 0 to 97978, padded to five digits; for
     * example, a remainder of 42 becomes 00042. Calls in the same millisecond, or exactly 97979 ms
     * apart, yield the same number.
     */
    protected String generatePONumber() {
        long millis = System.currentTimeMillis() % 97979L;
        return String.format("%05d", millis);
    }
}
