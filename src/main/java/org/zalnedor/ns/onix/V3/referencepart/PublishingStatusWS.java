package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.pubx.model.enums.PublishingStatus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * <p>Java class for PublishingStatusType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublishingStatusType", propOrder = {
    "value"
})
public class PublishingStatusWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The text content is mapped onto PublishingStatus from another package. The accepted codes
    // are defined by that enum's XML mapping, not here, so changing it changes what this element
    // reads and writes.
    @XmlValue
    protected PublishingStatus value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link PublishingStatus }
     *     
     */
    public PublishingStatus getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishingStatus }
     *     
     */
    public void setValue(PublishingStatus value) {
        this.value = value;
    }

}
