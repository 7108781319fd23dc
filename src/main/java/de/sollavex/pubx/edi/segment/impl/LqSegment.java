/*
 * Models an LQ segment holding a code list qualifier code and an industry code. It renders those
 * two elements in that order, with the separator taken from the result parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * LQ segment (industry code).
 */
public class LqSegment extends AbstractEdiSegment {
    private String codeListQualifierCode;
    private String industryCode;
    public static final String NAME = "LQ";

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(getCodeListQualifierCode());
        appendElement(getIndustryCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * There is no trimming or null handling here, so the raw value, possibly null, is what
     * toString(EdiResultParams) appends.
     */
    public String getCodeListQualifierCode() {
        return codeListQualifierCode;
    }

    public void setCodeListQualifierCode(final String codeListQualifierCode) {
        this.codeListQualifierCode = codeListQualifierCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(final String industryCode) {
        this.industryCode = industryCode;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as null.
        return "LqSegment{" +
                "codeListQualifierCode='" + codeListQualifierCode + '\'' +
                ", industryCode='" + industryCode + '\'' +
                '}';
    }
}
