/*
 * Builds an "N9" reference segment with seven elements: qualifier, identification, free-form
 * description, date, time, time code and reference identifier. The date is the only element with
 * conditional handling. When the result parameters ask to minimize changes, it goes out exactly as
 * stored; otherwise it goes through EdiFormatter.convertDate together with the EDI version from
 * the same parameters. Getters return the raw fields without trimming, unlike the N2, N3 and N4
 * segments.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

/**
 * N9-Segment.
 */
public class N9Segment extends AbstractEdiSegment
{

    /**
     * This name is private, so outside code reaches it only through getSegmentName().
     */
    private static final String SEGMENT_NAME = "N9";

    private String referenceIdentificationQualifier;
    private String referenceIdentification;
    private String freeFormDescription;
    private String date;
    private String time;
    private String timeCode;
    private String referenceIdentifier;

    @Override
    public String getSegmentName()
    {
        return SEGMENT_NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        this.startElementList();
        this.appendElement(getReferenceIdentificationQualifier());
        this.appendElement(getReferenceIdentification());
        this.appendElement(getFreeFormDescription());

        // In minimize-changes mode the date string is emitted exactly as set; in the other branch
        // its output for a given date is decided by EdiFormatter and the EDI version passed in.
        if (resultParam.isMinimizeChanges())
        {
            this.appendElement(getDate());
        }
        else
        {
            this.appendElement(EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion()));
        }

        // Time and time code are appended unchanged in both modes; only the date element takes
        // part in conversion.
        this.appendElement(getTime());
        this.appendElement(getTimeCode());
        this.appendElement(getReferenceIdentifier());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    public String getReferenceIdentificationQualifier()
    {
        // No trimming here: a null or space-padded value reaches appendElement as stored.
        return this.referenceIdentificationQualifier;
    }

    public void setReferenceIdentificationQualifier(final String referenceIdentificationQualifier)
    {
        this.referenceIdentificationQualifier = referenceIdentificationQualifier;
    }

    public String getReferenceIdentification()
    {
        return this.referenceIdentification;
    }

    public void setReferenceIdentification(final String referenceIdentification)
    {
        this.referenceIdentification = referenceIdentification;
    }

    public String getFreeFormDescription()
    {
        return this.freeFormDescription;
    }

    public void setFreeFormDescription(final String freeFormDescription)
    {
        this.freeFormDescription = freeFormDescription;
    }

    public String getDate()
    {
        return this.date;
    }

    public void setDate(final String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return this.time;
    }

    public void setTime(final String time)
    {
        this.time = time;
    }

    public String getTimeCode()
    {
        return this.timeCode;
    }

    public void setTimeCode(final String timeCode)
    {
        this.timeCode = timeCode;
    }

    public String getReferenceIdentifier()
    {
        return this.referenceIdentifier;
    }

    public void setReferenceIdentifier(final String referenceIdentifier)
    {
        this.referenceIdentifier = referenceIdentifier;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("N9Segment{");
        sb.append("referenceIdentificationQualifier='").append(this.referenceIdentificationQualifier).append('\'');
        sb.append(", referenceIdentification='").append(this.referenceIdentification).append('\'');
        sb.append(", freeFormDescription='").append(this.freeFormDescription).append('\'');
        // Debug text covers the qualifier, identification, description and date; time, time code
        // and reference identifier are not included.
        sb.append(", date='").append(this.date).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
