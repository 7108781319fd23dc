package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for TitleDetailType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TitleDetailType", propOrder = {
    "titleType",
    "titleElement"
})
public class TitleDetailWS
    implements Serializable
{

    // Both children are required and written in propOrder order, type first. JAXB fills the fields
    // directly, so the setters never see parsed values, and they add no null checks. Only one
    // TitleElement is held.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "TitleType", required = true)
    protected TitleTypeWS titleType;
    @XmlElement(name = "TitleElement", required = true)
    protected TitleElementWS titleElement;

    /**
     * Gets the value of the titleType property.
     * 
     * @return
     *     possible object is
     *     {@link TitleTypeWS }
     *     
     */
    public TitleTypeWS getTitleType() {
        return titleType;
    }

    /**
     * Sets the value of the titleType property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleTypeWS }
     *     
     */
    public void setTitleType(TitleTypeWS value) {
        this.titleType = value;
    }

    /**
     * Gets the value of the titleElement property.
     * 
     * @return
     *     possible object is
     *     {@link TitleElementWS }
     *     
     */
    public TitleElementWS getTitleElement() {
        return titleElement;
    }

    /**
     * Sets the value of the titleElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleElementWS }
     *     
     */
    public void setTitleElement(TitleElementWS value) {
        this.titleElement = value;
    }

}
