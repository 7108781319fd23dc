package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Coded designator
 *
 * <p>Java class for TitleTypeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TitleTypeType", propOrder = {
    "value"
})
public class TitleTypeWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The element's text is held as a TitleTypeEnum, so the accepted codes depend on that enum's
    // XmlEnumValue mapping. The setter accepts null, and JAXB does not call it when reading.
    @XmlValue
    protected TitleTypeEnum value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link TitleTypeEnum }
     *     
     */
    public TitleTypeEnum getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleTypeEnum }
     *     
     */
    public void setValue(TitleTypeEnum value) {
        this.value = value;
    }

}
