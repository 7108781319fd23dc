/*
 * Document fixed to type 856; it adds nothing beyond the base document.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;

public class EdiDocument856 extends AbstractEdiDocument {

    public EdiDocument856() {
        super(EdiDocumentType.EDT_856);
    }

}
