package de.sollavex.pubx.ws.order.V1.impl.message;

import de.sollavex.pubx.ws.order.V1.impl.order.OrderStatusWS;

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
import java.util.List;

/**
 *         Content for a findOrdersBatchResponse response.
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
 *         &lt;element name="OrderBatchResponseInformation" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="QueryId" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *                   &lt;element name="OrderResponseType" type="{http://soap.mvb-online.com/data/order/OrderTypes/V1}orderResponseTypeType"/>
 *                   &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Order" maxOccurs="unbounded" minOccurs="0"/>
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
        "orderBatchResponseInformation",
        "supplierSpecific"
})
@XmlRootElement(name = "findOrdersBatchResponse")
public class FindOrdersBatchResponse
        implements Serializable {

    // Fixed serialization id. A change that makes old streams meaningless needs a new value.
    private final static long serialVersionUID = 1L;

    // The schema asks for at least one entry. The getter creates the list on first access, and
    // there is no setter, so the list is filled through getOrderBatchResponseInformation().
    @XmlElement(name = "OrderBatchResponseInformation", required = true)
    protected List<OrderBatchResponseInformation> orderBatchResponseInformation;
    @XmlElement(name = "SupplierSpecific")
    protected SupplierSpecific supplierSpecific;

    /**
     * Gets the value of the orderBatchResponseInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the orderBatchResponseInformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getOrderBatchResponseInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OrderBatchResponseInformation }
     * 
     * 
     */
    public List<OrderBatchResponseInformation> getOrderBatchResponseInformation() {
        // Never returns null. An empty list marshals with no OrderBatchResponseInformation
        // element, which the schema's required entry does not allow.
        if (orderBatchResponseInformation == null) {
            orderBatchResponseInformation = new ArrayList<OrderBatchResponseInformation>();
        }
        // Returns the live list, so entries the caller adds become part of this response.
        return this.orderBatchResponseInformation;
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
     *         &lt;element name="OrderResponseType" type="{http://soap.mvb-online.com/data/order/OrderTypes/V1}orderResponseTypeType"/>
     *         &lt;element ref="{http://soap.mvb-online.com/data/order/OrderTypes/V1}Order" maxOccurs="unbounded" minOccurs="0"/>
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
            "orderResponseType",
            "order"
    })
    public static class OrderBatchResponseInformation
            implements Serializable {

        private final static long serialVersionUID = 1L;

        // Mandatory token, collapsed when read. It has the same type as QueryId in
        // FindOrdersBatch.
        @XmlElement(name = "QueryId", required = true)
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "token")
        protected String queryId;
        // An enum written as xs:token. Text that matches no constant of OrderResponseTypeType
        // unmarshals as null under JAXB's default handling.
        @XmlElement(name = "OrderResponseType", required = true)
        @XmlSchemaType(name = "token")
        protected OrderResponseTypeType orderResponseType;
        // Optional and repeatable, so an entry with zero Order elements is valid.
        @XmlElement(name = "Order", namespace = "http://soap.mvb-online.com/data/order/OrderTypes/V1")
        protected List<OrderStatusWS> order;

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
            this.queryId = value;
        }

        /**
         * Ruft den Wert der orderResponseType-Eigenschaft ab.
         * 
         * @return possible object is {@link OrderResponseTypeType }
         * 
         */
        public OrderResponseTypeType getOrderResponseType() {
            return orderResponseType;
        }

        /**
         * Legt den Wert der orderResponseType-Eigenschaft fest.
         * 
         * @param value
         *            allowed object is {@link OrderResponseTypeType }
         * 
         */
        public void setOrderResponseType(OrderResponseTypeType value) {
            this.orderResponseType = value;
        }

        /**
         * Gets the value of the order property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the order property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getOrder().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link OrderStatusWS }
         * 
         * 
         */
        public List<OrderStatusWS> getOrder() {
            // Created on first access, so the getter never returns null. An empty list writes no
            // Order elements.
            if (order == null) {
                order = new ArrayList<OrderStatusWS>();
            }
            // Returns the live list, so additions by the caller go straight into this entry.
            return this.order;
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

        // With lax = true, an element known to the JAXB context becomes its bound class. Anything
        // else stays an org.w3c.dom.Element.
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
