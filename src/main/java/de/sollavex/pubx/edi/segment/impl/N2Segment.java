/*
 * Builds an "N2" name-addition segment from two name parts. The setters store the raw values and
 * the getters trim them. toString(EdiResultParams) appends the first part, then the second, and
 * returns the list converted with the element separator from the result parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * Zusatzangabe zum Namen.
 *
 * N2_Additional_Name_Information
 *
 *
 */
public class N2Segment extends AbstractEdiSegment
{

    private String name1;
    private String name2;

    public static final String NAME = "N2";

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        this.startElementList();
        this.appendElement(getName1());
        this.appendElement(getName2());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    public String getName1()
    {
        // trimToEmpty maps null to "" and strips outer whitespace, so " Miller " renders as
        // "Miller" and an unset part still yields a string rather than null.
        return StringUtils.trimToEmpty(this.name1);
    }

    public void setName1(final String name1)
    {
        this.name1 = name1;
    }

    public String getName2()
    {
        return StringUtils.trimToEmpty(this.name2);
    }

    public void setName2(final String name2)
    {
        this.name2 = name2;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("N2Segment{");
        // Prints the raw fields, so an unset part shows as the text null and padding stays visible
        // here, unlike the rendered segment.
        sb.append("name1='").append(this.name1).append('\'');
        sb.append(", name2='").append(this.name2).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
