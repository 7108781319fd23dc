/*
 * For one file format, validates uploaded interchange content against its RawData record and
 * returns an UploadValidationResult. Separately, it turns a file name, an envelope and sender and
 * recipient identifiers into an Interchange.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.FileInterchangeEnvelope;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.UploadValidationResult;

public interface FileValidationService {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    /**
     * Problems can come back either as the result value or as a thrown
     * BusinessTransactionException.
     */
    UploadValidationResult validateInterchange(final String content, final RawData rawData) throws BusinessTransactionException;

    Interchange validateInterchangeRecord(final String fileName, final FileInterchangeEnvelope fileInterchangeEnvelope,
            final String senderIdentifier, final String recipientIdentifier);

}
