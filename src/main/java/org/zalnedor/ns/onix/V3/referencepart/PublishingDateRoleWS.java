package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Coded designator
 *
 * <p>Java class for PublishingDateRoleType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublishingDateRoleType", propOrder = {
    "value"
})
public class PublishingDateRoleWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The enum is the element's text content, not a child element. JAXB maps the text through the
    // XmlEnumValue codes, not through fromValue, so "01" is the only text that maps to a constant.
    @XmlValue
    protected PublishingDateRoleEnum value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link PublishingDateRoleEnum }
     *     
     */
    public PublishingDateRoleEnum getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishingDateRoleEnum }
     *     
     */
    public void setValue(PublishingDateRoleEnum value) {
        this.value = value;
    }

}
