/*
 * Holds the eight elements of a G05 segment and writes them in order: a unit count, weight, volume
 * and lading quantity, each followed by a measurement code. toString(EdiResultParams) starts the
 * inherited element list, appends the getters and joins the list with the separator from the
 * result parameters. The getters return fields exactly as set, so null and untrimmed values reach
 * appendElement.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * Mengen/Gewicht - Angaben des Versenders.
 */
public class G05Segment extends AbstractEdiSegment {

    /**
     * Private, unlike the NAME constants of the other segment classes, so the tag is reachable
     * from outside only through getSegmentName.
     */
    private static final String NAME = "G05";

    private String numberOfUnitsShipped;

    private String measurementCode;

    private String weight;

    private String measurementCode2;

    private String volume;

    private String measurementCode3;

    private String ladingQuantity;

    private String measurementCode4;

    public String getSegmentName() {
        return NAME;
    }

    /**
     * Each quantity is followed directly by its measurement code, so moving a single append line
     * separates a value from its code. For example, a unit count '12' with code 'X' and a weight
     * '30.5' with code 'Y' are appended as '12', 'X', '30.5', 'Y', followed by four nulls when the
     * rest is unset.
     */
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getNumberOfUnitsShipped());
        appendElement(getMeasurementCode());
        appendElement(getWeight());
        appendElement(getMeasurementCode2());
        appendElement(getVolume());
        appendElement(getMeasurementCode3());
        appendElement(getLadingQuantity());
        appendElement(getMeasurementCode4());
        // The separator is taken from resultParam on each call.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Returns the stored value without trimming, so null passes through to appendElement.
     */
    public String getNumberOfUnitsShipped() {
        return numberOfUnitsShipped;
    }

    public void setNumberOfUnitsShipped(String numberOfUnitsShipped) {
        this.numberOfUnitsShipped = numberOfUnitsShipped;
    }

    public String getMeasurementCode() {
        return measurementCode;
    }

    public void setMeasurementCode(String measurementCode) {
        this.measurementCode = measurementCode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMeasurementCode2() {
        return measurementCode2;
    }

    public void setMeasurementCode2(String measurementCode2) {
        this.measurementCode2 = measurementCode2;
    }

    public String getLadingQuantity() {
        return ladingQuantity;
    }

    public void setLadingQuantity(String ladingQuantity) {
        this.ladingQuantity = ladingQuantity;
    }

    public String getMeasurementCode3() {
        return measurementCode3;
    }

    public void setMeasurementCode3(String measurementCode3) {
        this.measurementCode3 = measurementCode3;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getMeasurementCode4() {
        return measurementCode4;
    }

    public void setMeasurementCode4(String measurementCode4) {
        this.measurementCode4 = measurementCode4;
    }

    /**
     * Debug view in output order built from the raw fields, so unset values print as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("G05Segment{");
        sb.append("numberOfUnitsShipped='").append(numberOfUnitsShipped).append('\'');
        sb.append(", measurementCode='").append(measurementCode).append('\'');
        sb.append(", weight='").append(weight).append('\'');
        sb.append(", measurementCode2='").append(measurementCode2).append('\'');
        sb.append(", volume='").append(volume).append('\'');
        sb.append(", measurementCode3='").append(measurementCode3).append('\'');
        sb.append(", ladingQuantity='").append(ladingQuantity).append('\'');
        sb.append(", measurementCode4='").append(measurementCode4).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
