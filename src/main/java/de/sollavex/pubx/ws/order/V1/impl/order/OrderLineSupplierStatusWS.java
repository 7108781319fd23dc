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
 * typabhängiger Statusmeldungsbereich für Verlag
 * 
 * <p>
 * Java-Klasse für OrderLineSupplierStatusType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="OrderLineSupplierStatusType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://orders.example/ws/order/V1}AbstractOrderLineType">
 *       &lt;sequence>
 *         &lt;element name="LineProcessingStatusCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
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
@XmlType(name = "OrderLineSupplierStatusType", propOrder = {
    "lineProcessingStatusCode",
    "acknowledgementInfo",
    "deliveryInfo",
    "paymentInfo",
    "supplierSpecific"
})
public class OrderLineSupplierStatusWS extends AbstractOrderLineWS implements Serializable {

  // Binds OrderLineSupplierStatusType on top of AbstractOrderLineWS, whose properties are written
  // first. It has the same elements as OrderLineStatusWS, but here LineProcessingStatusCode is
  // optional.
  private final static long serialVersionUID = 1l;
  // Optional in this type: null omits the element. The token has to match one of the
  // OrderLineProcessingStatus XML values to bind.
  @XmlElement(name = "LineProcessingStatusCode")
  @XmlSchemaType(name = "token")
  protected OrderLineProcessingStatus lineProcessingStatusCode;
  // Optional. null omits the element.
  @XmlElement(name = "AcknowledgementInfo")
  protected AcknowledgementInfoWS acknowledgementInfo;
  // Optional. Its repeated DeliveryDate, DeliverySignature and TrackingNumber lists are created
  // lazily inside DeliveryInfoWS.
  @XmlElement(name = "DeliveryInfo")
  protected DeliveryInfoWS deliveryInfo;
  // Optional. null omits the element.
  @XmlElement(name = "PaymentInfo")
  protected PaymentInfoWS paymentInfo;
  // Separate nested type per outer class. It is not interchangeable with
  // OrderLineStatusWS.SupplierSpecific, even though the two have the same shape.
  @XmlElement(name = "SupplierSpecific")
  protected SupplierSpecific supplierSpecific;

  /**
   * Ruft den Wert der lineProcessingStatusCode-Eigenschaft ab.
   * 
   * @return possible object is {@link OrderLineProcessingStatus }
   */
  public OrderLineProcessingStatus getLineProcessingStatusCode() {
    // Returns null when the element was absent, which this type allows.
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
    // Holds one extension element. With lax = true, known element names unmarshal into their JAXB
    // classes and other elements stay DOM Elements, so callers must check the runtime type.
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
