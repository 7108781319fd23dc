package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One form feature: a required type, an optional value and any number of descriptions, marshalled
 * in that order per propOrder. JAXB binds the fields directly and does not go through the getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "ProductFormFeatureType",
    propOrder = {
        "productFormFeatureType",
        "productFormFeatureValue",
        "productFormFeatureDescription"
    }
)
public class ProductFormFeatureWS
    implements Serializable {

    private static final long serialVersionUID = 1L;
    // required only shapes the schema. The setter accepts null and nothing in this class rejects
    // it.
    @XmlElement(name = "ProductFormFeatureType", required = true)
    protected ProductFormFeatureTypeWS productFormFeatureType;
    @XmlElement(name = "ProductFormFeatureValue")
    protected ProductFormFeatureValueWS productFormFeatureValue;
    // Maps to zero or more repeated ProductFormFeatureDescription elements. There is no setter;
    // callers add to the list returned by the getter.
    @XmlElement(name = "ProductFormFeatureDescription")
    protected List<ProductFormFeatureDescriptionWS> productFormFeatureDescription;

    /**
     * Obtient la valeur de la propriété productFormFeatureType.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormFeatureTypeWS }
     *     
     */
    public ProductFormFeatureTypeWS getProductFormFeatureType() {
        return productFormFeatureType;
    }

    /**
     * Définit la valeur de la propriété productFormFeatureType.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormFeatureTypeWS }
     *     
     */
    public void setProductFormFeatureType(ProductFormFeatureTypeWS value) {
        this.productFormFeatureType = value;
    }

    /**
     * Obtient la valeur de la propriété productFormFeatureValue.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormFeatureValueWS }
     *     
     */
    public ProductFormFeatureValueWS getProductFormFeatureValue() {
        return productFormFeatureValue;
    }

    /**
     * Définit la valeur de la propriété productFormFeatureValue.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormFeatureValueWS }
     *     
     */
    public void setProductFormFeatureValue(ProductFormFeatureValueWS value) {
        this.productFormFeatureValue = value;
    }

    /**
     * Gets the value of the productFormFeatureDescription property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the productFormFeatureDescription property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProductFormFeatureDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductFormFeatureDescriptionWS }
     * 
     * 
     */
    public List<ProductFormFeatureDescriptionWS> getProductFormFeatureDescription() {
        // Created lazily so the getter never returns null. Merely calling it leaves an empty list,
        // which marshals to no elements, the same as null.
        if (productFormFeatureDescription == null) {
            productFormFeatureDescription = new ArrayList<>();
        }
        return this.productFormFeatureDescription;
    }

}
