package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Field access means JAXB fills and reads these fields directly, not through the setters.
 * propOrder fixes the child order as PriceType, PriceAmount, CurrencyCode, UnpricedItemType. It
 * must name the fields exactly, so renaming one without updating it makes creating the JAXBContext
 * fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "PriceType",
    propOrder = {
        "priceType",
        "priceAmount",
        "currencyCode",
        "unpricedItemType"
    }
)
public class PriceWS
    implements Serializable {

    private static final long serialVersionUID = 1L;
    // None of these elements is marked required. A null field is left out when marshalling, and an
    // absent element leaves its field null after unmarshalling.
    @XmlElement(name = "PriceType")
    protected PriceTypeWS priceType;
    @XmlElement(name = "PriceAmount")
    protected PriceAmountWS priceAmount;
    @XmlElement(name = "CurrencyCode")
    protected CurrencyCodeWS currencyCode;
    @XmlElement(name = "UnpricedItemType")
    protected UnpricedItemTypeWS unpricedItemType;

    /**
     * Obtient la valeur de la propriété priceType.
     * 
     * @return
     *     possible object is
     *     {@link PriceTypeWS }
     *     
     */
    public PriceTypeWS getPriceType() {
        return priceType;
    }

    /**
     * Définit la valeur de la propriété priceType.
     * 
     * @param value
     *     allowed object is
     *     {@link PriceTypeWS }
     *     
     */
    public void setPriceType(PriceTypeWS value) {
        this.priceType = value;
    }

    /**
     * Obtient la valeur de la propriété priceAmount.
     * 
     * @return
     *     possible object is
     *     {@link PriceAmountWS }
     *     
     */
    public PriceAmountWS getPriceAmount() {
        return priceAmount;
    }

    /**
     * Définit la valeur de la propriété priceAmount.
     * 
     * @param value
     *     allowed object is
     *     {@link PriceAmountWS }
     *     
     */
    public void setPriceAmount(PriceAmountWS value) {
        this.priceAmount = value;
    }

    /**
     * Obtient la valeur de la propriété currencyCode.
     * 
     * @return
     *     possible object is
     *     {@link CurrencyCodeWS }
     *     
     */
    public CurrencyCodeWS getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Définit la valeur de la propriété currencyCode.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyCodeWS }
     *     
     */
    public void setCurrencyCode(CurrencyCodeWS value) {
        this.currencyCode = value;
    }

    /**
     * Obtient la valeur de la propriété unpricedItemType.
     * 
     * @return
     *     possible object is
     *     {@link UnpricedItemTypeWS }
     *     
     */
    public UnpricedItemTypeWS getUnpricedItemType() {
        return unpricedItemType;
    }

    /**
     * Définit la valeur de la propriété unpricedItemType.
     * 
     * @param value
     *     allowed object is
     *     {@link UnpricedItemTypeWS }
     *     
     */
    public void setUnpricedItemType(UnpricedItemTypeWS value) {
        this.unpricedItemType = value;
    }

}
