/*
 * Holds the elements of a REF segment as strings set through plain setters.
 * toString(EdiResultParams) renders them as one separator-joined line, using the element-list
 * helpers inherited from AbstractEdiSegment; the order of its append calls fixes each value's
 * position. The getters for qualifier, identification and description trim on read, so stored
 * values keep whatever whitespace or null the caller passed in. The no-argument toString is a
 * debug view of the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class RefSegment extends AbstractEdiSegment {

    /**
     * Qualifier codes offered to callers of setReferenceIdentificationQualifier; nothing in this
     * class compares against them.
     */
    public static final String REFERENCE_IDENTIFICATION_QUALIFIER_BM = "BM";
    public static final String REFERENCE_IDENTIFICATION_QUALIFIER_PK = "PK";
    public static final String REFERENCE_IDENTIFICATION_QUALIFIER_PD = "PD";

    private String referenceIdentificationQualifier;
    private String referenceIdentification;
    private String description;
    private String relatedData;

    public static final String NAME = "REF";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // Resets the element list before appending, so only these four elements appear, in exactly
        // this order. Example: qualifier " BM" and identification "123" become the first two
        // elements "BM" and "123".
        this.startElementList();
        this.appendElement(this.getReferenceIdentificationQualifier());
        this.appendElement(this.getReferenceIdentification());
	    this.appendElement(this.getDescription());
	    this.appendElement(this.getRelatedData());
        // The separator comes from the params, so the same segment can be rendered with different
        // separators.
        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    public String getReferenceIdentificationQualifier() {
        // trimToEmpty maps null to "" and " BM " to "BM", so a missing qualifier is passed on as
        // an empty element, never as null.
        return StringUtils.trimToEmpty(this.referenceIdentificationQualifier);
    }

    public void setReferenceIdentificationQualifier(final String referenceIdentificationQualifier) {
        this.referenceIdentificationQualifier = referenceIdentificationQualifier;
    }

    public String getReferenceIdentification() {
        return StringUtils.trimToEmpty(this.referenceIdentification);
    }

    public void setReferenceIdentification(final String referenceIdentification) {
        this.referenceIdentification = referenceIdentification;
    }

    public String getDescription() {
        return StringUtils.trimToEmpty(this.description);
    }

    public void setDescription(final String description) {
        this.description = description;
    }

	public String getRelatedData() {
		// Unlike the other getters, this returns the stored value untouched, so null or padded
		// input reaches appendElement as given.
		return relatedData;
	}

	public void setRelatedData(final String relatedData) {
		this.relatedData = relatedData;
	}

	@Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RefSegment{");
        sb.append("referenceIdentificationQualifier='").append(this.referenceIdentificationQualifier).append('\'');
        sb.append(", referenceIdentification='").append(this.referenceIdentification).append('\'');
        sb.append(", description='").append(this.description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
