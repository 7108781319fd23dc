/*
 * Describes three EDI communities, each with a display text, an element separator, a segment
 * terminator, a currency and a preferred EdiDocumentVersion. All three end segments with a
 * newline. US_HIGH_ED separates elements with "|", while BNC and US_ECPA use "*". BNC prefers
 * EV_4010 with CAD, and the two US communities prefer EV_3060 with USD.
 */
package de.sollavex.pubx.edi.enums;

import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.enums.Currency;

public enum Community {
    BNC("BookNet Canada", "\n", "*",
            Constants.CURRENCY_CAD, EdiDocumentVersion.EV_4010),
    US_HIGH_ED("US Trade & Higher Ed", "\n", "|",
            Constants.CURRENCY_USD, EdiDocumentVersion.EV_3060),
    US_ECPA("US ECPA Christian", "\n", "*",
            Constants.CURRENCY_USD, EdiDocumentVersion.EV_3060);

    private String text;
    private String elementSeparator;
    private String segmentTerminator;
    private Currency currency;
    private EdiDocumentVersion preferredEdiVersion;

    /**
     * The segment terminator comes before the element separator here, the reverse of the field
     * order. Each constant therefore lists "\n" first, and swapping the two arguments would swap
     * the characters.
     */
    private Community(final String text, final String segmentTerminator, final String elementSeparator,
            final Currency currency, final EdiDocumentVersion preferredEdiVersion) {
        this.text = text;
        this.segmentTerminator = segmentTerminator;
        this.elementSeparator = elementSeparator;
        this.currency = currency;
        this.preferredEdiVersion = preferredEdiVersion;
    }

    public String getText() {
        return text;
    }

    public String getElementSeparator() {
        return elementSeparator;
    }

    public String getSegmentTerminator() {
        return segmentTerminator;
    }

    public Currency getCurrency() {
        return currency;
    }

    public EdiDocumentVersion getPreferredEdiVersion() {
        return preferredEdiVersion;
    }
}
