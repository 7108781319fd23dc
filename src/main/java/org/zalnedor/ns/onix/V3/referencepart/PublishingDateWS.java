package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.commons.client.soap.adapter.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Gives the date associated with a particular publishing role 
 * indicated by a PublishingDateRole code
 *
 * <p>Java class for PublishingDateType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublishingDateType", propOrder = {
    "publishingDateRole",
    "date"
})
public class PublishingDateWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "PublishingDateRole", required = true)
    protected PublishingDateRoleWS publishingDateRole;
    // type = String.class makes JAXB handle the element as text. DateAdapter converts between that
    // text and the Calendar field in both directions, so the format and time zone of the text are
    // decided by the adapter. XmlSchemaType marks it as xs:date in a generated schema.
    @XmlElement(name = "Date", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar date;

    /**
     * Gets the value of the publishingDateRole property.
     * 
     * @return
     *     possible object is
     *     {@link PublishingDateRoleWS }
     *     
     */
    public PublishingDateRoleWS getPublishingDateRole() {
        return publishingDateRole;
    }

    /**
     * Sets the value of the publishingDateRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishingDateRoleWS }
     *     
     */
    public void setPublishingDateRole(PublishingDateRoleWS value) {
        this.publishingDateRole = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link Calendar }
     *     
     */
    public Calendar getDate() {
        // The stored Calendar is returned as is. Calendar is mutable, so changing the returned
        // object changes this date too.
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link Calendar }
     *     
     */
    public void setDate(Calendar value) {
        // The caller's Calendar is kept by reference, so later changes to it show up here.
        this.date = value;
    }

}
