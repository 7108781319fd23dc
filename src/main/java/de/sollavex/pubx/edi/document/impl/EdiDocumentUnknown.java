/*
 * Document fixed to the unknown type; all behaviour comes from the base class.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;

public class EdiDocumentUnknown extends AbstractEdiDocument {

    public EdiDocumentUnknown() {
        super(EdiDocumentType.EDT_UNKNOWN);
    }
}
