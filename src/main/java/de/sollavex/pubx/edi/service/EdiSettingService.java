/*
 * Resolves EDI output settings: segment terminator, element separator and document version. Values
 * come from a stored file format setting, with the document version's defaults filling any gap.
 * updateOutputResultParams takes an existing params object and returns a new one, in which a
 * parsed interchange and its document may replace those values, depending on pass-through
 * handling.
 */
package de.sollavex.pubx.edi.service;

import de.sollavex.pubx.edi.document.EdiDocument;
import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.repository.FileFormatEdiSettingRepository;
import de.sollavex.pubx.file.FileSettingService;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.mailbox.service.mailbox.AbstractFileSettingService;
import de.sollavex.pubx.model.dto.SegmentTerminator;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.PassThroughHandling;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class EdiSettingService
        extends AbstractFileSettingService<FileFormatEdiSetting, EdiDocumentVersion, EdiResultParams>
        implements FileSettingService<FileFormatEdiSetting, EdiDocumentVersion, EdiResultParams> {
    public EdiSettingService(final FileFormatEdiSettingRepository ediSettingRepository) {
        super(ediSettingRepository);
    }

    public BusinessTransactionFileFormat getSupportedBusinessTransactionFileFormat() {
        return BusinessTransactionFileFormat.EDI;
    }

    @Override
    protected EdiDocumentVersion getDefaultDocumentVersion() {
        return EdiDocumentVersion.EV_4010;
    }

    @Override
    public FileFormatEdiSetting create() {
        FileFormatEdiSetting result = new FileFormatEdiSetting();
        // The instance returned by save is the one handed back, not the locally built object.
        result = save(result);
        return result;
    }

    @Override
    public EdiResultParams createOutputResultParams(final FileFormatEdiSetting fileSetting, final Mailbox receiverMailbox, final Mailbox senderMailbox) {
        EdiDocumentVersion documentVersion = getDocumentVersion(fileSetting);
        String elementSeparator = null;
        String segmentTerminator = null;
        if (fileSetting != null) {
            // A configured value wins over the version default; a null or empty terminator value,
            // or an empty separator, counts as unset and falls through to the fallback below.
            if (fileSetting.getSegmentTerminator() != null && fileSetting.getSegmentTerminator().getValue() != null) {
                segmentTerminator = fileSetting.getSegmentTerminator().getValue();
            }
            if (StringUtils.isNotEmpty(fileSetting.getElementSeparator())) {
                elementSeparator = fileSetting.getElementSeparator();
            }
        }
        // Example: a setting with separator "*" and no terminator keeps "*" and takes its
        // terminator from the document version. With a null version, both unset values stay null.
        if (StringUtils.isEmpty(segmentTerminator) && documentVersion != null) {
            segmentTerminator = documentVersion.getSegmentTerminator();
        }
        if (StringUtils.isEmpty(elementSeparator) && documentVersion != null) {
            elementSeparator = documentVersion.getElementSeparator();
        }
        // Wrapping replaces any terminator, configured or default, with a newline, so each segment
        // ends its own line.
        if (fileSetting != null && fileSetting.isWrappingNeeded()) {
            segmentTerminator = "\n";
        }
        return new EdiResultParams(segmentTerminator, elementSeparator, documentVersion);
    }

    @Override
    public EdiResultParams updateOutputResultParams(final EdiResultParams params, final PassThroughHandling passThroughHandling, final Interchange interchange, final FileDocument ediDocument) {
        String segmentTerminator = params.getSegmentTerminator();
        String elementSeparator = params.getElementSeparator();
        EdiDocumentVersion documentVersion = params.getEdiVersion();
        if (interchange != null) {
            if (passThroughHandling == PassThroughHandling.AVOID_CHANGE) {
                // Only AVOID_CHANGE takes the interchange's stored terminator; other handlings
                // keep the terminator from params.
                segmentTerminator = SegmentTerminator.getValueFromDbName(interchange.getInterchangeSegmentTerminator());
            }
            // Unlike the terminator, the interchange's version applies under any handling, as long
            // as it is an EDI version.
            if (interchange.getDocumentVersion() instanceof EdiDocumentVersion) {
                documentVersion = ((EdiDocumentVersion)interchange.getDocumentVersion());
            }
        }
        // Like the terminator, only AVOID_CHANGE takes the element separator of the parsed
        // document.
        if (passThroughHandling == PassThroughHandling.AVOID_CHANGE && ediDocument instanceof EdiDocument) {
            elementSeparator = ((EdiDocument) ediDocument).getElementSeparator();
        }

        // A new params object is built rather than the given one being changed; it also records
        // the pass-through handling.
        return new EdiResultParams(segmentTerminator, elementSeparator, documentVersion, passThroughHandling);
    }

    @Override
    public boolean isSegmentElementChangeNeeded(final FileFormatEdiSetting fileSetting) {
        boolean result = false;
        if (fileSetting != null) {
            SegmentTerminator segmentTerminator = fileSetting.getSegmentTerminator();
            CharSequence elementSeparator = fileSetting.getElementSeparator();
            result = ((segmentTerminator != null && segmentTerminator.getValue() != null) || StringUtils.isNotBlank(elementSeparator));
        }
        return result;
    }
}
