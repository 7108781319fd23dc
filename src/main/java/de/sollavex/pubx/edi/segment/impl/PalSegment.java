/*
 * Builds a "PAL" pallet segment with fifteen elements, all stored and returned as plain strings,
 * with no trimming or null handling in the getters. toString(EdiResultParams) alone fixes element
 * positions: pallet type, tiers, blocks, pack and unit weight, each followed by its measurement
 * code, then length, width, height, a second measurement code, gross weight per pack, a third
 * code, gross volume per pack, a fourth code and the pallet exchange code. The getters and setters
 * are declared in a different order, so read positions from the rendering method.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * PAL-Segment.
 *
 */
public class PalSegment extends AbstractEdiSegment
{

    /**
     * Quantities such as tiers, blocks and dimensions are kept as strings, so this class does no
     * number formatting or validation; callers supply the exact text to emit.
     */
    private String palletTypeCode;
    private String palletTiers;
    private String palletBlocks;
    private String pack;
    private String unitWeight;
    /**
     * In the rendered list, measurementCode comes right after unitWeight, measurementCode2 after
     * length, width and height, measurementCode3 after grossWeightPerPack, and measurementCode4
     * after grossVolumePerPack.
     */
    private String measurementCode;
    private String length;
    private String width;
    private String height;
    private String measurementCode2;
    private String grossWeightPerPack;
    private String measurementCode3;
    private String grossVolumePerPack;
    private String measurementCode4;
    private String palletExchangeCode;

    public static final String NAME = "PAL";

    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        this.startElementList();
        // Elements are appended strictly by position, so inserting or removing a line shifts every
        // later element; for example, dropping getPack() would move unitWeight from position 5 to
        // position 4.
        this.appendElement(getPalletTypeCode());
        this.appendElement(getPalletTiers());
        this.appendElement(getPalletBlocks());
        this.appendElement(getPack());
        this.appendElement(getUnitWeight());
        this.appendElement(getMeasurementCode());
        this.appendElement(getLength());
        this.appendElement(getWidth());
        this.appendElement(getHeight());
        this.appendElement(getMeasurementCode2());
        // Gross weight per pack is at position 11 and gross volume per pack at position 13, even
        // though their getters are declared in the opposite order further down.
        this.appendElement(getGrossWeightPerPack());
        this.appendElement(getMeasurementCode3());
        this.appendElement(getGrossVolumePerPack());
        this.appendElement(getMeasurementCode4());
        this.appendElement(getPalletExchangeCode());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    public String getPalletTypeCode()
    {
        // Returned as stored, so a null reaches appendElement unchanged, unlike the trimming
        // getters of the N2, N3 and N4 segments.
        return this.palletTypeCode;
    }

    public void setPalletTypeCode(final String palletTypeCode)
    {
        this.palletTypeCode = palletTypeCode;
    }

    public String getPalletTiers()
    {
        return this.palletTiers;
    }

    public void setPalletTiers(final String palletTiers)
    {
        this.palletTiers = palletTiers;
    }

    public String getPalletBlocks()
    {
        return this.palletBlocks;
    }

    public void setPalletBlocks(final String palletBlocks)
    {
        this.palletBlocks = palletBlocks;
    }

    public String getPack()
    {
        return this.pack;
    }

    public void setPack(final String pack)
    {
        this.pack = pack;
    }

    public String getUnitWeight()
    {
        return this.unitWeight;
    }

    public void setUnitWeight(final String unitWeight)
    {
        this.unitWeight = unitWeight;
    }

    public String getMeasurementCode()
    {
        return this.measurementCode;
    }

    public void setMeasurementCode(final String measurementCode)
    {
        this.measurementCode = measurementCode;
    }

    public String getLength()
    {
        return this.length;
    }

    public void setLength(final String length)
    {
        this.length = length;
    }

    public String getWidth()
    {
        return this.width;
    }

    public void setWidth(final String width)
    {
        this.width = width;
    }

    public String getHeight()
    {
        return this.height;
    }

    public void setHeight(final String height)
    {
        this.height = height;
    }

    public String getMeasurementCode2()
    {
        return this.measurementCode2;
    }

    public void setMeasurementCode2(final String measurementCode2)
    {
        this.measurementCode2 = measurementCode2;
    }

    public String getGrossVolumePerPack()
    {
        return this.grossVolumePerPack;
    }

    public void setGrossVolumePerPack(final String grossVolumePerPack)
    {
        this.grossVolumePerPack = grossVolumePerPack;
    }

    public String getMeasurementCode3()
    {
        return this.measurementCode3;
    }

    public void setMeasurementCode3(final String measurementCode3)
    {
        this.measurementCode3 = measurementCode3;
    }

    public String getPalletExchangeCode()
    {
        return this.palletExchangeCode;
    }

    public void setPalletExchangeCode(final String palletExchangeCode)
    {
        this.palletExchangeCode = palletExchangeCode;
    }

    public String getGrossWeightPerPack()
    {
        return this.grossWeightPerPack;
    }

    public void setGrossWeightPerPack(final String grossWeightPerPack)
    {
        this.grossWeightPerPack = grossWeightPerPack;
    }

    public String getMeasurementCode4()
    {
        return this.measurementCode4;
    }

    public void setMeasurementCode4(final String measurementCode4)
    {
        this.measurementCode4 = measurementCode4;
    }

    @Override
    public String toString()
    {
        // Debug output lists the fields in rendering order and prints unset fields as the text
        // null.
        final StringBuilder sb = new StringBuilder("PalSegment{");
        sb.append("palletTypeCode='").append(this.palletTypeCode).append('\'');
        sb.append(", palletTiers='").append(this.palletTiers).append('\'');
        sb.append(", palletBlocks='").append(this.palletBlocks).append('\'');
        sb.append(", pack='").append(this.pack).append('\'');
        sb.append(", unitWeight='").append(this.unitWeight).append('\'');
        sb.append(", measurementCode='").append(this.measurementCode).append('\'');
        sb.append(", length='").append(this.length).append('\'');
        sb.append(", width='").append(this.width).append('\'');
        sb.append(", height='").append(this.height).append('\'');
        sb.append(", measurementCode2='").append(this.measurementCode2).append('\'');
        sb.append(", grossWeightPerPack='").append(this.grossWeightPerPack).append('\'');
        sb.append(", measurementCode3='").append(this.measurementCode3).append('\'');
        sb.append(", grossVolumePerPack='").append(this.grossVolumePerPack).append('\'');
        sb.append(", measurementCode4='").append(this.measurementCode4).append('\'');
        sb.append(", palletExchangeCode='").append(this.palletExchangeCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
