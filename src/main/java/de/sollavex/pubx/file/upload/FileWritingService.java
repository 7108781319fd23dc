/*
 * Widens outgoing writing into the full writing contract for plain BusinessTransaction DTOs. It
 * covers rewriting an outbound file with output parameters, an interchange header and a fallback
 * document type, and rendering transactions or a single document to a string. It also refreshes
 * the interchange date and time in content, produces confirmations, and builds interchange headers
 * either from mailboxes and partner ids or from a stored interchange.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.SourceSystem;

import java.util.List;

public interface FileWritingService extends FileWritingOnlyOutgoingService<BusinessTransaction> {

    /**
     * Redeclares the inherited method with the same signature.
     */
    @Override
    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    /**
     * The last argument gives the document type to use when none is known.
     */
    void rewriteFileForInterchange(final String outboundFilePath, final List<BusinessTransaction> businessTransactionDtos,
            final OutputResultParams outputResultParams, final InterchangeHeader interchangeHeader, final DocumentType defaultDocumentTypeWhenUnknown) throws BusinessTransactionException;

    String writeBusinessTransactionsToString(final List<BusinessTransaction> businessTransactionDtos,
            final InterchangeHeader interchangeHeader) throws BusinessTransactionException;

    String writeDocumentToString(final FileDocument document, final OutputResultParams outputResultParams);

    /**
     * Returns updated content as a new string and leaves the argument unchanged, because strings
     * are immutable.
     */
    String updateInterchangeDateTime(final String content);

    BusinessTransaction writeConfirmationForTransaction(final Transaction transactionEntity, final BusinessTransaction businessTransactionDto, final FileConfirmationType fileConfirmationType);

    /**
     * Interchange-level counterpart of writeConfirmationForTransaction: it takes a list of DTOs
     * and returns a list of confirmation DTOs.
     */
    List<BusinessTransaction> writeConfirmationsForInterchange(final Interchange interchangeEntity, final List<BusinessTransaction> businessTransactionDtos, final FileConfirmationType fileConfirmationType);

    InterchangeHeader createInterchangeHeader(final BusinessTransactionType businessTransactionType, final Mailbox sender,
            final Mailbox receiver, final String networkBusinessPartnerId, final String ourFixedBusinessPartnerId,
            final SourceSystem sourceSystem) throws BusinessTransactionException;

    InterchangeHeader createInterchangeHeader(final Interchange interchange) throws BusinessTransactionException;

}
