/*
 * Document whose type the caller chooses; the no-argument constructor falls back to the unknown
 * type.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;

/**
 * (transaction) Default-Class for not supported EdiDocumentTypes.
 */
public class EdiDocumentDefault extends AbstractEdiDocument {

    public EdiDocumentDefault() {
        super(EdiDocumentType.EDT_UNKNOWN);
    }

    public EdiDocumentDefault(final EdiDocumentType documentType) {
        super(documentType);
    }
}
