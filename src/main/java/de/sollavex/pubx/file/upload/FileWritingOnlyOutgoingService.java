/*
 * Writes a list of business transaction DTOs of one file format to a file path for an interchange.
 * Separately, it prepares a single DTO for writing with a message id and message sequence number.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.dto.AbstractBusinessTransactionDto;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.util.List;

public interface FileWritingOnlyOutgoingService<TDto extends BusinessTransaction> {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    void updateBusinessTransactionForWrite(final AbstractBusinessTransactionDto<?, ?> businessTransactionDto, final String messageId,
            final int messageSequenceNumber);

    void writeFileForInterchange(final String filePath, final List<TDto> businessTransactionDtos) throws BusinessTransactionException;

}
