/*
 * Builds an "N3" address segment from two address lines. Values are stored as given and trimmed on
 * every read. toString(EdiResultParams) emits the first line, then the second, and converts the
 * element list with the separator from the result parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * N3-Segment zur Darstellung der Adresse (Strasse) der Partei.
 *
 * N3_Address_Information
 *
 *
 */
public class N3Segment extends AbstractEdiSegment
{

    private String addressInformation1;
    private String addressInformation2;

    public static final String NAME = "N3";

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        this.startElementList();
        // The order of these two appends fixes the element positions in the output; swapping them
        // would put the second address line in the first position.
        this.appendElement(getAddressInformation1());
        this.appendElement(getAddressInformation2());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    public String getAddressInformation1()
    {
        // Trimming happens on each read rather than in the setter, so the stored field keeps the
        // caller's original spacing, which toString() shows.
        return StringUtils.trimToEmpty(this.addressInformation1);
    }

    public void setAddressInformation1(final String addressInformation1)
    {
        this.addressInformation1 = addressInformation1;
    }

    public String getAddressInformation2()
    {
        return StringUtils.trimToEmpty(this.addressInformation2);
    }

    public void setAddressInformation2(final String addressInformation2)
    {
        this.addressInformation2 = addressInformation2;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("N3Segment{");
        sb.append("addressInformation1='").append(this.addressInformation1).append('\'');
        sb.append(", addressInformation2='").append(this.addressInformation2).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
