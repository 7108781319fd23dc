package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Coded designator
 *
 * <p>Java class for TitleElementLevelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TitleElementLevelType", propOrder = {
    "value"
})
public class TitleElementLevelWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The code is the element's text. It maps through the TitleElementLevelTypeEnum codes "01" to
    // "06". The setter accepts null, and JAXB bypasses it when reading.
    @XmlValue
    protected TitleElementLevelTypeEnum value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link TitleElementLevelTypeEnum }
     *     
     */
    public TitleElementLevelTypeEnum getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleElementLevelTypeEnum }
     *     
     */
    public void setValue(TitleElementLevelTypeEnum value) {
        this.value = value;
    }

}
