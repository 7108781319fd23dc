/*
 * Holds the eight ISS element values and writes them as one segment string. Setters store raw
 * values, while getters trim and replace null with "", so all cleanup happens on read.
 * toString(EdiResultParams) joins the getter results in fixed order with the configured element
 * separator, using the element-list helpers of AbstractEdiSegment. The plain toString prints the
 * raw fields for logging.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * Invoice shipment summary. Every getter trims and turns null into "", so all eight elements are
 * written as strings and never as null.
 */
public class IssSegment extends AbstractEdiSegment {

    /**
     * ISS01; like every field here it stays untrimmed until read through its getter.
     */
    private String numberOfUnitsShipped;

    private String unitOfMeasurementCode;

    private String weight;

    private String weightUnitOfMeasurementCode;

    private String volume;

    private String volumeUnitOfMeasurementCode;

    private String quantity;

    /**
     * ISS08, the second weight, distinct from weight in ISS03.
     */
    private String weight2;

    /**
     * Returned by getSegmentName as the segment's tag.
     */
    public final static String NAME = "ISS";

    /**
     * Output order is fixed by X12 (ISS01 to ISS08) and sets each element's position.
     */
    public String toString(EdiResultParams resultParam) {
        // A new element list is started before any element is appended, and the eight appends must
        // stay in this order because each position is an element number.
        startElementList();
        // An unset element still takes its place as "": with only weight set, ISS01 and ISS02 are
        // empty and "12" from "  12 " lands in ISS03.
        appendElement(getNumberOfUnitsShipped());
        appendElement(getUnitOfMeasurementCode());
        appendElement(getWeight());
        appendElement(getWeightUnitOfMeasurementCode());
        appendElement(getVolume());
        appendElement(getVolumeUnitOfMeasurementCode());
        appendElement(getQuantity());
        appendElement(getWeight2());
        // The separator comes from the result params, so a null resultParam throws
        // NullPointerException here.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    public String getNumberOfUnitsShipped() {
        // For example " 5 " reads as "5" and null reads as "", which is the value written to
        // ISS01.
        return StringUtils.trimToEmpty(numberOfUnitsShipped);
    }

    public void setNumberOfUnitsShipped(String numberOfUnitsShipped) {
        this.numberOfUnitsShipped = numberOfUnitsShipped;
    }

    public String getUnitOfMeasurementCode() {
        return StringUtils.trimToEmpty(unitOfMeasurementCode);
    }

    public void setUnitOfMeasurementCode(String unitOfMeasurementCode) {
        this.unitOfMeasurementCode = unitOfMeasurementCode;
    }

    public String getWeight() {
        return StringUtils.trimToEmpty(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnitOfMeasurementCode() {
        return StringUtils.trimToEmpty(weightUnitOfMeasurementCode);
    }

    public void setWeightUnitOfMeasurementCode(String weightUnitOfMeasurementCode) {
        this.weightUnitOfMeasurementCode = weightUnitOfMeasurementCode;
    }

    public String getVolume() {
        return StringUtils.trimToEmpty(volume);
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolumeUnitOfMeasurementCode() {
        return StringUtils.trimToEmpty(volumeUnitOfMeasurementCode);
    }

    public void setVolumeUnitOfMeasurementCode(String volumeUnitOfMeasurementCode) {
        this.volumeUnitOfMeasurementCode = volumeUnitOfMeasurementCode;
    }

    public String getQuantity() {
        return StringUtils.trimToEmpty(quantity);
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight2() {
        return StringUtils.trimToEmpty(weight2);
    }

    public void setWeight2(String weight2) {
        this.weight2 = weight2;
    }

    /**
     * Reads the fields directly rather than through the getters, so values appear untrimmed and
     * unset ones as null, unlike the segment output.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("IssSegment{");
        buf.append("numberOfUnitsShipped='").append(numberOfUnitsShipped).append('\'');
        buf.append(", unitOfMeasurementCode='").append(unitOfMeasurementCode).append('\'');
        buf.append(", weight='").append(weight).append('\'');
        buf.append(", weightUnitOfMeasurementCode='").append(weightUnitOfMeasurementCode).append('\'');
        buf.append(", volume='").append(volume).append('\'');
        buf.append(", volumeUnitOfMeasurementCode='").append(volumeUnitOfMeasurementCode).append('\'');
        buf.append(", quantity='").append(quantity).append('\'');
        buf.append(", weight2='").append(weight2).append('\'');
        buf.append('}');
        return buf.toString();
    }
}
