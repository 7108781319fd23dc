/*
 * Adds two steps to interchange creation from raw data: filling from string content plus a file
 * name, and building an Interchange entity from one raw envelope of a raw data record.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.format.dto.FileRawInterchangeEnvelope;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.RawData;

public interface FileInterchangeCreationService extends FileInterchangeCreationOnlySplitIncomingService {

    void fillInterchangeByContent(final String content, final String fileName) throws BusinessTransactionException;

    Interchange createInterchangeFromRawEnvelope(final RawData rawData, final FileRawInterchangeEnvelope envelope);

}
