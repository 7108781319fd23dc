package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bestellung
 * 
 * <p>
 * Java-Klasse für OrderRaiseRetailerType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="OrderRaiseRetailerType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://orders.example/ws/order/V1}AbstractOrderRaiseRetailerType">
 *       &lt;sequence>
 *         &lt;element name="RetailerEMail" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="Delivery" type="{http://orders.example/ws/order/V1}DeliveryType" minOccurs="0"/>
 *         &lt;element name="Payment" type="{http://orders.example/ws/order/V1}PaymentType" minOccurs="0"/>
 *         &lt;element name="OrderLines">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{http://orders.example/ws/order/V1}OrderLine" maxOccurs="unbounded"/>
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
 *                   &lt;any processContents='lax' namespace='##other'/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderRaiseRetailerType", propOrder = {
    "retailerEMail",
    "delivery",
    "payment",
    "orderLines",
    "supplierSpecific"
})
public class OrderRaiseRetailerWS extends AbstractOrderRaiseRetailerWS implements Serializable {

  // Binds OrderRaiseRetailerType on top of AbstractOrderRaiseRetailerWS, whose properties are
  // written first. OrderLines is the only mandatory element this class adds.
  private final static long serialVersionUID = 1l;
  // Only the token type applies here; no e-mail format is checked. On unmarshal the value is
  // trimmed and inner whitespace is collapsed.
  @XmlElement(name = "RetailerEMail")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String retailerEMail;
  // Optional order-level delivery preferences. null omits the element.
  @XmlElement(name = "Delivery")
  protected DeliveryWS delivery;
  // Optional. null omits the element.
  @XmlElement(name = "Payment")
  protected PaymentWS payment;
  // required = true marks the element as mandatory in the schema only. The setter accepts null and
  // nothing here enforces presence, so callers must set an OrderLines before marshalling.
  @XmlElement(name = "OrderLines", required = true)
  protected OrderLines orderLines;
  // Separate nested type. It is not interchangeable with the SupplierSpecific classes of the
  // order-line types.
  @XmlElement(name = "SupplierSpecific")
  protected SupplierSpecific supplierSpecific;

  /**
   * Ruft den Wert der retailerEMail-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   */
  public String getRetailerEMail() {
    return retailerEMail;
  }

  /**
   * Legt den Wert der retailerEMail-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   */
  public void setRetailerEMail(String value) {
    this.retailerEMail = value;
  }

  /**
   * Ruft den Wert der delivery-Eigenschaft ab.
   * 
   * @return possible object is {@link DeliveryWS }
   */
  public DeliveryWS getDelivery() {
    return delivery;
  }

  /**
   * Legt den Wert der delivery-Eigenschaft fest.
   * 
   * @param value allowed object is {@link DeliveryWS }
   */
  public void setDelivery(DeliveryWS value) {
    this.delivery = value;
  }

  /**
   * Ruft den Wert der payment-Eigenschaft ab.
   * 
   * @return possible object is {@link PaymentWS }
   */
  public PaymentWS getPayment() {
    return payment;
  }

  /**
   * Legt den Wert der payment-Eigenschaft fest.
   * 
   * @param value allowed object is {@link PaymentWS }
   */
  public void setPayment(PaymentWS value) {
    this.payment = value;
  }

  /**
   * Ruft den Wert der orderLines-Eigenschaft ab.
   * 
   * @return possible object is {@link OrderLines }
   */
  public OrderLines getOrderLines() {
    // May be null after unmarshalling input without OrderLines if schema validation was not
    // enabled.
    return orderLines;
  }

  /**
   * Legt den Wert der orderLines-Eigenschaft fest.
   * 
   * @param value allowed object is {@link OrderLines }
   */
  public void setOrderLines(OrderLines value) {
    this.orderLines = value;
  }

  /**
   * Ruft den Wert der supplierSpecific-Eigenschaft ab.
   * 
   * @return possible object is {@link OrderRaiseRetailerWS.SupplierSpecific }
   */
  public SupplierSpecific getSupplierSpecific() {
    return supplierSpecific;
  }

  /**
   * Legt den Wert der supplierSpecific-Eigenschaft fest.
   * 
   * @param value allowed object is {@link OrderRaiseRetailerWS.SupplierSpecific }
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
   *         &lt;element ref="{http://orders.example/ws/order/V1}OrderLine" maxOccurs="unbounded"/>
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
      "orderLine"
  })
  public static class OrderLines implements Serializable {

    // Wrapper so that all lines sit inside a single OrderLines element. The schema gives OrderLine
    // no minOccurs, so at least one line is required.
    private final static long serialVersionUID = 1l;
    // The list holds OrderLineRaiseRetailerWS, not OrderLineWS. required = true does not stop the
    // list from being empty, and an empty list marshals an OrderLines element with no children,
    // which the schema rejects.
    @XmlElement(name = "OrderLine", required = true)
    protected List<OrderLineRaiseRetailerWS> orderLine;

    /**
     * Gets the value of the orderLine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the orderLine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getOrderLine().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link OrderLineRaiseRetailerWS }
     * 
     * 
     */
    public List<OrderLineRaiseRetailerWS> getOrderLine() {
      // With field access this stays null when no OrderLine was read. The lazy creation means
      // callers never see null and always get the same list instance.
      if (orderLine == null) {
        orderLine = new ArrayList<OrderLineRaiseRetailerWS>();
      }
      return this.orderLine;
    }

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
   *         &lt;any processContents='lax' namespace='##other'/>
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
  public static class SupplierSpecific implements Serializable {

    private final static long serialVersionUID = 1l;
    // Holds one extension element. With lax = true, known element names become their JAXB classes
    // and anything else stays a DOM Element.
    @XmlAnyElement(lax = true)
    protected Object any;

    /**
     * Ruft den Wert der any-Eigenschaft ab.
     * 
     * @return possible object is {@link Object }
     */
    public Object getAny() {
      return any;
    }

    /**
     * Legt den Wert der any-Eigenschaft fest.
     * 
     * @param value allowed object is {@link Object }
     */
    public void setAny(Object value) {
      // The value must be a DOM Element or an object JAXB can marshal as an element. null marshals
      // an empty SupplierSpecific.
      this.any = value;
    }

  }

}
