/*
 * Declares the operations one file format offers on its file settings, which are created, saved,
 * looked up and deleted by a file-type string. The type parameters bind each setting to its own
 * document version type and output result parameter type, so a setting, the version read from it
 * and the parameters built from it stay one consistent family.
 */
package de.sollavex.pubx.file;

import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.PassThroughHandling;

public interface FileSettingService<TFileSetting extends FileSetting<TDocumentVersion>, TDocumentVersion extends DocumentVersion, TOutputResultParams extends OutputResultParams> {

    BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat();

    TFileSetting create();

    TFileSetting findByIdWithNewTransaction(final String fileType);

    TFileSetting findById(final String fileType);

    void deleteById(final String fileType);

    TDocumentVersion getDocumentVersion(final TFileSetting fileSetting);

    TOutputResultParams createOutputResultParams(final TFileSetting fileSetting, final Mailbox sender, final Mailbox receiver);

    /**
     * Takes output result parameters of the same type that createOutputResultParams returns, and
     * returns that type again after applying pass-through handling, an interchange and a document.
     */
    TOutputResultParams updateOutputResultParams(final TOutputResultParams outputResultParams, final PassThroughHandling passThroughHandling,
            final Interchange interchange, final FileDocument fileDocument);

    TFileSetting save(final TFileSetting fileSetting);

    boolean isSegmentElementChangeNeeded(final TFileSetting fileSetting);

}
