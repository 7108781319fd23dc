/*
 * Models one ACK segment and renders it as text using the element separator from EdiResultParams.
 * toString(EdiResultParams) resets the element list inherited from AbstractEdiSegment, appends 29
 * elements in a fixed order, and lets convertElementListToString join them behind the name ACK,
 * dropping trailing blank elements. Most getters trim their value and turn null into an empty
 * string, while the request reference number and the product ID pairs 3 to 9 are returned as
 * stored. Both forms render the same, because a blank element is appended as null and a non-blank
 * one is trimmed. The no-argument toString gives a debug view, not the EDI form.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class AckSegment extends AbstractEdiSegment {

    /**
     * Public constants; toString(EdiResultParams) writes whatever agencyQualifierCode and
     * agencySubQualifierCode hold, so these values appear in the output only if a caller sets
     * them.
     */
    public static final String AGENCY_QUALIFIER_CODE_BI = "BI";
    public static final String AGENCY_SUB_QUALIFIER_CODE_ACK = "ACK";

    /**
     * Element 1; a value's position in the output comes only from the append order in
     * toString(EdiResultParams), not from the field order.
     */
    private String lineItemStatusCode;

    private String quantity;

    private String unitOfMeasure;

    private String dateQualifier;

    private String date;

    /**
     * Element 6; its getter returns the raw value, null included.
     */
    private String requestReferenceNumber;

    /**
     * Elements 7 and 8; together with the alt and alt2 fields they form three qualifier and ID
     * pairs in elements 7 to 12, each qualifier written directly before its ID.
     */
    private String substitudeItemIdQualifier;

    private String substitudeItemId;

    private String altSubstItemIdQualifier;

    private String altSubstItemId;

    private String alt2SubstItemIdQualifier;

    private String alt2SubstItemId;

    /**
     * Pairs 3 to 9 fill elements 13 to 26, each qualifier directly before its ID.
     */
    private String productIdQualifier3;

    private String productId3;

    private String productIdQualifier4;

    private String productId4;

    private String productIdQualifier5;

    private String productId5;

    private String productIdQualifier6;

    private String productId6;

    private String productIdQualifier7;

    private String productId7;

    private String productIdQualifier8;

    private String productId8;

    private String productIdQualifier9;

    private String productId9;

    /**
     * Elements 27 and 28; industryCode follows as element 29, the last element written.
     */
    private String agencyQualifierCode;


    private String agencySubQualifierCode;

    private String industryCode;

    /* ------------------------------ Getter und Setter ------------------------------ */

    public static final String NAME = "ACK";

    /**
     * Get segment name
     *
     * @return segment name in ASCII
     */
    @Override
    public String getSegmentName() {
        // This name begins the rendered text and is written before the first separator.
        return NAME;
    }

    /**
     * returns a ascii representation of the segment. <br/>
     *
     * @return e.g. ISA*00*...*01*
     */
    @Override
    public String toString(final EdiResultParams resultParam) {
        // Must come first: it replaces the element list and resets the last-element index, which
        // drops anything left from a previous call. Because the list is instance state, two calls
        // on one instance must not run at the same time.
        startElementList();

        // Each append takes the next element position, so a blank value still keeps its slot as an
        // empty element whenever a later element is set.
        appendElement(getLineItemStatusCode());
        appendElement(getQuantity());
        appendElement(getUnitOfMeasure());
        appendElement(getDateQualifier());
        appendElement(getDate());
        appendElement(getRequestReferenceNumber());
        appendElement(getSubstitudeItemIdQualifier());
        appendElement(getSubstitudeItemId());
        appendElement(getAltSubstItemIdQualifier());
        appendElement(getAltSubstItemId());
        appendElement(getAlt2SubstItemIdQualifier());
        appendElement(getAlt2SubstItemId());

        appendElement(getProductIdQualifier3());
        appendElement(getProductId3());

        appendElement(getProductIdQualifier4());
        appendElement(getProductId4());

        appendElement(getProductIdQualifier5());
        appendElement(getProductId5());

        appendElement(getProductIdQualifier6());
        appendElement(getProductId6());

        appendElement(getProductIdQualifier7());
        appendElement(getProductId7());

        appendElement(getProductIdQualifier8());
        appendElement(getProductId8());

        appendElement(getProductIdQualifier9());
        appendElement(getProductId9());

        // Example with separator '*': if only agency BI, sub-qualifier ACK and industry code X are
        // set, elements 1 to 26 stay empty and the result is ACK followed by 27 asterisks, then
        // BI*ACK*X.
        appendElement(getAgencyQualifierCode());
        appendElement(getAgencySubQualifierCode());

        appendElement(getIndustryCode());

        // Trailing blank elements are cut off. With status IA, quantity 5, unit EA, everything
        // else blank and separator '*', the result is ACK*IA*5*EA; with every element blank the
        // result is null.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getLineItemStatusCode() {
        // trimToEmpty turns null into an empty string; appendElement treats null the same way, so
        // the difference matters only to other callers of this getter.
        return StringUtils.trimToEmpty(lineItemStatusCode);
    }

    public void setLineItemStatusCode(final String lineItemStatusCode) {
        this.lineItemStatusCode = lineItemStatusCode;
    }

    /**
     * Element 2 is kept as text, so no numeric check or formatting happens before output.
     */
    public String getQuantity() {
        return StringUtils.trimToEmpty(quantity);
    }

    public void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    public String getUnitOfMeasure() {
        return StringUtils.trimToEmpty(unitOfMeasure);
    }

    public void setUnitOfMeasure(final String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getDateQualifier() {
        return StringUtils.trimToEmpty(dateQualifier);
    }

    public void setDateQualifier(final String dateQualifier) {
        this.dateQualifier = dateQualifier;
    }

    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getRequestReferenceNumber() {
        // Returns the stored value unchanged, null included; rendering still trims it and treats a
        // blank value as an empty element.
        return requestReferenceNumber;
    }

    public void setRequestReferenceNumber(final String requestReferenceNumber) {
        this.requestReferenceNumber = requestReferenceNumber;
    }

    public String getSubstitudeItemIdQualifier() {
        return StringUtils.trimToEmpty(substitudeItemIdQualifier);
    }

    public void setSubstitudeItemIdQualifier(final String substitudeItemIdQualifier) {
        this.substitudeItemIdQualifier = substitudeItemIdQualifier;
    }

    public String getSubstitudeItemId() {
        return StringUtils.trimToEmpty(substitudeItemId);
    }

    public void setSubstitudeItemId(final String substitudeItemId) {
        this.substitudeItemId = substitudeItemId;
    }

    public String getAltSubstItemIdQualifier() {
        return StringUtils.trimToEmpty(altSubstItemIdQualifier);
    }

    public void setAltSubstItemIdQualifier(final String altSubstItemIdQualifier) {
        this.altSubstItemIdQualifier = altSubstItemIdQualifier;
    }

    public String getAltSubstItemId() {
        return StringUtils.trimToEmpty(altSubstItemId);
    }

    public void setAltSubstItemId(final String altSubstItemId) {
        this.altSubstItemId = altSubstItemId;
    }

    public String getAlt2SubstItemIdQualifier() {
        return StringUtils.trimToEmpty(alt2SubstItemIdQualifier);
    }

    public void setAlt2SubstItemIdQualifier(final String alt2SubstItemIdQualifier) {
        this.alt2SubstItemIdQualifier = alt2SubstItemIdQualifier;
    }

    public String getAlt2SubstItemId() {
        return StringUtils.trimToEmpty(alt2SubstItemId);
    }

    public void setAlt2SubstItemId(final String alt2SubstItemId) {
        this.alt2SubstItemId = alt2SubstItemId;
    }

    public String getProductIdQualifier3() {
        // From here through getProductId9 the getters do no trimming; the values are trimmed only
        // when rendered.
        return productIdQualifier3;
    }

    public void setProductIdQualifier3(final String productIdQualifier3) {
        this.productIdQualifier3 = productIdQualifier3;
    }

    public String getProductId3() {
        return productId3;
    }

    public void setProductId3(final String productId3) {
        this.productId3 = productId3;
    }

    public String getProductIdQualifier4() {
        return productIdQualifier4;
    }

    public void setProductIdQualifier4(final String productIdQualifier4) {
        this.productIdQualifier4 = productIdQualifier4;
    }

    public String getProductId4() {
        return productId4;
    }

    public void setProductId4(final String productId4) {
        this.productId4 = productId4;
    }

    public String getProductIdQualifier5() {
        return productIdQualifier5;
    }

    public void setProductIdQualifier5(final String productIdQualifier5) {
        this.productIdQualifier5 = productIdQualifier5;
    }

    public String getProductId5() {
        return productId5;
    }

    public void setProductId5(final String productId5) {
        this.productId5 = productId5;
    }

    public String getProductIdQualifier6() {
        return productIdQualifier6;
    }

    public void setProductIdQualifier6(final String productIdQualifier6) {
        this.productIdQualifier6 = productIdQualifier6;
    }

    public String getProductId6() {
        return productId6;
    }

    public void setProductId6(final String productId6) {
        this.productId6 = productId6;
    }

    public String getProductIdQualifier7() {
        return productIdQualifier7;
    }

    public void setProductIdQualifier7(final String productIdQualifier7) {
        this.productIdQualifier7 = productIdQualifier7;
    }

    public String getProductId7() {
        return productId7;
    }

    public void setProductId7(final String productId7) {
        this.productId7 = productId7;
    }

    public String getProductIdQualifier8() {
        return productIdQualifier8;
    }

    public void setProductIdQualifier8(final String productIdQualifier8) {
        this.productIdQualifier8 = productIdQualifier8;
    }

    public String getProductId8() {
        return productId8;
    }

    public void setProductId8(final String productId8) {
        this.productId8 = productId8;
    }

    public String getProductIdQualifier9() {
        return productIdQualifier9;
    }

    public void setProductIdQualifier9(final String productIdQualifier9) {
        this.productIdQualifier9 = productIdQualifier9;
    }

    public String getProductId9() {
        return productId9;
    }

    public void setProductId9(final String productId9) {
        this.productId9 = productId9;
    }

    public String getAgencyQualifierCode() {
        return StringUtils.trimToEmpty(agencyQualifierCode);
    }

    public void setAgencyQualifierCode(final String agencyQualifierCode) {
        this.agencyQualifierCode = agencyQualifierCode;
    }

    public String getIndustryCode() {
        return StringUtils.trimToEmpty(industryCode);
    }

    public void setIndustryCode(final String industryCode) {
        this.industryCode = industryCode;
    }

    public String getAgencySubQualifierCode() {
        return StringUtils.trimToEmpty(agencySubQualifierCode);
    }

    public void setAgencySubQualifierCode(final String agencySubQualifierCode) {
        this.agencySubQualifierCode = agencySubQualifierCode;
    }

    /* ------------------------------ Getter und Setter ------------------------------ */

    @Override
    public String toString() {
        // Debug text built from the raw, untrimmed fields, with null shown as null; it replaces
        // the '*'-joined form that AbstractEdiSegment.toString would produce.
        final StringBuilder sb = new StringBuilder("AckSegment{");
        sb.append("lineItemStatusCode='").append(lineItemStatusCode).append('\'');
        sb.append(", Quantity=").append(quantity);
        sb.append(", unitOfMeasure='").append(unitOfMeasure).append('\'');
        sb.append(", dateQualifier='").append(dateQualifier).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", substitudeItemIdQualifier='").append(substitudeItemIdQualifier).append('\'');
        sb.append(", substitudeItemId='").append(substitudeItemId).append('\'');
        sb.append(", altSubstItemIdQualifier='").append(altSubstItemIdQualifier).append('\'');
        sb.append(", altSubstItemId='").append(altSubstItemId).append('\'');
        sb.append(", alt2SubstItemIdQualifier='").append(alt2SubstItemIdQualifier).append('\'');
        sb.append(", alt2SubstItemId='").append(alt2SubstItemId).append('\'');
        sb.append(", agencyQualifierCode='").append(agencyQualifierCode).append('\'');
        sb.append(", agencySubQualifierCode='").append(agencySubQualifierCode).append('\'');
        sb.append(", industryCode='").append(industryCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
