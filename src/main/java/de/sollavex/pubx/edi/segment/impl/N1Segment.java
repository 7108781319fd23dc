package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * N1 name segment
 *
 */
public class N1Segment extends AbstractEdiSegment {

    /**
     * Constant names match the two-letter entity codes in their comments. N101 is stored as a
     * plain String, so nothing in this class restricts it to these values.
     */
    public enum IDENTIFIER_CODE {
        BT, // Bill-to-Party
        MF, // Manufacturer
        SF, // Ship From
        ST, // Ship to
        VN // Vendor
    }

    private String entityIdentifierCode; // N101
    private String name; // N102
    private String identificationCodeQualifier; // N103
    private String identificationCode; // N104
    private String entityRelationshipCode; // N105
    private String entityIdentifierCode2; // N106

    /**
     * Named SEGMENT_NAME here, while the other segments use NAME. getSegmentName is the common way
     * to read it.
     */
    public static final String SEGMENT_NAME = "N1";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // Six elements in order, N101 to N106. Every getter applies trimToEmpty, so unset elements
        // reach appendElement as "" and never as null.
        startElementList();
        appendElement(getEntityIdentifierCode());
        appendElement(getName());
        appendElement(getIdentificationCodeQualifier());
        appendElement(getIdentificationCode());
        appendElement(getEntityRelationshipCode());
        appendElement(getEntityIdentifierCode2());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return SEGMENT_NAME;
    }

    /**
     * N101 Entity identifier code
     *
     * @return entityIdentifierCode
     */
    public String getEntityIdentifierCode() {
        return StringUtils.trimToEmpty(this.entityIdentifierCode);
    }

    /**
     * N101 Entity identifier code
     *
     * @param entityIdentifierCode entityIdentifierCode
     */
    public void setEntityIdentifierCode(final String entityIdentifierCode) {
        this.entityIdentifierCode = entityIdentifierCode;
    }

    // N102 Name
    public String getName() {
        // Only leading and trailing whitespace is removed. For example, " Main Store " gives "Main
        // Store" and keeps the inner space.
        return StringUtils.trimToEmpty(this.name);
    }

    /**
     * N102 Name
     *
     * @param name name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * N103 Identification code qualifier
     *
     * @return identificationCodeQualifier
     */
    public String getIdentificationCodeQualifier() {
        return StringUtils.trimToEmpty(this.identificationCodeQualifier);
    }

    /**
     * N103 Identification code qualifier
     *
     * @param identificationCodeQualifier identificationCodeQualifier
     */
    public void setIdentificationCodeQualifier(final String identificationCodeQualifier) {
        this.identificationCodeQualifier = identificationCodeQualifier;
    }

    /**
     * N104 Identification code
     *
     * @return identificationCode
     */
    public String getIdentificationCode() {
        return StringUtils.trimToEmpty(this.identificationCode);
    }

    /**
     * N104 Identification code
     *
     * @param identificationCode identificationCode
     */
    public void setIdentificationCode(final String identificationCode) {
        this.identificationCode = identificationCode;
    }

    /**
     * N105 Entity relationship code
     *
     * @return entityRelationshipCode
     */
    public String getEntityRelationshipCode() {
        return StringUtils.trimToEmpty(this.entityRelationshipCode);
    }

    /**
     * N105 Entity relationship code
     *
     * @param entityRelationshipCode entityRelationshipCode
     */
    public void setEntityRelationshipCode(final String entityRelationshipCode) {
        this.entityRelationshipCode = entityRelationshipCode;
    }

    /**
     * N106 Entity identifier code 2
     *
     * @return entityIdentifierCode2
     */
    public String getEntityIdentifierCode2() {
        return StringUtils.trimToEmpty(this.entityIdentifierCode2);
    }

    /**
     * N106 Entity identifier code 2
     *
     * @param entityIdentifierCode2 entityIdentifierCode2
     */
    public void setEntityIdentifierCode2(final String entityIdentifierCode2) {
        this.entityIdentifierCode2 = entityIdentifierCode2;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so null prints as "null" and untrimmed text is shown as stored.
        return "N1Segment{" + "entityIdentifierCode='" + this.entityIdentifierCode + '\'' + ", name='" + this.name + '\''
                + ", identificationCodeQualifier='" + this.identificationCodeQualifier + '\'' + ", identificationCode='"
                + this.identificationCode + '\'' + ", entityRelationshipCode='" + this.entityRelationshipCode + '\''
                + ", entityIdentifierCode2='" + this.entityIdentifierCode2 + '\'' + '}';
    }
}
