package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Pairs an identifier type with its value. Both elements are marked required and are written in
 * that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "ProductIdentifierType",
    propOrder = {
        "productIDType",
        "idValue"
    }
)
public class ProductIdentifierWS
    implements Serializable {

    private static final long serialVersionUID = 1L;
    // required is declared but not enforced here; either setter accepts null.
    @XmlElement(name = "ProductIDType", required = true)
    protected ProductIDTypeWS productIDType;
    // The accessors are named getIDValue and setIDValue rather than after the field idValue. With
    // field access this does not affect the XML name, which comes from the annotation.
    @XmlElement(name = "IDValue", required = true)
    protected IDValueWS idValue;

    /**
     * Obtient la valeur de la propriété productIDType.
     * 
     * @return
     *     possible object is
     *     {@link ProductIDTypeWS }
     *     
     */
    public ProductIDTypeWS getProductIDType() {
        return productIDType;
    }

    /**
     * Définit la valeur de la propriété productIDType.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductIDTypeWS }
     *     
     */
    public void setProductIDType(ProductIDTypeWS value) {
        this.productIDType = value;
    }

    /**
     * Obtient la valeur de la propriété idValue.
     * 
     * @return
     *     possible object is
     *     {@link IDValueWS }
     *     
     */
    public IDValueWS getIDValue() {
        return idValue;
    }

    /**
     * Définit la valeur de la propriété idValue.
     * 
     * @param value
     *     allowed object is
     *     {@link IDValueWS }
     *     
     */
    public void setIDValue(IDValueWS value) {
        this.idValue = value;
    }

}
