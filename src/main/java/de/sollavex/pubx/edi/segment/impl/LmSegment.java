/*
 * Models an LM segment with two elements, an agency qualifier code and a source subqualifier. It
 * renders them in that order through the shared element list, using the separator from the result
 * parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * LM segment (code source information).
 */
public class LmSegment extends AbstractEdiSegment {
    private String agencyQualifierCode; // qualifier of the source or code list
    private String sourceSubqualifier; // source subqualifier
    public static final String NAME = "LM";

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(getAgencyQualifierCode());
        appendElement(getSourceSubqualifier());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Unlike the LIN getters, this returns the stored value untrimmed and possibly null.
     * toString(EdiResultParams) passes it straight to appendElement.
     */
    public String getAgencyQualifierCode() {
        return agencyQualifierCode;
    }

    public void setAgencyQualifierCode(final String agencyQualifierCode) {
        this.agencyQualifierCode = agencyQualifierCode;
    }

    public String getSourceSubqualifier() {
        return sourceSubqualifier;
    }

    public void setSourceSubqualifier(final String sourceSubqualifier) {
        this.sourceSubqualifier = sourceSubqualifier;
    }

    @Override
    public String toString() {
        // Debug output of the raw fields, in which unset fields appear as null.
        return "LmSegment{" +
                "agencyQualifierCode='" + agencyQualifierCode + '\'' +
                ", sourceSubqualifier='" + sourceSubqualifier + '\'' +
                '}';
    }
}
