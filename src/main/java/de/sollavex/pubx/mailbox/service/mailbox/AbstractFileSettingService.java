/*
 * Loads, saves and deletes file format settings through a repository keyed by a String id, and
 * gives subclasses hooks for choosing the document version and adjusting output parameters. Both
 * finder methods share one lookup that returns null for an unknown id and passes every result,
 * null included, to AddDataUtil.initialize before returning it. The document version comes from
 * the setting's preferred version when one is set, otherwise from the subclass default.
 */
package de.sollavex.pubx.mailbox.service.mailbox;

import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.model.entity.AbstractPassthroughFileSetting;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.enums.PassThroughHandling;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractFileSettingService<
        TFileFormatSetting extends FileSetting<TDocumentVersion>,
        TDocumentVersion extends DocumentVersion,
        TOutputResultParams extends OutputResultParams> {
    /**
     * Supplied by the subclass constructor and reached through getRepository, which subclasses may
     * override.
     */
    private final CrudRepository<TFileFormatSetting, String> repository;

    public AbstractFileSettingService(final CrudRepository<TFileFormatSetting, String> repository) {
        this.repository = repository;
    }

    /**
     * REQUIRES_NEW suspends any transaction of the caller and runs the read in a separate
     * read-only one.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
    public TFileFormatSetting findByIdWithNewTransaction(final String settingId) {
        return getFileFormatSetting(settingId);
    }

    @Transactional(readOnly = true)
    public TFileFormatSetting findById(final String settingId) {
        return getFileFormatSetting(settingId);
    }

    /**
     * An unknown id yields null rather than an exception.
     */
    private TFileFormatSetting getFileFormatSetting(final String settingId) {
        TFileFormatSetting result = getRepository().findById(settingId).orElse(null);
        AddDataUtil.initialize(result);
        return result;
    }

    public void deleteById(final String settingId) {
        getRepository().deleteById(settingId);
    }

    public TFileFormatSetting save(final TFileFormatSetting fileSetting) {
        return getRepository().save(fileSetting);
    }

    protected CrudRepository<TFileFormatSetting, String> getRepository() {
        return this.repository;
    }

    /**
     * Default hook returns the given params unchanged and ignores the other arguments; subclasses
     * override it to change the result.
     */
    public TOutputResultParams updateOutputResultParams(final TOutputResultParams result, final PassThroughHandling passThroughHandling, final Interchange interchange, final FileDocument ediDocument) {
        return result;
    }

    /**
     * A passthrough setting whose preferred version is null, or a setting of any other type, falls
     * back to getDefaultDocumentVersion; the cast of the preferred version is unchecked.
     */
    public TDocumentVersion getDocumentVersion(final TFileFormatSetting fileSetting) {
        TDocumentVersion documentVersion;
        if (fileSetting instanceof AbstractPassthroughFileSetting
                && ((AbstractPassthroughFileSetting) fileSetting).getPreferredDocumentVersion() != null) {
            documentVersion = (TDocumentVersion) ((AbstractPassthroughFileSetting) fileSetting).getPreferredDocumentVersion();
        } else {
            documentVersion = getDefaultDocumentVersion();
        }
        return documentVersion;
    }

    /**
     * Default hook: no segment element change unless a subclass overrides it.
     */
    public boolean isSegmentElementChangeNeeded(final TFileFormatSetting fileSetting) {
        return false;
    }

    protected abstract TDocumentVersion getDefaultDocumentVersion();
}
