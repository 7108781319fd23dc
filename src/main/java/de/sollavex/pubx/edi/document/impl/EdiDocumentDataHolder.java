package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;

/**
 * Class used for all edi-documents without concrete implementation (only data-holder)
 */
public class EdiDocumentDataHolder extends AbstractEdiDocument {

    /**
     * Always EDT_UNKNOWN; it only carries data, with no type-specific output.
     */
    public EdiDocumentDataHolder() {
        super(EdiDocumentType.EDT_UNKNOWN);
    }
}
