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
 * Java-Klasse für OrderLineRaiseSupplierStatusType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="OrderLineRaiseSupplierStatusType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://orders.example/ws/order/V1}AbstractOrderLineType">
 *       &lt;sequence>
 *         &lt;element name="LineProcessingStatusCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="AcknowledgementInfo" type="{http://orders.example/ws/order/V1}AcknowledgementInfoType" minOccurs="0"/>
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
@XmlType(name = "OrderLineRaiseSupplierStatusType", propOrder = {
    "lineProcessingStatusCode",
    "acknowledgementInfo",
    "supplierSpecific"
})
public class OrderLineRaiseSupplierStatusWS extends AbstractOrderLineWS implements Serializable {

  // Binds OrderLineRaiseSupplierStatusType on top of AbstractOrderLineWS, whose properties are
  // written first. Unlike OrderLineSupplierStatusWS, it carries no DeliveryInfo or PaymentInfo.
  private final static long serialVersionUID = 1l;
  // Optional in this type, so null leaves the element out. The token has to match one of the
  // OrderLineProcessingStatus XML values.
  @XmlElement(name = "LineProcessingStatusCode")
  @XmlSchemaType(name = "token")
  protected OrderLineProcessingStatus lineProcessingStatusCode;
  // Optional nested element. A null value writes nothing.
  @XmlElement(name = "AcknowledgementInfo")
  protected AcknowledgementInfoWS acknowledgementInfo;
  // This is this class's own SupplierSpecific type. It cannot be assigned from the nested class of
  // the same name in the other order-line classes.
  @XmlElement(name = "SupplierSpecific")
  protected SupplierSpecific supplierSpecific;

  /**
   * Ruft den Wert der lineProcessingStatusCode-Eigenschaft ab.
   * 
   * @return possible object is {@link OrderLineProcessingStatus }
   */
  public OrderLineProcessingStatus getLineProcessingStatusCode() {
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
   * Containerelement für herstellerspezifische Daten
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
   * Containerelement für herstellerspezifische Daten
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
    // Holds one extension element. With lax = true, elements known to the JAXBContext become their
    // bound class, and others stay DOM Elements, so callers must check the runtime type.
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
