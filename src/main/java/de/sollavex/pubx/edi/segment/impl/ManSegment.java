/*
 * Models a MAN segment carrying a marks-and-numbers qualifier and the marks and numbers
 * themselves. They are rendered as two elements in that order, with the separator from the result
 * parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class ManSegment extends AbstractEdiSegment {

    private String marksAndNumbersQualifier; // Marks and numbers qualifier
    private String marksAndNumbers; // Marks and numbers

    public static final String NAME = "MAN";

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        // The qualifier is appended before the value, so swapping these calls would swap the
        // element positions.
        startElementList();
        appendElement(getMarksAndNumbersQualifier());
        appendElement(getMarksAndNumbers());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Returns the raw field with no trimming, so null or padded text reaches appendElement
     * unchanged.
     */
    public String getMarksAndNumbersQualifier() {
        return marksAndNumbersQualifier;
    }

    public void setMarksAndNumbersQualifier(final String marksAndNumbersQualifier) {
        this.marksAndNumbersQualifier = marksAndNumbersQualifier;
    }

    public String getMarksAndNumbers() {
        return marksAndNumbers;
    }

    public void setMarksAndNumbers(final String marksAndNumbers) {
        this.marksAndNumbers = marksAndNumbers;
    }

    @Override
    public String toString() {
        // Debug form built from the raw fields, in which StringBuilder appends a null field as the
        // text null.
        final StringBuilder sb = new StringBuilder("ManSegment{");
        sb.append("marksAndNumbersQualifier='").append(marksAndNumbersQualifier).append('\'');
        sb.append(", marksAndNumbers='").append(marksAndNumbers).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
