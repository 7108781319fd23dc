package de.sollavex.pubx.ws.order.V1.impl.message;

import de.sollavex.pubx.ws.common.V1.impl.identification.RetailerPartnerWS;
import de.sollavex.pubx.ws.common.V1.impl.identification.SupplierPartnerWS;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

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
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Supplier" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderReference"/>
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
@XmlType(name = "", propOrder = {
    "retailer",
    "supplier",
    "orderReference",
    "supplierSpecific"
})
@XmlRootElement(name = "getOrderStatus")
public class GetOrderStatus
    implements Serializable
{

    // Serialized instances only deserialize into a class with the same value. Writing one also
    // needs the partner objects and any SupplierSpecific content to be serializable.
    private final static long serialVersionUID = 1L;
    // propOrder fixes the element order on the wire as Retailer, Supplier, OrderReference,
    // SupplierSpecific, and each entry must match a field name. The required flag only marks the
    // element mandatory in the schema, and the setter still accepts null.
    @XmlElement(name = "Retailer", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected RetailerPartnerWS retailer;
    // Optional (minOccurs 0), so a null value leaves the element out.
    @XmlElement(name = "Supplier", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    protected SupplierPartnerWS supplier;
    // On reading, the adapter trims the text and collapses inner whitespace runs to one space, so
    // "  A1   23 " arrives as "A1 23". References differing only in spacing therefore compare
    // equal after unmarshalling.
    @XmlElement(name = "OrderReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderReference;
    // No namespace is given. With the package's qualified element form, this element lands in the
    // OrderServiceMessagesV1 namespace, not the OrderTypes namespace used by the fields above.
    @XmlElement(name = "SupplierSpecific")
    protected SupplierSpecific supplierSpecific;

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
 
   		// Wrapper for the optional SupplierSpecific content. It holds at most one child element,
   		// since there is a single field.
   		private final static long serialVersionUID = 1L;
   		// With lax set, a child element known to the JAXB context is read as its bound class, and
   		// any other element is kept as a DOM Element. Null means the wrapper was empty.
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
