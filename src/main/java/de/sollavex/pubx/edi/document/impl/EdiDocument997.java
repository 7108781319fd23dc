/*
 * Document fixed to type 997; it adds nothing beyond the base document.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;

public class EdiDocument997 extends AbstractEdiDocument {

    public EdiDocument997() {
        super(EdiDocumentType.EDT_997);
    }

}
