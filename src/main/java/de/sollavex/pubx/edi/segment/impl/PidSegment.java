/*
 * Builds a "PID" product description segment with nine elements and offers three ways to construct
 * one. The no-argument constructor leaves every field null. The description-only constructor sets
 * item description type "F" and the description. The two-argument constructor also sets
 * characteristic code "08", agency qualifier "BI" and the product description code, for which the
 * A1 to T3 constants are provided. Getters for the first five elements trim and map null to "",
 * while the last four return the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * PID-Segment zur Darstellung der Produktbezeichnung.
 *
 * PID_Product/Item_Description
 *
 *
 */
public class PidSegment extends AbstractEdiSegment
{

    /**
     * Produktbezeichnung.
     */
    public static final String PRODUCT_DESCRIPTION_CODE_A1 = "A1";

    /**
     * Abweichende Warengruppenbezeichnung.
     */
    public static final String PRODUCT_DESCRIPTION_CODE_A2 = "A2";

    /**
     * Netto-Ladenverkaufspreis (in cent).
     */
    public static final String PRODUCT_DESCRIPTION_CODE_T1 = "T1";

    /**
     * UVP.
     */
    public static final String PRODUCT_DESCRIPTION_CODE_T2 = "T2";

    /**
     * VK-Ladenpreis (in cent).
     */
    public static final String PRODUCT_DESCRIPTION_CODE_T3 = "T3";

    public static final int DESCRIPTION_MAX_LENGHT = 80;

    private String itemDescriptionType;
    private String characteristicCode;
    private String agencyQualifierCode;
    private String productDescriptionCode;
    private String description;
    private String positionCode;
    private String sourceQualifier;
    private String productDescriptionCodeApply;
    private String language;

    public static final String NAME = "PID";

    /**
     * All fields stay null; getSegmentName() still works, and the first five rendered elements
     * come out as "" through the trimming getters.
     */
    public PidSegment()
    {
        // nothing to do here
    }

    public PidSegment(final String productDescriptionCode, final String description)
    {
        // setDefaults() and setCharacteristicCode() write separate fields, so their order here
        // does not matter; the explicit code and description are set last.
        this.setDefaults();
        this.setCharacteristicCode();
        this.setProductDescriptionCode(productDescriptionCode);
        this.setDescription(description);
    }

    public PidSegment(final String description)
    {
        // Characteristic code, agency qualifier and product description code stay null and render
        // as "", so among the first five elements only type "F" and the description are filled.
        this.setDefaults();
        this.setDescription(description);
    }

    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        // Example: new PidSegment("A1", " Book ") yields the elements F, 08, BI, A1 and Book,
        // followed by the four unset raw fields.
        this.startElementList();
        this.appendElement(getItemDescriptionType());
        this.appendElement(getCharacteristicCode());
        this.appendElement(getAgencyQualifierCode());
        this.appendElement(getProductDescriptionCode());
        this.appendElement(getDescription());
        this.appendElement(getPositionCode());
        this.appendElement(getSourceQualifier());
        this.appendElement(getProductDescriptionCodeApply());
        this.appendElement(getLanguage());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Overwrites any item description type set earlier, so call setItemDescriptionType afterwards
     * to use a different one.
     */
    public void setDefaults()
    {
        this.setItemDescriptionType("F");
    }

    /**
     * This no-argument overload differs from setCharacteristicCode(String): it writes two fields
     * at once, characteristic "08" and agency qualifier "BI", and replaces any values set before.
     */
    public void setCharacteristicCode()
    {
        this.setCharacteristicCode("08");
        this.setAgencyQualifierCode("BI");
    }

    public String getItemDescriptionType()
    {
        return StringUtils.trimToEmpty(this.itemDescriptionType);
    }

    public void setItemDescriptionType(final String itemDescriptionType)
    {
        this.itemDescriptionType = itemDescriptionType;
    }

    public String getCharacteristicCode()
    {
        return StringUtils.trimToEmpty(this.characteristicCode);
    }

    public void setCharacteristicCode(final String characteristicCode)
    {
        this.characteristicCode = characteristicCode;
    }

    public String getAgencyQualifierCode()
    {
        return StringUtils.trimToEmpty(this.agencyQualifierCode);
    }

    public void setAgencyQualifierCode(final String agencyQualifierCode)
    {
        this.agencyQualifierCode = agencyQualifierCode;
    }

    public String getProductDescriptionCode()
    {
        return StringUtils.trimToEmpty(this.productDescriptionCode);
    }

    public void setProductDescriptionCode(final String productDescriptionCode)
    {
        this.productDescriptionCode = productDescriptionCode;
    }

    public String getDescription()
    {
        return StringUtils.trimToEmpty(this.description);
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public String getPositionCode()
    {
        // From here on the getters return raw fields, so a null position code, source qualifier,
        // code-apply or language reaches appendElement as null.
        return this.positionCode;
    }

    public void setPositionCode(final String positionCode)
    {
        this.positionCode = positionCode;
    }

    public String getSourceQualifier()
    {
        return this.sourceQualifier;
    }

    public void setSourceQualifier(final String sourceQualifier)
    {
        this.sourceQualifier = sourceQualifier;
    }

    public String getProductDescriptionCodeApply()
    {
        return this.productDescriptionCodeApply;
    }

    public void setProductDescriptionCodeApply(final String productDescriptionCodeApply)
    {
        this.productDescriptionCodeApply = productDescriptionCodeApply;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public void setLanguage(final String language)
    {
        this.language = language;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("PidSegment{");
        sb.append("itemDescriptionType='").append(this.itemDescriptionType).append('\'');
        sb.append(", characteristicCode='").append(this.characteristicCode).append('\'');
        sb.append(", agencyQualifierCode='").append(this.agencyQualifierCode).append('\'');
        // Debug output stops after the description, so position code, source qualifier, code-apply
        // and language are not shown; unset fields print as null.
        sb.append(", ProductDescriptionCode='").append(this.productDescriptionCode).append('\'');
        sb.append(", description='").append(this.description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
