package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * Measurement information e.g. weight, dimension, etc
 *
 */
public class MeaSegment extends AbstractEdiSegment {

    /**
     * All fields are kept as strings. Nothing here checks that values are numeric or that codes
     * come from a fixed list.
     */
    private String measurementReferenceIdCode; // Measurement reference id code
    private String measurementQualifier; // Measurement qualifier
    private String measurementValue; // Measurement value
    private String compositeUnitOfMeasure; // Identification of a specific measurement unit and quality or
                                           // function to which it applies (currency)
    private String rangeMinimum; // Range of values anticipated, minimum
    /**
     * Nothing here checks that rangeMinimum is at most rangeMaximum. For example, "10" and "5" are
     * written as given.
     */
    private String rangeMaximum; // Range of values anticipated, maximum
    private String measurementSignificanceCode;
    private String measurementAttributeCode;
    private String positionCode;
    private String measurementMethod;

    public static final String NAME = "MEA";

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        // Ten elements in fixed order, so reordering calls moves values to other positions. The
        // getters return the raw fields, so null and untrimmed text reach appendElement unchanged.
        startElementList();
        appendElement(getMeasurementReferenceIdCode());
        // The qualifier comes before the value it describes, and the unit of measure follows the
        // value.
        appendElement(getMeasurementQualifier());
        appendElement(getMeasurementValue());
        appendElement(getCompositeUnitOfMeasure());
        // The range bounds take the fifth and sixth positions, minimum first.
        appendElement(getRangeMinimum());
        appendElement(getRangeMaximum());
        // The significance code, attribute code, position code and method follow the range, in
        // this order.
        appendElement(getMeasurementSignificanceCode());
        appendElement(getMeasurementAttributeCode());
        appendElement(getPositionCode());
        appendElement(getMeasurementMethod());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * @return Measurement reference id Code
     */
    public String getMeasurementReferenceIdCode() {
        return measurementReferenceIdCode;
    }

    /**
     * @param measurementReferenceIdCode Measurement reference id Code
     */
    public void setMeasurementReferenceIdCode(final String measurementReferenceIdCode) {
        this.measurementReferenceIdCode = measurementReferenceIdCode;
    }

    /**
     * @return Measurement qualifier
     */
    public String getMeasurementQualifier() {
        return measurementQualifier;
    }

    /**
     * @param measurementQualifier Measurement qualifier
     */
    public void setMeasurementQualifier(final String measurementQualifier) {
        this.measurementQualifier = measurementQualifier;
    }

    /**
     * @return Measurement value
     */
    public String getMeasurementValue() {
        return measurementValue;
    }

    /**
     * @param measurementValue Measurement value
     */
    public void setMeasurementValue(final String measurementValue) {
        this.measurementValue = measurementValue;
    }

    /**
     * @return Identification of a specific measurement unit and quality or function to which it applies (currency)
     */
    public String getCompositeUnitOfMeasure() {
        return compositeUnitOfMeasure;
    }

    /**
     * @param compositeUnitOfMeasure Identification of a specific measurement unit and quality or function to which
     *            it applies (currency)
     */
    public void setCompositeUnitOfMeasure(final String compositeUnitOfMeasure) {
        this.compositeUnitOfMeasure = compositeUnitOfMeasure;
    }

    /**
     * @return Range minimum
     */
    public String getRangeMinimum() {
        return rangeMinimum;
    }

    /**
     * @param rangeMinimum Range minimum
     */
    public void setRangeMinimum(final String rangeMinimum) {
        this.rangeMinimum = rangeMinimum;
    }

    /**
     * @return Range maximum
     */
    public String getRangeMaximum() {
        return rangeMaximum;
    }

    /**
     * @param rangeMaximum Range maximum
     */
    public void setRangeMaximum(final String rangeMaximum) {
        this.rangeMaximum = rangeMaximum;
    }

    /**
     * @return Measurement Significance Code
     */
    public String getMeasurementSignificanceCode() {
        return measurementSignificanceCode;
    }

    /**
     * @param measurementSignificanceCode Measurement Significance Code
     */
    public void setMeasurementSignificanceCode(final String measurementSignificanceCode) {
        this.measurementSignificanceCode = measurementSignificanceCode;
    }

    /**
     * @return Measurement Attribute Code
     */
    public String getMeasurementAttributeCode() {
        return measurementAttributeCode;
    }

    /**
     * @param measurementAttributeCode Measurement Attribute Code
     */
    public void setMeasurementAttributeCode(final String measurementAttributeCode) {
        this.measurementAttributeCode = measurementAttributeCode;
    }

    /**
     * @return Position Code
     */
    public String getPositionCode() {
        return positionCode;
    }

    /**
     * @param positionCode Position Code
     */
    public void setPositionCode(final String positionCode) {
        this.positionCode = positionCode;
    }

    /**
     * @return Measurement Method or Device
     */
    public String getMeasurementMethod() {
        return measurementMethod;
    }

    /**
     * @param measurementMethod Measurement Method or Device
     */
    public void setMeasurementMethod(final String measurementMethod) {
        this.measurementMethod = measurementMethod;
    }

    @Override
    public String toString() {
        // Debug output uses the raw fields, so null prints as "null".
        final StringBuilder sb = new StringBuilder("MeaSegment{");
        sb.append("measurementReferenceIdCode='").append(measurementReferenceIdCode).append('\'');
        sb.append(", measurementQualifier='").append(measurementQualifier).append('\'');
        sb.append(", measurementValue='").append(measurementValue).append('\'');
        sb.append(", compositeUnitOfMeasure='").append(compositeUnitOfMeasure).append('\'');
        sb.append(", rangeMinimum='").append(rangeMinimum).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
