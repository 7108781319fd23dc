package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Coded designator
 *
 * <p>Java class for PublishingRoleType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublishingRoleType", propOrder = {
    "value"
})
public class PublishingRoleWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The code is bound as the element's text content. With field access JAXB writes this field
    // directly, so setValue is not called during unmarshalling, and setValue accepts null.
    @XmlValue
    protected PublishingRoleEnum value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link PublishingRoleEnum }
     *     
     */
    public PublishingRoleEnum getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishingRoleEnum }
     *     
     */
    public void setValue(PublishingRoleEnum value) {
        this.value = value;
    }

}
