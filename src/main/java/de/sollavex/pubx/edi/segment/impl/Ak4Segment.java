/*
 * Models an AK4 segment with three string elements: an element position, a reference number and a
 * syntax error code. Callers set the fields, then toString(EdiResultParams) renders them through
 * the inherited element list using the separator carried by the parameters. The no-argument
 * toString only shows the raw field values.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak4Segment extends AbstractEdiSegment {
    public static final String NAME = "AK4";
    private String elementPosition;
    private String elementReferenceNumber;
    private String elementSyntaxErrorCode;

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getElementPosition());
        appendElement(this.getElementReferenceNumber());
        appendElement(this.getElementSyntaxErrorCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getElementPosition() {
        return elementPosition;
    }

    public void setElementPosition(final String elementPosition) {
        this.elementPosition = elementPosition;
    }

    public String getElementReferenceNumber() {
        return elementReferenceNumber;
    }

    public void setElementReferenceNumber(final String elementReferenceNumber) {
        this.elementReferenceNumber = elementReferenceNumber;
    }

    public String getElementSyntaxErrorCode() {
        return elementSyntaxErrorCode;
    }

    public void setElementSyntaxErrorCode(final String elementSyntaxErrorCode) {
        this.elementSyntaxErrorCode = elementSyntaxErrorCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Ak4Segment{");
        sb.append("elementPosition='").append(elementPosition).append('\'');
        sb.append(", elementReferenceNumber='").append(elementReferenceNumber).append('\'');
        sb.append(", elementSyntaxErrorCode='").append(elementSyntaxErrorCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
