/*
 * Builds a "PER" contact segment with nine elements: contact function code, name, three
 * qualifier-and-number pairs and a contact inquiry reference. Setters store values untouched, and
 * every getter trims and maps null to "". toString(EdiResultParams) appends the getter results in
 * that order and converts the list with the element separator from the result parameters. The
 * no-argument toString() shows the raw, untrimmed fields for debugging.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

/**
 * PER-Segment zur Darstellung von Kontaktdaten der Partei.
 *
 * PER_Administrative_Communications_Contact
 *
 *
 */
public class PerSegment extends AbstractEdiSegment
{

    /**
     * Communication numbers come in three numbered pairs; in the output each qualifier sits right
     * before its number, for example qualifier 1 at position 3 and number 1 at position 4.
     */
    private String contactFunctionCode;
    private String name;
    private String communicationNumberQualifier1;
    private String communicationNumber1;
    private String communicationNumberQualifier2;
    private String communicationNumber2;
    private String communicationNumberQualifier3;
    private String communicationNumber3;
    private String contactInquiryReference;

    /**
     * Segment-Name.
     */
    public static final String SEGMENT_NAME = "PER";

    @Override
    public String toString(final EdiResultParams resultParam)
    {
        this.startElementList();
        // Positions follow append order: function code 1, name 2, pair one 3 and 4, pair two 5 and
        // 6, pair three 7 and 8, inquiry reference 9.
        this.appendElement(getContactFunctionCode());
        this.appendElement(getName());
        this.appendElement(getCommunicationNumberQualifier1());
        this.appendElement(getCommunicationNumber1());
        this.appendElement(getCommunicationNumberQualifier2());
        this.appendElement(getCommunicationNumber2());
        // A third pair left unset still yields two empty strings here, because these getters never
        // return null.
        this.appendElement(getCommunicationNumberQualifier3());
        this.appendElement(getCommunicationNumber3());
        this.appendElement(getContactInquiryReference());

        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName()
    {
        // The constant is public, so other code can compare against the same "PER" value without
        // an instance.
        return SEGMENT_NAME;
    }

    public String getContactFunctionCode()
    {
        // trimToEmpty turns null into "" and " ab " into "ab", so a value set with padding renders
        // without it.
        return StringUtils.trimToEmpty(this.contactFunctionCode);
    }

    public void setContactFunctionCode(final String contactFunctionCode)
    {
        this.contactFunctionCode = contactFunctionCode;
    }

    public String getName()
    {
        // Only outer whitespace is removed: " Sales Office " becomes "Sales Office" and keeps its
        // inner space.
        return StringUtils.trimToEmpty(this.name);
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public String getCommunicationNumberQualifier1()
    {
        return StringUtils.trimToEmpty(this.communicationNumberQualifier1);
    }

    public void setCommunicationNumberQualifier1(final String communicationNumberQualifier1)
    {
        this.communicationNumberQualifier1 = communicationNumberQualifier1;
    }

    public String getCommunicationNumber1()
    {
        return StringUtils.trimToEmpty(this.communicationNumber1);
    }

    public void setCommunicationNumber1(final String communicationNumber1)
    {
        this.communicationNumber1 = communicationNumber1;
    }

    public String getCommunicationNumberQualifier2()
    {
        return StringUtils.trimToEmpty(this.communicationNumberQualifier2);
    }

    public void setCommunicationNumberQualifier2(final String communicationNumberQualifier2)
    {
        this.communicationNumberQualifier2 = communicationNumberQualifier2;
    }

    public String getCommunicationNumber2()
    {
        return StringUtils.trimToEmpty(this.communicationNumber2);
    }

    public void setCommunicationNumber2(final String communicationNumber2)
    {
        this.communicationNumber2 = communicationNumber2;
    }

    public String getCommunicationNumberQualifier3()
    {
        return StringUtils.trimToEmpty(this.communicationNumberQualifier3);
    }

    public void setCommunicationNumberQualifier3(final String communicationNumberQualifier3)
    {
        this.communicationNumberQualifier3 = communicationNumberQualifier3;
    }

    public String getCommunicationNumber3()
    {
        return StringUtils.trimToEmpty(this.communicationNumber3);
    }

    public void setCommunicationNumber3(final String communicationNumber3)
    {
        this.communicationNumber3 = communicationNumber3;
    }

    public String getContactInquiryReference()
    {
        return StringUtils.trimToEmpty(this.contactInquiryReference);
    }

    public void setContactInquiryReference(final String contactInquiryReference)
    {
        this.contactInquiryReference = contactInquiryReference;
    }

    @Override
    public String toString()
    {
        // Built by concatenating raw fields, so an unset field reads as null and padding is kept,
        // unlike the rendered segment.
        return "PerSegment{" + "contactFunctionCode='" + this.contactFunctionCode + '\'' + ", name='" + this.name + '\'' + ", communicationNumberQualifier1='" + this.communicationNumberQualifier1 + '\'' + ", communicationNumber1='" + this.communicationNumber1 + '\'' + ", communicationNumberQualifier2='"
                + this.communicationNumberQualifier2 + '\'' + ", communicationNumber2='" + this.communicationNumber2 + '\'' + ", communicationNumberQualifier3='" + this.communicationNumberQualifier3 + '\'' + ", communicationNumber3='" + this.communicationNumber3 + '\'' + ", contactInquiryReference='"
                + this.contactInquiryReference + '\'' + '}';
    }
}
