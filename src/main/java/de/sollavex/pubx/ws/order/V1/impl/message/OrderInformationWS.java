package de.sollavex.pubx.ws.order.V1.impl.message;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * <p>Java class for OrderInformationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OrderInformationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderType"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderReference"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderRetailerReference" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Supplier"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}NumberOfOrderLines" minOccurs="0"/>
 *         &lt;element name="SupplierSpecific" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any processContents='lax' minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderInformationType", propOrder = {
    "orderType",
    "orderReference",
    "orderRetailerReference",
    "orderDate",
    "supplier",
    "retailer",
    "numberOfOrderLines",
    "supplierSpecific"
})
public class OrderInformationWS
    implements Serializable
{

    // Serialized instances only deserialize into a class with the same value. The partner objects
    // and any SupplierSpecific content must also be serializable for writing to succeed.
    private final static long serialVersionUID = 1L;
    // propOrder fixes the element order. Here Supplier comes before Retailer, the reverse of
    // GetOrderStatus, so the two classes cannot share one field order. The enum is written as a
    // schema token.
    @XmlElement(name = "OrderType", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    @XmlSchemaType(name = "token")
    protected OrderType orderType;
    // On reading, the adapter trims the text and collapses whitespace runs to one space, so " X  7
    // " becomes "X 7". The setter accepts null even though the element is required.
    @XmlElement(name = "OrderReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderReference;
    // Optional reference, collapsed the same way when present. Null leaves the element out.
    @XmlElement(name = "OrderRetailerReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderRetailerReference;
    // Setting type to String makes the XML form a string, and DateAdapter converts between that
    // string and the Calendar field in both directions. The schema type marks it as an xs:date.
    @XmlElement(name = "OrderDate", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar orderDate;
    @XmlElement(name = "Supplier", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected SupplierPartnerWS supplier;
    @XmlElement(name = "Retailer", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected RetailerPartnerWS retailer;
    // positiveInteger is only a schema type. The setter accepts zero or negative values, and
    // nothing here rejects them. BigInteger cannot overflow for large counts. Null leaves the
    // optional element out.
    @XmlElement(name = "NumberOfOrderLines", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger numberOfOrderLines;
    // No namespace is given, so the qualified element form in package-info places this element in
    // OrderServiceMessagesV1 rather than OrderTypes.
    @XmlElement(name = "SupplierSpecific")
    protected SupplierSpecific supplierSpecific;

    /**
     * Gets the value of the orderType property.
     * 
     * @return
     *     possible object is
     *     {@link OrderType }
     *     
     */
    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderType }
     *     
     */
    public void setOrderType(OrderType value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the orderReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderReference() {
        return orderReference;
    }

    /**
     * Sets the value of the orderReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderReference(String value) {
        this.orderReference = value;
    }

    /**
     * Gets the value of the orderRetailerReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderRetailerReference() {
        return orderRetailerReference;
    }

    /**
     * Sets the value of the orderRetailerReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderRetailerReference(String value) {
        this.orderRetailerReference = value;
    }

    /**
     * Gets the value of the orderDate property.
     * 
     * @return
     *     possible object is
     *     {@link Calendar }
     *     
     */
    public Calendar getOrderDate() {
        return orderDate;
    }

    /**
     * Sets the value of the orderDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Calendar }
     *     
     */
    public void setOrderDate(Calendar value) {
        this.orderDate = value;
    }

    /**
     * Gets the value of the supplier property.
     * 
     * @return
     *     possible object is
     *     {@link SupplierPartnerWS }
     *     
     */
    public SupplierPartnerWS getSupplier() {
        return supplier;
    }

    /**
     * Sets the value of the supplier property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupplierPartnerWS }
     *     
     */
    public void setSupplier(SupplierPartnerWS value) {
        this.supplier = value;
    }

    /**
     * Gets the value of the retailer property.
     * 
     * @return
     *     possible object is
     *     {@link RetailerPartnerWS }
     *     
     */
    public RetailerPartnerWS getRetailer() {
        return retailer;
    }

    /**
     * Sets the value of the retailer property.
     * 
     * @param value
     *     allowed object is
     *     {@link RetailerPartnerWS }
     *     
     */
    public void setRetailer(RetailerPartnerWS value) {
        this.retailer = value;
    }

    /**
     * Gets the value of the numberOfOrderLines property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNumberOfOrderLines() {
        return numberOfOrderLines;
    }

    /**
     * Sets the value of the numberOfOrderLines property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNumberOfOrderLines(BigInteger value) {
        this.numberOfOrderLines = value;
    }

    /**
     * Gets the value of the supplierSpecific property.
     * 
     * @return
     *     possible object is
     *     {@link SupplierSpecific }
     *     
     */
    public SupplierSpecific getSupplierSpecific() {
        return supplierSpecific;
    }

    /**
     * Sets the value of the supplierSpecific property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupplierSpecific }
     *     
     */
    public void setSupplierSpecific(SupplierSpecific value) {
        this.supplierSpecific = value;
    }


    /**
 	 * <p>Java class for anonymous complex type.
 	 * 
 	 * <p>The following schema fragment specifies the expected content contained within this class.
 	 * 
 	 * <pre>
 	 * &lt;complexType>
 	 *   &lt;complexContent>
 	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 	 *       &lt;sequence>
 	 *         &lt;any processContents='lax' minOccurs="0"/>
 	 *       &lt;/sequence>
 	 *     &lt;/restriction>
 	 *   &lt;/complexContent>
 	 * &lt;/complexType>
 	 * </pre>
 	 * 
 	 * 
 	 */
 	@XmlAccessorType(XmlAccessType.FIELD)
 	@XmlType(name = "", propOrder = {
    	 "any"
 	})
 	public static class SupplierSpecific
     	implements Serializable
 	{
 
   		// Wrapper for the optional SupplierSpecific content. The single field holds at most one
   		// child element.
   		private final static long serialVersionUID = 1L;
   		// With lax set, a child element known to the JAXB context is read as its bound class, and
   		// any other element stays a DOM Element. Null means no child was present.
   		@XmlAnyElement(lax = true)
   		protected Object any;
 
   		/**
   	 	* Gets the value of the any property.
   		 	* 
   		 	* @return
   		 	*     possible object is
   		 	*     {@link Object }
   		 	*     
   		 	*/
   		public Object getAny() {
       		return any;
  		}
 
   		/**
   		 	* Sets the value of the any property.
   		 	* 
   		 	* @param value
   		 	*     allowed object is
   		 	*     {@link Object }
   		 	*     
   		 	*/
   		public void setAny(Object value) {
       		this.any = value;
   		}

 	}

}
