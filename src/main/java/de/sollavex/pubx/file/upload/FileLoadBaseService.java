/*
 * Builds one business transaction DTO of type TDto for one file format from a transaction entity
 * and an input stream. Reading the stream can fail with IOException, and building the DTO can fail
 * with BusinessTransactionException.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.io.IOException;
import java.io.InputStream;

public interface FileLoadBaseService<TDto extends BusinessTransaction> {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    TDto buildBusinessTransaction(final Transaction transaction, final InputStream inputStream) throws BusinessTransactionException, IOException;

}
