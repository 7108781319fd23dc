package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for PublisherType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublisherType", propOrder = {
    "publishingRole",
    "publisherName"
})
public class PublisherWS
    implements Serializable
{

    // JAXB fills both fields directly and bypasses the setters when reading. Both children are
    // marked required and are written in propOrder order, role before name. The setters still
    // accept null.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "PublishingRole", required = true)
    protected PublishingRoleWS publishingRole;
    @XmlElement(name = "PublisherName", required = true)
    protected PublisherNameWS publisherName;

    /**
     * Gets the value of the publishingRole property.
     * 
     * @return
     *     possible object is
     *     {@link PublishingRoleWS }
     *     
     */
    public PublishingRoleWS getPublishingRole() {
        return publishingRole;
    }

    /**
     * Sets the value of the publishingRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishingRoleWS }
     *     
     */
    public void setPublishingRole(PublishingRoleWS value) {
        this.publishingRole = value;
    }

    /**
     * Gets the value of the publisherName property.
     * 
     * @return
     *     possible object is
     *     {@link PublisherNameWS }
     *     
     */
    public PublisherNameWS getPublisherName() {
        return publisherName;
    }

    /**
     * Sets the value of the publisherName property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublisherNameWS }
     *     
     */
    public void setPublisherName(PublisherNameWS value) {
        this.publisherName = value;
    }

}
