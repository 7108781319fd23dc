package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Coded designator
 *
 * <p>Java class for UnpricedItemTypeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnpricedItemTypeType", propOrder = {
    "value"
})
public class UnpricedItemTypeWS
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // The element's text content is mapped through the codes "01" to "08". Field access means JAXB
    // writes this field directly; setValue is used only by application code and does not reject
    // null.
    @XmlValue
    protected UnpricedItemTypeEnum value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link UnpricedItemTypeEnum }
     *     
     */
    public UnpricedItemTypeEnum getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnpricedItemTypeEnum }
     *     
     */
    public void setValue(UnpricedItemTypeEnum value) {
        this.value = value;
    }

}
