package de.sollavex.pubx.ws.order.V1.impl.message;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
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
import java.util.Calendar;

/**
 * 
 *         Aufträge abfragen
 * 
 * 
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Supplier" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderDate" minOccurs="0"/>
 *         &lt;element name="OrderDateFrom" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="OrderDateTo" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderReference" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderRetailerReference" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineReference" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineRetailerReference" minOccurs="0"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Isbn" minOccurs="0"/>
 *         &lt;element name="SupplierSpecific" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any processContents='lax'/>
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
        "orderDate",
        "orderDateFrom",
        "orderDateTo",
        "orderReference",
        "orderRetailerReference",
        "lineReference",
        "lineRetailerReference",
        "isbn",
        "supplierSpecific"
})
@XmlRootElement(name = "findOrders")
public class FindOrders
        implements Serializable {

    // Fixed serialization id, so older streams still deserialize after field changes. A change
    // that makes old streams meaningless needs a new value.
    private static final long serialVersionUID = 1L;

    // Binding works on the fields (FIELD access), so accessors carry no mapping. Every field name
    // must appear in propOrder, whose order fixes the element sequence in the XML. required marks
    // the element as mandatory in the schema only. Without schema validation, an unmarshalled
    // request can still hold null here.
    @XmlElement(name = "Retailer", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected RetailerPartnerWS retailer;
    // Optional here. A null value leaves the element out when marshalling.
    @XmlElement(name = "Supplier", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    protected SupplierPartnerWS supplier;
    // DateAdapter converts between the xs:date text and Calendar. type = String.class names the
    // XML side of that adapter. This element is in the OrderTypes namespace.
    @XmlElement(name = "OrderDate", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", type = String.class)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar orderDate;
    // Unlike OrderDate, this declares no namespace. Giving it the OrderTypes namespace would
    // change the XML that is read and written.
    @XmlElement(name = "OrderDateFrom", type = String.class)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar orderDateFrom;
    // Nothing here ties OrderDateTo to OrderDateFrom. A range with To before From unmarshals as it
    // is.
    @XmlElement(name = "OrderDateTo", type = String.class)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar orderDateTo;
    // CollapsedStringAdapter trims and collapses whitespace only when reading: "  AB   12 "
    // arrives as "AB 12". A value passed to the setter is marshalled unchanged.
    @XmlElement(name = "OrderReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderReference;
    @XmlElement(name = "OrderRetailerReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String orderRetailerReference;
    @XmlElement(name = "LineReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String lineReference;
    @XmlElement(name = "LineRetailerReference", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String lineRetailerReference;
    @XmlElement(name = "Isbn", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String isbn;
    // Optional free content holding a single element. See SupplierSpecific.
    @XmlElement(name = "SupplierSpecific")
    protected SupplierSpecific supplierSpecific;

    /**
     * Ruft den Wert der retailer-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link RetailerPartnerWS }
     * 
     */
    public RetailerPartnerWS getRetailer() {
        return retailer;
    }

    /**
     * Legt den Wert der retailer-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link RetailerPartnerWS }
     * 
     */
    public void setRetailer(RetailerPartnerWS value) {
        this.retailer = value;
    }

    /**
     * Ruft den Wert der supplier-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link SupplierPartnerWS }
     * 
     */
    public SupplierPartnerWS getSupplier() {
        return supplier;
    }

    /**
     * Legt den Wert der supplier-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link SupplierPartnerWS }
     * 
     */
    public void setSupplier(SupplierPartnerWS value) {
        this.supplier = value;
    }

    /**
     * Ruft den Wert der orderDate-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Calendar }
     * 
     */
    public Calendar getOrderDate() {
        // Returns the stored Calendar itself, so changing it changes this request.
        return orderDate;
    }

    /**
     * Legt den Wert der orderDate-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link Calendar }
     * 
     */
    public void setOrderDate(Calendar value) {
        // The given Calendar is kept as it is, so later changes by the caller show up in this
        // request.
        this.orderDate = value;
    }

    /**
     * Ruft den Wert der orderDateFrom-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Calendar }
     * 
     */
    public Calendar getOrderDateFrom() {
        return orderDateFrom;
    }

    /**
     * Legt den Wert der orderDateFrom-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link Calendar }
     * 
     */
    public void setOrderDateFrom(Calendar value) {
        this.orderDateFrom = value;
    }

    /**
     * Ruft den Wert der orderDateTo-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Calendar }
     * 
     */
    public Calendar getOrderDateTo() {
        return orderDateTo;
    }

    /**
     * Legt den Wert der orderDateTo-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link Calendar }
     * 
     */
    public void setOrderDateTo(Calendar value) {
        this.orderDateTo = value;
    }

    /**
     * Ruft den Wert der orderReference-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getOrderReference() {
        return orderReference;
    }

    /**
     * Legt den Wert der orderReference-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setOrderReference(String value) {
        // The value is written out exactly as given. Whitespace collapsing applies only when XML
        // is read.
        this.orderReference = value;
    }

    /**
     * Ruft den Wert der orderRetailerReference-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getOrderRetailerReference() {
        return orderRetailerReference;
    }

    /**
     * Legt den Wert der orderRetailerReference-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setOrderRetailerReference(String value) {
        this.orderRetailerReference = value;
    }

    /**
     * Ruft den Wert der lineReference-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getLineReference() {
        return lineReference;
    }

    /**
     * Legt den Wert der lineReference-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setLineReference(String value) {
        this.lineReference = value;
    }

    /**
     * Ruft den Wert der lineRetailerReference-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getLineRetailerReference() {
        return lineRetailerReference;
    }

    /**
     * Legt den Wert der lineRetailerReference-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setLineRetailerReference(String value) {
        this.lineRetailerReference = value;
    }

    /**
     * Ruft den Wert der isbn-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getIsbn() {
        return isbn;
    }

    /**
     * Legt den Wert der isbn-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setIsbn(String value) {
        this.isbn = value;
    }

    /**
     * Ruft den Wert der supplierSpecific-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link SupplierSpecific }
     * 
     */
    public SupplierSpecific getSupplierSpecific() {
        return supplierSpecific;
    }

    /**
     * Legt den Wert der supplierSpecific-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link SupplierSpecific }
     * 
     */
    public void setSupplierSpecific(SupplierSpecific value) {
        this.supplierSpecific = value;
    }

    /**
     * <p>
     * Java-Klasse für anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;any processContents='lax'/>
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
            implements Serializable {

        private static final long serialVersionUID = 1L;

        // With lax = true, an element whose name is known to the JAXB context is unmarshalled into
        // its class. Any other element stays an org.w3c.dom.Element, so readers must handle both.
        // The single field matches the single any in the schema.
        @XmlAnyElement(lax = true)
        protected Object any;

        /**
         * Ruft den Wert der any-Eigenschaft ab.
         * 
         * @return
         *         possible object is
         *         {@link org.w3c.dom.Element }
         *         {@link Object }
         * 
         */
        public Object getAny() {
            // Returns either a bound object or a DOM Element, following the rule on the field.
            return any;
        }

        /**
         * Legt den Wert der any-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is
         *            {@link org.w3c.dom.Element }
         *            {@link Object }
         * 
         */
        public void setAny(Object value) {
            this.any = value;
        }

    }

}
