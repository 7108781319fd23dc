/*
 * Holds the values of a PKG segment as plain strings and renders them through the element list
 * helpers inherited from AbstractEdiSegment. toString(EdiResultParams) starts a list, appends the
 * seven values in a fixed sequence and passes the element separator from the result parameters to
 * convertElementListToString, whose result is returned. getSegmentName supplies the NAME constant.
 * The parameterless toString only builds diagnostic text.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * Edi Description segment
 */
public class PkgSegment extends AbstractEdiSegment {

    /**
     * Pre-set to "F", so a new segment has a value for the first element even if no setter is
     * called; the other six fields start as null.
     */
    private String itemDescriptionTypeCode = "F";
    private String packagingCharacteristicCode;
    private String agencyQualifierCode;
    private String packagingDescriptionCode;
    
    /**
     * Getters in this class return the stored value unchanged, so a null or padded string reaches
     * appendElement exactly as it was set.
     */
    public String getItemDescriptionTypeCode() {
        return itemDescriptionTypeCode;
    }
    
    /**
     * No check is made here, so passing null replaces the "F" default.
     */
    public void setItemDescriptionTypeCode(String itemDescriptionTypeCode) {
        this.itemDescriptionTypeCode = itemDescriptionTypeCode;
    }
    
    public String getPackagingCharacteristicCode() {
        return packagingCharacteristicCode;
    }
    
    public void setPackagingCharacteristicCode(String packagingCharacteristicCode) {
        this.packagingCharacteristicCode = packagingCharacteristicCode;
    }
    
    public String getAgencyQualifierCode() {
        return agencyQualifierCode;
    }
    
    public void setAgencyQualifierCode(String agencyQualifierCode) {
        this.agencyQualifierCode = agencyQualifierCode;
    }
    
    public String getPackagingDescriptionCode() {
        return packagingDescriptionCode;
    }
    
    public void setPackagingDescriptionCode(String packagingDescriptionCode) {
        this.packagingDescriptionCode = packagingDescriptionCode;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getUnitLoadOptionCode() {
        return unitLoadOptionCode;
    }
    
    public void setUnitLoadOptionCode(String unitLoadOptionCode) {
        this.unitLoadOptionCode = unitLoadOptionCode;
    }
    
    public String getLanguageCode() {
        return languageCode;
    }
    
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
    
    /**
     * These three fields are declared below the accessors, but rendering places them after
     * packagingDescriptionCode, in the order they are declared here.
     */
    private String description;
    private String unitLoadOptionCode;
    private String languageCode;
    public static final String NAME =  "PKG";
    
    @Override
    public String toString(EdiResultParams resultParam) {
        // The append order fixes the element positions: item description type, packaging
        // characteristic, agency qualifier, packaging description, description, unit load option,
        // language. Moving one call shifts every later value into a different element.
        startElementList();
        appendElement(getItemDescriptionTypeCode());
        appendElement(getPackagingCharacteristicCode());
        appendElement(getAgencyQualifierCode());
        appendElement(getPackagingDescriptionCode());
        appendElement(getDescription());
        appendElement(getUnitLoadOptionCode());
        appendElement(getLanguageCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }
    
    @Override
    public String getSegmentName() {
        return NAME;
    }
    
    @Override
    public String toString() {
        // Built from the raw fields, so unset values show as null; EDI output comes from
        // toString(EdiResultParams), not from this method.
        return "PkgSegment{" +
                "itemDescriptionTypeCode='" + itemDescriptionTypeCode +
                ", packagingCharacteristicCode='" + packagingCharacteristicCode +
                ", agencyQualifierCode='" + agencyQualifierCode +
                ", packagingDescriptionCode='" + packagingDescriptionCode +
                ", description='" + description +
                ", unitLoadOptionCode='" + unitLoadOptionCode +
                ", languageCode='" + languageCode +
                '}';
    }
}
