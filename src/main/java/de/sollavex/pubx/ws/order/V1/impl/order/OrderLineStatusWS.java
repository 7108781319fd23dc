package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * typabhängiger Statusmeldungsbereich
 * 
 * <p>
 * Java-Klasse für OrderLineStatusType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="OrderLineStatusType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://orders.example/ws/order/V1}AbstractOrderLineType">
 *       &lt;sequence>
 *         &lt;element name="LineProcessingStatusCode" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="AcknowledgementInfo" type="{http://orders.example/ws/order/V1}AcknowledgementInfoType" minOccurs="0"/>
 *         &lt;element name="DeliveryInfo" type="{http://orders.example/ws/order/V1}DeliveryInfoType" minOccurs="0"/>
 *         &lt;element name="PaymentInfo" type="{http://orders.example/ws/order/V1}PaymentInfoType" minOccurs="0"/>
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
@XmlType(name = "OrderLineStatusType", propOrder = {
    "lineProcessingStatusCode",
    "acknowledgementInfo",
    "deliveryInfo",
    "paymentInfo",
    "supplierSpecific"
})
public class OrderLineStatusWS extends AbstractOrderLineWS implements Serializable {

  // Binds OrderLineStatusType on top of AbstractOrderLineWS, whose properties precede these five
  // in the XML sequence. Its fields match OrderLineSupplierStatusWS except that the status code is
  // mandatory here.
  private final static long serialVersionUID = 1l;
  // required = true marks the element as mandatory in the schema only. The setter still accepts
  // null and nothing in this class checks for it, so a missing status shows up only when the XML
  // is validated.
  @XmlElement(name = "LineProcessingStatusCode", required = true)
  @XmlSchemaType(name = "token")
  protected OrderLineProcessingStatus lineProcessingStatusCode;
  // Optional. null omits the element.
  @XmlElement(name = "AcknowledgementInfo")
  protected AcknowledgementInfoWS acknowledgementInfo;
  // Optional. When set, the nested object's own lists and fields decide what is written.
  @XmlElement(name = "DeliveryInfo")
  protected DeliveryInfoWS deliveryInfo;
  // Optional. null omits the element.
  @XmlElement(name = "PaymentInfo")
  protected PaymentInfoWS paymentInfo;
  // Separate nested type per outer class, as in the other order-line classes.
  @XmlElement(name = "SupplierSpecific")
  protected SupplierSpecific supplierSpecific;

  /**
   * Ruft den Wert der lineProcessingStatusCode-Eigenschaft ab.
   * 
   * @return possible object is {@link OrderLineProcessingStatus }
   */
  public OrderLineProcessingStatus getLineProcessingStatusCode() {
    // May still be null after unmarshalling input that lacked the element, unless schema
    // validation was enabled.
    return lineProcessingStatusCode;
  }

  /**
   * Legt den Wert der lineProcessingStatusCode-Eigenschaft fest.
   * 
   * @param value allowed object is {@link OrderLineProcessingStatus }
   */
  public void setLineProcessingStatusCode(OrderLineProcessingStatus value) {
    this.lineProcessingStatusCode = value;
  }

  /**
   * Ruft den Wert der acknowledgementInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link AcknowledgementInfoWS }
   */
  public AcknowledgementInfoWS getAcknowledgementInfo() {
    return acknowledgementInfo;
  }

  /**
   * Legt den Wert der acknowledgementInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link AcknowledgementInfoWS }
   */
  public void setAcknowledgementInfo(AcknowledgementInfoWS value) {
    this.acknowledgementInfo = value;
  }

  /**
   * Ruft den Wert der deliveryInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link DeliveryInfoWS }
   */
  public DeliveryInfoWS getDeliveryInfo() {
    return deliveryInfo;
  }

  /**
   * Legt den Wert der deliveryInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link DeliveryInfoWS }
   */
  public void setDeliveryInfo(DeliveryInfoWS value) {
    this.deliveryInfo = value;
  }

  /**
   * Ruft den Wert der paymentInfo-Eigenschaft ab.
   * 
   * @return possible object is {@link PaymentInfoWS }
   */
  public PaymentInfoWS getPaymentInfo() {
    return paymentInfo;
  }

  /**
   * Legt den Wert der paymentInfo-Eigenschaft fest.
   * 
   * @param value allowed object is {@link PaymentInfoWS }
   */
  public void setPaymentInfo(PaymentInfoWS value) {
    this.paymentInfo = value;
  }

  /**
   * Ruft den Wert der supplierSpecific-Eigenschaft ab.
   * 
   * @return possible object is {@link SupplierSpecific }
   */
  public SupplierSpecific getSupplierSpecific() {
    return supplierSpecific;
  }

  /**
   * Legt den Wert der supplierSpecific-Eigenschaft fest.
   * 
   * @param value allowed object is {@link SupplierSpecific }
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
    // One extension element only. Known element names unmarshal into their JAXB classes, and
    // anything else is kept as a DOM Element.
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
      // The value must be a DOM Element or an object JAXB can write as an element. null leaves
      // SupplierSpecific empty.
      this.any = value;
    }

  }

}
