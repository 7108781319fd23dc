/*
 * Settings for documents that are both received and written, generic over the document version. On
 * top of those settings they add a settable cross-border mapping, a settable pass-through handling
 * mode and the set of file confirmation types.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.model.enums.CrossBorderMapping;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.PassThroughHandling;

import java.util.Set;

public interface FilePassthroughSetting<TDocumentVersion extends DocumentVersion> extends FileReceiverSetting<TDocumentVersion>, FileWriterSetting<TDocumentVersion> {

    CrossBorderMapping getCrossBorderMapping();

    void setCrossBorderMapping(CrossBorderMapping crossBorderMapping);

    PassThroughHandling getPassThroughHandling();

    void setPassThroughHandling(PassThroughHandling passThroughHandling);

    Set<FileConfirmationType> getConfirmationTypes();
}
