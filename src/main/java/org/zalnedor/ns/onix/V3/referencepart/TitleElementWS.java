package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * A level or element of a title
 *
 * <p>Java class for TitleElementType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TitleElementType", propOrder = {
    "titleElementLevel",
    "titleText",
    "subtitle"
})
public class TitleElementWS
    implements Serializable
{

    // Level and text are required and subtitle is optional; propOrder writes them in that order.
    // JAXB sets the fields directly, so no setter runs for parsed input.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "TitleElementLevel", required = true)
    protected TitleElementLevelWS titleElementLevel;
    @XmlElement(name = "TitleText", required = true)
    protected TitleTextWS titleText;
    // The Subtitle element is held by SubtitleTextWS, a different type from the title's
    // TitleTextWS. propOrder lists the field name subtitle, so renaming the field means updating
    // propOrder as well.
    @XmlElement(name = "Subtitle")
    protected SubtitleTextWS subtitle;

    /**
     * Gets the value of the titleElementLevel property.
     * 
     * @return
     *     possible object is
     *     {@link TitleElementLevelWS }
     *     
     */
    public TitleElementLevelWS getTitleElementLevel() {
        return titleElementLevel;
    }

    /**
     * Sets the value of the titleElementLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleElementLevelWS }
     *     
     */
    public void setTitleElementLevel(TitleElementLevelWS value) {
        this.titleElementLevel = value;
    }

    /**
     * Gets the value of the titleText property.
     * 
     * @return
     *     possible object is
     *     {@link TitleTextWS }
     *     
     */
    public TitleTextWS getTitleText() {
        return titleText;
    }

    /**
     * Sets the value of the titleText property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitleTextWS }
     *     
     */
    public void setTitleText(TitleTextWS value) {
        this.titleText = value;
    }

    /**
     * Gets the value of the subtitle property.
     * 
     * @return
     *     possible object is
     *     {@link SubtitleTextWS }
     *     
     */
    public SubtitleTextWS getSubtitle() {
        return subtitle;
    }

    /**
     * Sets the value of the subtitle property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubtitleTextWS }
     *     
     */
    public void setSubtitle(SubtitleTextWS value) {
        this.subtitle = value;
    }

}
