/*
 * Builds an "N4" geographic location segment with six elements in a fixed order: city, state, zip,
 * country, location qualifier and location identifier. Setters store values untouched, and each
 * getter trims and turns null into "". toString(EdiResultParams) feeds those getter results into
 * the element list and converts it with the element separator from the result parameters. The
 * no-argument toString() is a debug view of the raw fields.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * Geographischer Ort Identifikation Stadt, Bundesland, PLZ, Land.
 *
 * N4_Geographic_Location
 *
 *
 */
public class N4Segment extends AbstractEdiSegment
{

    private String city;

    private String state;

    private String zip;

    private String country;

    private String locationQualifier;

    private String locationIdentifier;

    public static final String NAME = "N4";

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        // Elements are appended strictly in output position order, so a new element must be
        // appended here at its position, not only added as a field.
        this.startElementList();
        this.appendElement(getCity());
        this.appendElement(getState());
        this.appendElement(getZip());
        this.appendElement(getCountry());
        this.appendElement(getLocationQualifier());
        this.appendElement(getLocationIdentifier());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    public String getCity()
    {
        // A city set as null comes back as "" and one set as " Köln " comes back as "Köln", so
        // every value handed to appendElement is a non-null, trimmed string.
        return StringUtils.trimToEmpty(this.city);
    }

    public void setCity(final String city)
    {
        this.city = city;
    }

    public String getState()
    {
        return StringUtils.trimToEmpty(this.state);
    }

    public void setState(final String state)
    {
        this.state = state;
    }

    public String getZip()
    {
        return StringUtils.trimToEmpty(this.zip);
    }

    public void setZip(final String zip)
    {
        this.zip = zip;
    }

    public String getCountry()
    {
        return StringUtils.trimToEmpty(this.country);
    }

    public void setCountry(final String country)
    {
        this.country = country;
    }

    public String getLocationQualifier()
    {
        return StringUtils.trimToEmpty(this.locationQualifier);
    }

    public void setLocationQualifier(final String locationQualifier)
    {
        this.locationQualifier = locationQualifier;
    }

    public String getLocationIdentifier()
    {
        return StringUtils.trimToEmpty(this.locationIdentifier);
    }

    public void setLocationIdentifier(final String locationIdentifier)
    {
        this.locationIdentifier = locationIdentifier;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("N4Segment{");
        // Raw fields are printed here, so null shows as the text null and surrounding spaces stay
        // visible, unlike the rendered segment.
        sb.append("city='").append(this.city).append('\'');
        sb.append(", state='").append(this.state).append('\'');
        sb.append(", zip='").append(this.zip).append('\'');
        sb.append(", country='").append(this.country).append('\'');
        sb.append(", locationQualifier='").append(this.locationQualifier).append('\'');
        sb.append(", locationIdentifier='").append(this.locationIdentifier).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
