package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.pubx.model.enums.ProductIdQualifierOnix;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Holds one ProductIdQualifierOnix as the text of a ProductIDTypeType element. Field access means
 * JAXB bypasses the accessors and reads the field directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductIDTypeType", propOrder = {
    "value"
})
public class ProductIDTypeWS implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlValue
    protected ProductIdQualifierOnix value;

    /**
     * Obtient la valeur de la propriété value.
     *
     * @return possible object is {@link ProductIdQualifierOnix }
     *
     */
    public ProductIdQualifierOnix getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     *
     * @param value allowed object is {@link ProductIdQualifierOnix }
     *
     */
    public void setValue(ProductIdQualifierOnix value) {
        this.value = value;
    }

}
