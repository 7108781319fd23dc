/*
 * Fixes the load contract to plain BusinessTransaction DTOs and adds reads at several levels: all
 * business transactions from a stream, an interchange header from raw data, a segmented envelope
 * from a stream, raw interchange envelopes from raw data, and documents for a stored interchange.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.BusinessTransaction;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;
import de.sollavex.pubx.format.dto.FileTransaction;
import de.sollavex.pubx.format.dto.FileTransactionsDocument;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface FileLoadService extends FileLoadBaseService<BusinessTransaction> {

    /**
     * Unlike the inherited buildBusinessTransaction, this takes only a stream, with no transaction
     * entity, and returns a list.
     */
    List<BusinessTransaction> buildBusinessTransactions(final InputStream inputStream) throws BusinessTransactionException, IOException;

    InterchangeHeader getInterchangeHeader(final RawData rawData);

    FileSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(final InputStream inputStream) throws BusinessTransactionException, IOException;

    /**
     * The wildcard return type lets callers read elements as FileRawInterchangeEnvelope, but
     * Java's type rules stop them from adding to the list.
     */
    List<? extends FileRawInterchangeEnvelope> buildRawInterchangeEnvelopes(final RawData rawData, final boolean defaultToSingleInterchange) throws BusinessTransactionException;

    <TTransaction extends FileTransaction> List<FileTransactionsDocument<TTransaction>> loadDocuments(final Interchange interchange) throws BusinessTransactionException;

    FileDocument loadDocument(final Interchange interchange, final boolean singlePassThroughDocument) throws BusinessTransactionException;

}
