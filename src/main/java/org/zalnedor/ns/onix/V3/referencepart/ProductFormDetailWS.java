package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * The element text is limited to the codes of ProductFormFeatureEnum (schema type List175). Field
 * access binds value directly, so the accessors are bypassed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductFormDetailType", propOrder = {
    "value"
})
public class ProductFormDetailWS
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlValue
    protected ProductFormFeatureEnum value;

    /**
     * Obtient la valeur de la propriété value.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormFeatureEnum }
     *     
     */
    public ProductFormFeatureEnum getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormFeatureEnum }
     *     
     */
    public void setValue(ProductFormFeatureEnum value) {
        this.value = value;
    }

}
