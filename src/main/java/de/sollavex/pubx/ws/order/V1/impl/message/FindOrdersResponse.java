package de.sollavex.pubx.ws.order.V1.impl.message;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         Antwort eines Lieferanten auf ein findOrders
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
 *         &lt;element name="OrderInformation" type="{http://soap.mvb-online.com/data/order/OrderTypes/V1}OrderInformationWS" maxOccurs="unbounded" minOccurs="0"/>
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
        "orderInformation"
})
@XmlRootElement(name = "findOrdersResponse")
public class FindOrdersResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // Zero or more entries are allowed, so a response with no matches is an empty
    // findOrdersResponse element.
    @XmlElement(name = "OrderInformation")
    protected List<OrderInformationWS> orderInformation;

    /**
     * Gets the value of the orderInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the orderInformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getOrderInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link OrderInformationWS }
     * 
     * 
     */
    public List<OrderInformationWS> getOrderInformation() {
        // Created on first access, so callers never see null. The returned list is live, and an
        // empty list marshals to no OrderInformation elements.
        if (orderInformation == null) {
            orderInformation = new ArrayList<>();
        }
        return orderInformation;
    }

}
