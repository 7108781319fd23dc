/*
 * Carries the seven element values of a CTT segment and writes them in a fixed order through the
 * inherited element-list helpers. toString(EdiResultParams) starts the list, appends each getter
 * result from numberOfLineItems to description, then joins the list with the element separator
 * taken from the result parameters. Every getter passes its field through StringUtils.trimToEmpty,
 * so unset elements are appended as empty strings rather than null.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class CttSegment extends AbstractEdiSegment {

    private String numberOfLineItems;

    private String hashTotal;

    private String weight;

    private String measurementCode;

    private String volume;

    private String measurementCode2;

    private String description;

    /**
     * Segment tag returned by getSegmentName.
     */
    public final static String NAME = "CTT";

    /**
     * Positions come only from this append sequence. measurementCode2 goes sixth, between volume
     * and description, even though its getter is defined last.
     */
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getNumberOfLineItems());
        appendElement(getHashTotal());
        appendElement(getWeight());
        appendElement(getMeasurementCode());
        appendElement(getVolume());
        appendElement(getMeasurementCode2());
        appendElement(getDescription());
        // The separator comes from resultParam per call, not from segment state.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    /**
     * A count of '  3 ' is appended as '3', and null as ''.
     */
    public String getNumberOfLineItems() {
        return StringUtils.trimToEmpty(numberOfLineItems);
    }

    public void setNumberOfLineItems(String numberOfLineItems) {
        this.numberOfLineItems = numberOfLineItems;
    }

    public String getHashTotal() {
        return StringUtils.trimToEmpty(hashTotal);
    }

    public void setHashTotal(String hashTotal) {
        this.hashTotal = hashTotal;
    }

    public String getWeight() {
        return StringUtils.trimToEmpty(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMeasurementCode() {
        return StringUtils.trimToEmpty(measurementCode);
    }

    public void setMeasurementCode(String measurementCode) {
        this.measurementCode = measurementCode;
    }

    public String getVolume() {
        return StringUtils.trimToEmpty(volume);
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDescription() {
        return StringUtils.trimToEmpty(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMeasurementCode2() {
        return StringUtils.trimToEmpty(measurementCode2);
    }

    public void setMeasurementCode2(String measurementCode2) {
        this.measurementCode2 = measurementCode2;
    }

    /**
     * Debug view built from the raw fields, so unset values show as null and surrounding spaces
     * are kept. It lists description before measurementCode2, the reverse of the segment output
     * order.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("CttSegment{");
        buf.append("numberOfLineItems='").append(numberOfLineItems).append('\'');
        buf.append(", hashTotal='").append(hashTotal).append('\'');
        buf.append(", weight='").append(weight).append('\'');
        buf.append(", measurementCode='").append(measurementCode).append('\'');
        buf.append(", volume='").append(volume).append('\'');
        buf.append(", description='").append(description).append('\'');
        buf.append(", measurementCode2='").append(measurementCode2).append('\'');
        buf.append('}');
        return buf.toString();
    }
}
