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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *         Content for a findOrdersBatch request , i.e. retrieving order status
 *         information for multiple orders in one call.
 * 
 * 
 * <p>
 * Java-Klasse for anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
 * Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Retailer"/>
 *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Supplier"/>
 *         &lt;element name="OrderBatchRequestInformation" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="QueryId" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderDate" minOccurs="0"/>
 *                   &lt;element name="OrderDateFrom" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *                   &lt;element name="OrderDateTo" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderReference" minOccurs="0"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderRetailerReference" minOccurs="0"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineReference" minOccurs="0"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineRetailerReference" minOccurs="0"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Isbn" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
        "orderBatchRequestInformation",
        "supplierSpecific"
})
@XmlRootElement(name = "findOrdersBatch")
public class FindOrdersBatch
        implements Serializable {

    // Fixed serialization id. A change that makes old streams meaningless needs a new value.
    private final static long serialVersionUID = 1L;

    // Fields are bound directly and must all appear in propOrder, which fixes the element order.
    // required marks the schema only. A request unmarshalled without validation can still carry
    // null.
    @XmlElement(name = "Retailer", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected RetailerPartnerWS retailer;
    // Unlike findOrders, the batch request makes Supplier mandatory in its schema.
    @XmlElement(name = "Supplier", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", required = true)
    protected SupplierPartnerWS supplier;
    // The schema asks for at least one entry. JAXB fills this list when reading. There is no
    // setter, so callers change it through the getter.
    @XmlElement(name = "OrderBatchRequestInformation", required = true)
    protected List<OrderBatchRequestInformation> orderBatchRequestInformation;
    // Optional free content. See SupplierSpecific.
    @XmlElement(name = "SupplierSpecific")
    protected SupplierSpecific supplierSpecific;

    /**
     * Ruft den Wert der retailer-Eigenschaft ab.
     * 
     * @return possible object is {@link RetailerPartnerWS }
     * 
     */
    public RetailerPartnerWS getRetailer() {
        return retailer;
    }

    /**
     * Legt den Wert der retailer-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link RetailerPartnerWS }
     * 
     */
    public void setRetailer(RetailerPartnerWS value) {
        this.retailer = value;
    }

    /**
     * Ruft den Wert der supplier-Eigenschaft ab.
     * 
     * @return possible object is {@link SupplierPartnerWS }
     * 
     */
    public SupplierPartnerWS getSupplier() {
        return supplier;
    }

    /**
     * Legt den Wert der supplier-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link SupplierPartnerWS }
     * 
     */
    public void setSupplier(SupplierPartnerWS value) {
        this.supplier = value;
    }

    /**
     * Gets the value of the orderBatchRequestInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the orderBatchRequestInformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getOrderBatchRequestInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OrderBatchRequestInformation }
     * 
     * 
     */
    public List<OrderBatchRequestInformation> getOrderBatchRequestInformation() {
        // Creates the list on first access, so the getter never returns null. An absent element
        // and an empty list look the same to callers. An empty list marshals to no
        // OrderBatchRequestInformation element at all.
        if (orderBatchRequestInformation == null) {
            orderBatchRequestInformation = new ArrayList<OrderBatchRequestInformation>();
        }
        // Returns the live list, so items the caller adds go straight into this request.
        return this.orderBatchRequestInformation;
    }

    /**
     * Ruft den Wert der supplierSpecific-Eigenschaft ab.
     * 
     * @return possible object is {@link SupplierSpecific }
     * 
     */
    public SupplierSpecific getSupplierSpecific() {
        return supplierSpecific;
    }

    /**
     * Legt den Wert der supplierSpecific-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is {@link SupplierSpecific }
     * 
     */
    public void setSupplierSpecific(SupplierSpecific value) {
        this.supplierSpecific = value;
    }

    /**
     * <p>
     * Java-Klasse for anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
     * Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="QueryId" type="{http://www.w3.org/2001/XMLSchema}token"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderDate" minOccurs="0"/>
     *         &lt;element name="OrderDateFrom" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
     *         &lt;element name="OrderDateTo" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderReference" minOccurs="0"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderRetailerReference" minOccurs="0"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineReference" minOccurs="0"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}LineRetailerReference" minOccurs="0"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Isbn" minOccurs="0"/>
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
            "queryId",
            "orderDate",
            "orderDateFrom",
            "orderDateTo",
            "orderReference",
            "orderRetailerReference",
            "lineReference",
            "lineRetailerReference",
            "isbn"
    })
    public static class OrderBatchRequestInformation
            implements Serializable {

        // Fixed serialization id, kept apart from that of the outer class.
        private final static long serialVersionUID = 1L;

        // QueryId is a mandatory token, collapsed when read: " q  1 " becomes "q 1". Nothing here
        // stops two entries from sharing a QueryId. FindOrdersBatchResponse entries carry a
        // QueryId element of the same token type.
        @XmlElement(name = "QueryId", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String queryId;
        // Same date binding as in FindOrders. DateAdapter maps xs:date text to Calendar, and type
        // = String.class names the adapter's XML side. This element is in the OrderTypes
        // namespace.
        @XmlElement(name = "OrderDate", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1", type = String.class)
        @XmlJavaTypeAdapter(DateAdapter.class)
        @XmlSchemaType(name = "date")
        protected Calendar orderDate;
        // Unlike OrderDate, this declares no namespace. Moving it would change the XML that is
        // read and written.
        @XmlElement(name = "OrderDateFrom", type = String.class)
        @XmlJavaTypeAdapter(DateAdapter.class)
        @XmlSchemaType(name = "date")
        protected Calendar orderDateFrom;
        // Nothing checks OrderDateTo against OrderDateFrom.
        @XmlElement(name = "OrderDateTo", type = String.class)
        @XmlJavaTypeAdapter(DateAdapter.class)
        @XmlSchemaType(name = "date")
        protected Calendar orderDateTo;
        // All criteria from here on are optional. An entry holding only a QueryId is valid under
        // the schema.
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

        /**
         * Ruft den Wert der queryId-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getQueryId() {
            return queryId;
        }

        /**
         * Legt den Wert der queryId-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setQueryId(String value) {
            // The value is marshalled as given. Whitespace collapsing applies only when XML is
            // read.
            this.queryId = value;
        }

        /**
         * Ruft den Wert der orderDate-Eigenschaft ab.
         * 
         * @return possible object is {@link Calendar }
         * 
         */
        public Calendar getOrderDate() {
            // Returns the stored Calendar itself, so changing it changes this entry.
            return orderDate;
        }

        /**
         * Legt den Wert der orderDate-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link Calendar }
         * 
         */
        public void setOrderDate(Calendar value) {
            // The given Calendar is kept as it is, so later changes by the caller show up in this
            // entry.
            this.orderDate = value;
        }

        /**
         * Ruft den Wert der orderDateFrom-Eigenschaft ab.
         * 
         * @return possible object is {@link Calendar }
         * 
         */
        public Calendar getOrderDateFrom() {
            return orderDateFrom;
        }

        /**
         * Legt den Wert der orderDateFrom-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link Calendar }
         * 
         */
        public void setOrderDateFrom(Calendar value) {
            this.orderDateFrom = value;
        }

        /**
         * Ruft den Wert der orderDateTo-Eigenschaft ab.
         * 
         * @return possible object is {@link Calendar }
         * 
         */
        public Calendar getOrderDateTo() {
            return orderDateTo;
        }

        /**
         * Legt den Wert der orderDateTo-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link Calendar }
         * 
         */
        public void setOrderDateTo(Calendar value) {
            this.orderDateTo = value;
        }

        /**
         * Ruft den Wert der orderReference-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getOrderReference() {
            return orderReference;
        }

        /**
         * Legt den Wert der orderReference-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setOrderReference(String value) {
            this.orderReference = value;
        }

        /**
         * Ruft den Wert der orderRetailerReference-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getOrderRetailerReference() {
            return orderRetailerReference;
        }

        /**
         * Legt den Wert der orderRetailerReference-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setOrderRetailerReference(String value) {
            this.orderRetailerReference = value;
        }

        /**
         * Ruft den Wert der lineReference-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getLineReference() {
            return lineReference;
        }

        /**
         * Legt den Wert der lineReference-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setLineReference(String value) {
            this.lineReference = value;
        }

        /**
         * Ruft den Wert der lineRetailerReference-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getLineRetailerReference() {
            return lineRetailerReference;
        }

        /**
         * Legt den Wert der lineRetailerReference-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setLineRetailerReference(String value) {
            this.lineRetailerReference = value;
        }

        /**
         * Ruft den Wert der isbn-Eigenschaft ab.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getIsbn() {
            return isbn;
        }

        /**
         * Legt den Wert der isbn-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setIsbn(String value) {
            this.isbn = value;
        }

    }

    /**
     * <p>
     * Java-Klasse for anonymous complex type.
     * 
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser
     * Klasse enthalten ist.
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

        private final static long serialVersionUID = 1L;

        // With lax = true, an element known to the JAXB context becomes its bound class. Any other
        // element stays an org.w3c.dom.Element, so readers must handle both.
        @XmlAnyElement(lax = true)
        protected Object any;

        /**
         * Ruft den Wert der any-Eigenschaft ab.
         * 
         * @return possible object is {@link org.w3c.dom.Element } {@link Object }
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
         *            allowed object is {@link org.w3c.dom.Element } {@link Object }
         * 
         */
        public void setAny(Object value) {
            this.any = value;
        }

    }

}
