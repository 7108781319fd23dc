package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.pubx.model.enums.PriceType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

/**
 * Holds one PriceType as the text content of a PriceTypeType element. Field access means JAXB
 * reads and writes the value field directly, so any logic added to the getter or setter is skipped
 * during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceTypeType", propOrder = {
    "value"
})
public class PriceTypeWS implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlValue
    protected PriceType value;

    /**
     * Obtient la valeur de la propriété value.
     *
     * @return possible object is {@link PriceType }
     *
     */
    public PriceType getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     *
     * @param value allowed object is {@link PriceType }
     *
     */
    public void setValue(PriceType value) {
        this.value = value;
    }

}
