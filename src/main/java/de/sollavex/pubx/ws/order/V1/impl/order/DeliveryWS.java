package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.ShippingServiceLevel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Liefervorgaben
 * 
 * <p>
 * Java-Klasse für DeliveryType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="DeliveryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ServiceLevel" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="ShippingCarrierCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="ShippingCarrierName" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="RequestedDeliverDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="CancellationDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="AllowPartialSupply" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="AllowBackorder" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="DeliveryNotes" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliveryType", propOrder = {
    "serviceLevel",
    "shippingCarrierCode", "shippingCarrierName",
    "requestedDeliverDate", "cancellationDate",
    "allowPartialSupply", "allowBackorder",
    "deliveryNotes"
})
public class DeliveryWS implements Serializable {

  // Binds DeliveryType with FIELD access, so JAXB fills the fields directly without calling the
  // setters. Every element is optional, and any field may be null after unmarshalling.
  private final static long serialVersionUID = 1l;
  // propOrder fixes the XML sequence as listed, independent of field order. An entry that does not
  // name a field makes the JAXB context fail to build.
  @XmlElement(name = "ServiceLevel")
  @XmlSchemaType(name = "token")
  protected ShippingServiceLevel serviceLevel;
  @XmlElement(name = "ShippingCarrierCode")
  @XmlSchemaType(name = "token")
  protected ShippingCarrierCode shippingCarrierCode;
  // Collapsed on unmarshal, so " AB  CD " becomes "AB CD". It is written unchanged on marshal.
  @XmlElement(name = "ShippingCarrierName")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String shippingCarrierName;
  // The element name RequestedDeliverDate must stay exactly as written here to match incoming XML.
  // DateAdapter converts between the xs:date text and Calendar.
  @XmlElement(name = "RequestedDeliverDate", type = String.class)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected Calendar requestedDeliverDate;
  // Converted the same way as RequestedDeliverDate. No ordering between the two dates is checked
  // in this class.
  @XmlElement(name = "CancellationDate", type = String.class)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected Calendar cancellationDate;
  // Boolean rather than boolean, so an absent element stays null and can be told apart from an
  // explicit false.
  @XmlElement(name = "AllowPartialSupply")
  protected Boolean allowPartialSupply;
  // Has the same three states as allowPartialSupply: null for absent, true, and false.
  @XmlElement(name = "AllowBackorder")
  protected Boolean allowBackorder;
  // DeliveryNotes is also a token, so line breaks and repeated spaces in the free text fold into
  // single spaces on unmarshal.
  @XmlElement(name = "DeliveryNotes")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String deliveryNotes;

  /**
   * Ruft den Wert der serviceLevel-Eigenschaft ab.
   * 
   * @return possible object is {@link ShippingServiceLevel }
   */
  public ShippingServiceLevel getServiceLevel() {
    return serviceLevel;
  }

  /**
   * Legt den Wert der serviceLevel-Eigenschaft fest.
   * 
   * @param value allowed object is {@link ShippingServiceLevel }
   */
  public void setServiceLevel(ShippingServiceLevel value) {
    this.serviceLevel = value;
  }

  /**
   * Ruft den Wert der shippingCarrierCode-Eigenschaft ab.
   * 
   * @return possible object is {@link ShippingCarrierCode }
   */
  public ShippingCarrierCode getShippingCarrierCode() {
    return shippingCarrierCode;
  }

  /**
   * Legt den Wert der shippingCarrierCode-Eigenschaft fest.
   * 
   * @param value allowed object is {@link ShippingCarrierCode }
   */
  public void setShippingCarrierCode(ShippingCarrierCode value) {
    this.shippingCarrierCode = value;
  }

  /**
   * Ruft den Wert der shippingCarrierName-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   */
  public String getShippingCarrierName() {
    return shippingCarrierName;
  }

  /**
   * Legt den Wert der shippingCarrierName-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   */
  public void setShippingCarrierName(String value) {
    this.shippingCarrierName = value;
  }

  /**
   * Ruft den Wert der requestedDeliverDate-Eigenschaft ab.
   * 
   * @return possible object is {@link Calendar }
   */
  public Calendar getRequestedDeliverDate() {
    return requestedDeliverDate;
  }

  /**
   * Legt den Wert der requestedDeliverDate-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Calendar }
   */
  public void setRequestedDeliverDate(Calendar value) {
    this.requestedDeliverDate = value;
  }

  /**
   * Ruft den Wert der cancellationDate-Eigenschaft ab.
   * 
   * @return possible object is {@link Calendar }
   */
  public Calendar getCancellationDate() {
    return cancellationDate;
  }

  /**
   * Legt den Wert der cancellationDate-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Calendar }
   */
  public void setCancellationDate(Calendar value) {
    this.cancellationDate = value;
  }

  /**
   * Ruft den Wert der allowPartialSupply-Eigenschaft ab.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isAllowPartialSupply() {
    // Returns null when the element was absent. Unboxing the result straight into a boolean throws
    // NullPointerException in that case.
    return allowPartialSupply;
  }

  /**
   * Legt den Wert der allowPartialSupply-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Boolean }
   */
  public void setAllowPartialSupply(Boolean value) {
    this.allowPartialSupply = value;
  }

  /**
   * Ruft den Wert der allowBackorder-Eigenschaft ab.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isAllowBackorder() {
    // Returns null when the element was absent, so check for null before unboxing.
    return allowBackorder;
  }

  /**
   * Legt den Wert der allowBackorder-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Boolean }
   */
  public void setAllowBackorder(Boolean value) {
    this.allowBackorder = value;
  }

  /**
   * Ruft den Wert der deliveryNotes-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   */
  public String getDeliveryNotes() {
    return deliveryNotes;
  }

  /**
   * Legt den Wert der deliveryNotes-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   */
  public void setDeliveryNotes(String value) {
    this.deliveryNotes = value;
  }

}
