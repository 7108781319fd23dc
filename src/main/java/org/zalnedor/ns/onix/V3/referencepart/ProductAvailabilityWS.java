package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.pubx.model.enums.ProductAvailability;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Holds one ProductAvailability as the text of a ProductAvailabilityType element. JAXB binds the
 * field directly, so the getter and setter are not on the marshalling path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductAvailabilityType", propOrder = {
    "value"
})
public class ProductAvailabilityWS implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlValue
    protected ProductAvailability value;

    /**
     * Obtient la valeur de la propriété value.
     *
     * @return possible object is {@link ProductAvailability }
     *
     */
    public ProductAvailability getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     *
     * @param value allowed object is {@link ProductAvailability }
     *
     */
    public void setValue(ProductAvailability value) {
        this.value = value;
    }

}
