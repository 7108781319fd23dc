package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a physical part or manifestation of the product
 *
 * <p>Java class for ProductPartType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductPartType", propOrder = {
    "productForm",
    "productFormDetail",
    "productFormFeature",
    "productPackaging",
    "productFormDescription",
    "productContentType",
    "measure"
})
public class ProductPartWS
    implements Serializable
{

    // JAXB binds these fields directly because of field access, so unmarshalling fills them
    // without calling the setters. Any check added to a setter is skipped for parsed documents.
    // propOrder fixes the element order on output and must name every bound field, so renaming a
    // field without updating it stops the JAXB context from being built. Changing this serial
    // version makes previously serialized instances unreadable.
    private final static long serialVersionUID = 1L;
    // ProductForm is the only required child here. The flag shapes the schema, but the setter
    // accepts null, so nothing in this class enforces it.
    @XmlElement(name = "ProductForm", required = true)
    protected ProductFormWS productForm;
    @XmlElement(name = "ProductFormDetail")
    protected ProductFormDetailWS productFormDetail;
    @XmlElement(name = "ProductFormFeature")
    protected ProductFormFeatureWS productFormFeature;
    @XmlElement(name = "ProductPackaging")
    protected ProductPackagingWS productPackaging;
    @XmlElement(name = "ProductFormDescription")
    protected ProductFormDescriptionWS productFormDescription;
    @XmlElement(name = "ProductContentType")
    protected ProductContentTypeWS productContentType;
    // Measure may repeat, so it is a list. It has no setter, and JAXB adds items straight to the
    // field.
    @XmlElement(name = "Measure")
    protected List<MeasureWS> measure;

    /**
     * Gets the value of the productForm property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormWS }
     *     
     */
    public ProductFormWS getProductForm() {
        return productForm;
    }

    /**
     * Sets the value of the productForm property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormWS }
     *     
     */
    public void setProductForm(ProductFormWS value) {
        this.productForm = value;
    }

    /**
     * Gets the value of the productFormDetail property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormDetailWS }
     *     
     */
    public ProductFormDetailWS getProductFormDetail() {
        return productFormDetail;
    }

    /**
     * Sets the value of the productFormDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormDetailWS }
     *     
     */
    public void setProductFormDetail(ProductFormDetailWS value) {
        this.productFormDetail = value;
    }

    /**
     * Gets the value of the productFormFeature property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormFeatureWS }
     *     
     */
    public ProductFormFeatureWS getProductFormFeature() {
        return productFormFeature;
    }

    /**
     * Sets the value of the productFormFeature property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormFeatureWS }
     *     
     */
    public void setProductFormFeature(ProductFormFeatureWS value) {
        this.productFormFeature = value;
    }

    /**
     * Gets the value of the productPackaging property.
     * 
     * @return
     *     possible object is
     *     {@link ProductPackagingWS }
     *     
     */
    public ProductPackagingWS getProductPackaging() {
        return productPackaging;
    }

    /**
     * Sets the value of the productPackaging property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductPackagingWS }
     *     
     */
    public void setProductPackaging(ProductPackagingWS value) {
        this.productPackaging = value;
    }

    /**
     * Gets the value of the productFormDescription property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFormDescriptionWS }
     *     
     */
    public ProductFormDescriptionWS getProductFormDescription() {
        return productFormDescription;
    }

    /**
     * Sets the value of the productFormDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFormDescriptionWS }
     *     
     */
    public void setProductFormDescription(ProductFormDescriptionWS value) {
        this.productFormDescription = value;
    }

    /**
     * Gets the value of the productContentType property.
     * 
     * @return
     *     possible object is
     *     {@link ProductContentTypeWS }
     *     
     */
    public ProductContentTypeWS getProductContentType() {
        return productContentType;
    }

    /**
     * Sets the value of the productContentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductContentTypeWS }
     *     
     */
    public void setProductContentType(ProductContentTypeWS value) {
        this.productContentType = value;
    }

    /**
     * Gets the value of the measure property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is no <CODE>set</CODE> method for the measure property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getMeasure().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link MeasureWS }
     * 
     * 
     */
    public List<MeasureWS> getMeasure() {
        // The list is created lazily. A part read from XML with no Measure elements keeps a null
        // field until this getter is first called. Callers always get a non-null, modifiable list.
        // An empty list and a null field both produce no Measure elements on output.
        if (measure == null) {
            measure = new ArrayList<MeasureWS>();
        }
        // The live list is returned, not a copy, so edits by the caller change this object.
        return this.measure;
    }

}
