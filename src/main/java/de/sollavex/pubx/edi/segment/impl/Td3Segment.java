/*
 * Holds nine string fields of a TD3 segment behind plain getters and setters. Unlike the other
 * segment classes, it extends no base class and has no segment name, no separator-based output and
 * no emptiness check. Its getters return values exactly as stored, including null and surrounding
 * whitespace. toString prints all nine fields for display.
 */
package de.sollavex.pubx.edi.segment.impl;

public class Td3Segment {

    /**
     * Fields are kept and returned unchanged, with no trimming and no null replacement, so callers
     * see exactly what was set.
     */
    private String equipmentDescriptionCode;
    private String equipmentInitial;
    private String equipmentNumber;
    /**
     * Weight qualifier, weight and the unit code are independent strings; nothing here checks that
     * they are set together.
     */
    private String weightQualifier;
    private String weight;
    private String unitOrBasisForMeasurementCode;
    private String ownershipCode;
    /**
     * Seal status code and seal number are likewise separate fields with no check linking them.
     */
    private String sealStatusCode;
    private String sealNumber;

    public String getEquipmentDescriptionCode() {
        return equipmentDescriptionCode;
    }

    public void setEquipmentDescriptionCode(String equipmentDescriptionCode) {
        this.equipmentDescriptionCode = equipmentDescriptionCode;
    }

    public String getEquipmentInitial() {
        return equipmentInitial;
    }

    public void setEquipmentInitial(String equipmentInitial) {
        this.equipmentInitial = equipmentInitial;
    }

    public String getEquipmentNumber() {
        return equipmentNumber;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        this.equipmentNumber = equipmentNumber;
    }

    public String getWeightQualifier() {
        return weightQualifier;
    }

    public void setWeightQualifier(String weightQualifier) {
        this.weightQualifier = weightQualifier;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUnitOrBasisForMeasurementCode() {
        return unitOrBasisForMeasurementCode;
    }

    public void setUnitOrBasisForMeasurementCode(String unitOrBasisForMeasurementCode) {
        this.unitOrBasisForMeasurementCode = unitOrBasisForMeasurementCode;
    }

    public String getOwnershipCode() {
        return ownershipCode;
    }

    public void setOwnershipCode(String ownershipCode) {
        this.ownershipCode = ownershipCode;
    }

    public String getSealStatusCode() {
        return sealStatusCode;
    }

    public void setSealStatusCode(String sealStatusCode) {
        this.sealStatusCode = sealStatusCode;
    }

    public String getSealNumber() {
        return sealNumber;
    }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

	@Override
    public String toString() {
        // Concatenates every field in declaration order; a null field appears as the text null,
        // and whitespace is kept as stored.
        return "Td3Segment{" +
                "equipmentDescriptionCode='" + equipmentDescriptionCode + '\'' +
                ", equipmentInitial='" + equipmentInitial + '\'' +
                ", equipmentNumber='" + equipmentNumber + '\'' +
                ", weightQualifier='" + weightQualifier + '\'' +
                ", weight='" + weight + '\'' +
                ", unitOrBasisForMeasurementCode='" + unitOrBasisForMeasurementCode + '\'' +
                ", ownershipCode='" + ownershipCode + '\'' +
                ", sealStatusCode='" + sealStatusCode +'\'' +
                ", sealNumber='" + sealNumber + '\'' +
                '}';
    }
}
