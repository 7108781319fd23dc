/*
 * Holds the PO4 packaging values, such as pack, size, weight, volume, dimensions, inner pack and
 * identifications, as raw strings. It renders them as eighteen elements through the inherited
 * element list helpers. Setters store values unchanged and getters return them unchanged, so a
 * null or padded value passes straight to appendElement. The append sequence in
 * toString(EdiResultParams) alone fixes the output order; the order of the accessors plays no
 * part.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 *   Edi PO4 segment
 */
public class Po4Segment extends AbstractEdiSegment {

    private String pack;
    private String size;
    /**
     * The four measurement code fields are spread across the output rather than grouped.
     * measurementCode follows size, measurementCode2 follows grossWeightPerPack, measurementCode3
     * follows grossVolumePerPack, and measurementCode4 follows height.
     */
    private String measurementCode;
    private String packagingCode;
    private String weightQualifier;
    private String grossWeightPerPack;
    private String measurementCode2;
    private String grossVolumePerPack;
    private String measurementCode3;
    private String length;
    private String width;
    private String height;
    private String measurementCode4;
    private String innerPack;
    private String surfaceLayerPositionCode;
    private String assignedIdentification;
    private String assignedIdentification2;
    private String number;
    public static final String NAME =  "PO4";
    
    public String getInnerPack() {
        return innerPack;
    }
    
    public void setInnerPack(String innerPack) {
        this.innerPack = innerPack;
    }
    
    public String getSurfaceLayerPositionCode() {
        return surfaceLayerPositionCode;
    }
    
    public void setSurfaceLayerPositionCode(String surfaceLayerPositionCode) {
        this.surfaceLayerPositionCode = surfaceLayerPositionCode;
    }
    
    public String getAssignedIdentification() {
        return assignedIdentification;
    }
    
    public void setAssignedIdentification(String assignedIdentification) {
        this.assignedIdentification = assignedIdentification;
    }
    
    public String getAssignedIdentification2() {
        return assignedIdentification2;
    }
    
    public void setAssignedIdentification2(String assignedIdentification2) {
        this.assignedIdentification2 = assignedIdentification2;
    }
    
    public String getNumber() {
        return number;
    }
    
    public void setNumber(String number) {
        this.number = number;
    }
    
    public String getSize() {
        return size;
    }
    
    public void setSize(String size) {
        this.size = size;
    }
    
    public String getGrossVolumePerPack() {
        return grossVolumePerPack;
    }
    
    public void setGrossVolumePerPack(String grossVolumePerPack) {
        this.grossVolumePerPack = grossVolumePerPack;
    }
    
    public String getMeasurementCode4() {
        return measurementCode4;
    }
    
    public void setMeasurementCode4(String measurementCode4) {
        this.measurementCode4 = measurementCode4;
    }
    
    @Override
    public String toString(EdiResultParams resultParam) {
        // Values are appended in the order the fields are declared, not the order of the
        // accessors. pack is element one, length, width and height are ten to twelve,
        // measurementCode4 is thirteen, and number is eighteen.
        startElementList();
        appendElement(getPack());
        appendElement(getSize());
        appendElement(getMeasurementCode());
        appendElement(getPackagingCode());
        appendElement(getWeightQualifier());
        appendElement(getGrossWeightPerPack());
        appendElement(getMeasurementCode2());
        appendElement(getGrossVolumePerPack());
        appendElement(getMeasurementCode3());
        appendElement(getLength());
        appendElement(getWidth());
        appendElement(getHeight());
        // A new element added in the middle of this sequence pushes every later append one
        // position back, so positions must be checked against whatever consumes the output.
        appendElement(getMeasurementCode4());
        appendElement(getInnerPack());
        appendElement(getSurfaceLayerPositionCode());
        appendElement(getAssignedIdentification());
        appendElement(getAssignedIdentification2());
        appendElement(getNumber());
        // The separator comes from resultParam; this class does not choose one.
        return convertElementListToString(resultParam.getElementSeparator());
    }
    
    @Override
    public String getSegmentName() {
        // Returns the "PO4" constant shared with NAME.
        return NAME;
    }
    
    public String getPack() {
        return pack;
    }
    
    public void setPack(String pack) {
        this.pack = pack;
    }
    
    public String getMeasurementCode() {
        return measurementCode;
    }
    
    public void setMeasurementCode(String measurementCode) {
        this.measurementCode = measurementCode;
    }
    
    public String getPackagingCode() {
        return packagingCode;
    }
    
    public void setPackagingCode(String packagingCode) {
        this.packagingCode = packagingCode;
    }
    
    public String getWeightQualifier() {
        return weightQualifier;
    }
    
    public void setWeightQualifier(String weightQualifier) {
        this.weightQualifier = weightQualifier;
    }
    
    public String getMeasurementCode2() {
        return measurementCode2;
    }
    
    public void setMeasurementCode2(String measurementCode2) {
        this.measurementCode2 = measurementCode2;
    }
    
    public String getLength() {
        return length;
    }
    
    public void setLength(String length) {
        this.length = length;
    }
    
    public String getWidth() {
        return width;
    }
    
    public void setWidth(String width) {
        this.width = width;
    }
    
    public String getHeight() {
        return height;
    }
    
    public void setHeight(String height) {
        this.height = height;
    }
    
    public String getMeasurementCode3() {
        return measurementCode3;
    }
    
    public void setMeasurementCode3(String measurementCode3) {
        this.measurementCode3 = measurementCode3;
    }
    
    public String getGrossWeightPerPack() {
        return grossWeightPerPack;
    }
    
    public void setGrossWeightPerPack(String grossWeightPerPack) {
        this.grossWeightPerPack = grossWeightPerPack;
    }
    
    @Override
    public String toString() {
        // Built from the raw fields, so unset values appear as null; this text is not the EDI
        // rendering.
        return "Po4Segment{" +
                "pack='" + pack + '\'' +
                ", size='" + size + '\'' +
                ", measurementCode='" + measurementCode + '\'' +
                ", packagingCode='" + packagingCode + '\'' +
                ", weightQualifier='" + weightQualifier + '\'' +
                ", grossWeightPerPack='" + grossWeightPerPack + '\'' +
                ", measurementCode2='" + measurementCode2 + '\'' +
                ", grossVolumePerPack='" + grossVolumePerPack + '\'' +
                ", measurementCode3='" + measurementCode3 + '\'' +
                ", length='" + length + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", measurementCode4='" + measurementCode4 + '\'' +
                ", innerPack='" + innerPack + '\'' +
                ", surfaceLayerPositionCode='" + surfaceLayerPositionCode + '\'' +
                ", assignedIdentification='" + assignedIdentification + '\'' +
                ", assignedIdentification2='" + assignedIdentification2 + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
