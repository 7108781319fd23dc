/*
 * Models an AK1 segment with two elements, the functional identifier code and the group control
 * number, and renders it through the element list in AbstractEdiSegment using the separator from
 * EdiResultParams.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak1Segment extends AbstractEdiSegment {

    /**
     * Functional Identifier Code
     */
    private String functionalIdentifierCode;

    /**
     * Group Control Number
     */
    private String groupControlNumber;

    /* ------------------------------ Getter und Setter ------------------------------ */

    public static final String NAME = "AK1";

    /**
     * Get segment name
     *
     * @return segment name in ASCII
     */
    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * returns a ascii representation of the segment. <br/>
     *
     * @return e.g. ISA*00*...*01*
     */
    @Override
    public String toString(final EdiResultParams resultParam) {
        // Resets the shared element list; it must come before the appends, because appendElement
        // adds to that list.
        startElementList();

        appendElement(getFunctionalIdentifierCode());

        appendElement(getGroupControlNumber());

        // With separator '*': PO and 1234 give AK1*PO*1234, only 1234 gives AK1**1234, only PO
        // gives AK1*PO, and both blank gives null.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getFunctionalIdentifierCode() {
        // Returned as stored, null included; rendering trims the value and writes a blank one as
        // an empty element.
        return functionalIdentifierCode;
    }

    public void setFunctionalIdentifierCode(final String functionalIdentifierCode) {
        this.functionalIdentifierCode = functionalIdentifierCode;
    }

    public String getGroupControlNumber() {
        return groupControlNumber;
    }

    public void setGroupControlNumber(final String groupControlNumber) {
        this.groupControlNumber = groupControlNumber;
    }

    /* ------------------------------ Getter und Setter ------------------------------ */

    @Override
    public String toString() {
        // Debug text with raw field values, replacing the '*'-joined form of
        // AbstractEdiSegment.toString.
        final StringBuilder sb = new StringBuilder("Ak1Segment{");
        sb.append("functionalIdentifierCode='").append(functionalIdentifierCode).append('\'');
        sb.append(", groupControlNumber='").append(groupControlNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
