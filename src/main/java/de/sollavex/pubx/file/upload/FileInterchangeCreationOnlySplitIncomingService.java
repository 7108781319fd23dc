/*
 * Creates interchanges from incoming raw data for one business transaction file format and reports
 * them as a list of upload results, with failures surfacing as BusinessTransactionException.
 */
package de.sollavex.pubx.file.upload;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.model.dto.UploadResult;
import de.sollavex.pubx.model.entity.RawData;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.util.List;

public interface FileInterchangeCreationOnlySplitIncomingService {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    List<UploadResult> createInterchanges(final RawData rawData) throws BusinessTransactionException;

}
