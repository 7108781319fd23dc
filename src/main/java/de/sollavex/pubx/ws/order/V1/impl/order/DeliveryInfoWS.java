package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Legt Infos zur Auslieferung fest
 * 
 * <p>
 * Java-Klasse für DeliveryInfoType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="DeliveryInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ShippingNoticeNumber" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="ShippingDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="QuantityShipped" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         &lt;element name="ShippingCarrierCode" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="ShippingCarrierName" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *         &lt;element name="DeliveryDate" type="{http://www.w3.org/2001/XMLSchema}date" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="DeliverySignature" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TrackingNumber" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliveryInfoType", propOrder = {
    "shippingNoticeNumber",
    "shippingDate",
    "quantityShipped",
    "shippingCarrierCode", "shippingCarrierName",
    "deliveryDate",
    "deliverySignature",
    "trackingNumber"
})
public class DeliveryInfoWS implements Serializable {

  // Binds DeliveryInfoType with FIELD access, so JAXB reads and writes these fields directly and
  // the getters and setters never run during marshalling or unmarshalling. Every element is
  // optional, so any field may be null after unmarshalling.
  private final static long serialVersionUID = 1l;
  // The XML sequence follows propOrder, not the order the fields are declared in. Every propOrder
  // entry must match a field name exactly, or the JAXB context fails to build.
  @XmlElement(name = "ShippingNoticeNumber")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String shippingNoticeNumber;
  // type = String.class declares the XML-side value as text. DateAdapter converts between that
  // xs:date text and Calendar in both directions.
  @XmlElement(name = "ShippingDate", type = String.class)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected Calendar shippingDate;
  // nonNegativeInteger only describes the schema type. The Integer field itself accepts negative
  // values and null, and null leaves the element out.
  @XmlElement(name = "QuantityShipped")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Integer quantityShipped;
  // The token text has to match one of the ShippingCarrierCode enum's XML values to bind to a
  // constant.
  @XmlElement(name = "ShippingCarrierCode")
  @XmlSchemaType(name = "token")
  protected ShippingCarrierCode shippingCarrierCode;
  @XmlElement(name = "ShippingCarrierName")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String shippingCarrierName;
  // Repeated DeliveryDate elements fill this list in document order, and DateAdapter converts each
  // entry on its own.
  @XmlElement(name = "DeliveryDate", type = String.class)
  @XmlJavaTypeAdapter(DateAdapter.class)
  @XmlSchemaType(name = "date")
  protected List<Calendar> deliveryDate;
  // Each signature is collapsed on its own, so whitespace inside one entry never merges it with
  // the next.
  @XmlElement(name = "DeliverySignature")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected List<String> deliverySignature;
  @XmlElement(name = "TrackingNumber")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected List<String> trackingNumber;

  /**
   * Ruft den Wert der shippingNoticeNumber-Eigenschaft ab.
   * 
   * @return possible object is {@link String }
   */
  public String getShippingNoticeNumber() {
    return shippingNoticeNumber;
  }

  /**
   * Legt den Wert der shippingNoticeNumber-Eigenschaft fest.
   * 
   * @param value allowed object is {@link String }
   */
  public void setShippingNoticeNumber(String value) {
    this.shippingNoticeNumber = value;
  }

  /**
   * Ruft den Wert der shippingDate-Eigenschaft ab.
   * 
   * @return possible object is {@link Calendar }
   */
  public Calendar getShippingDate() {
    return shippingDate;
  }

  /**
   * Legt den Wert der shippingDate-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Calendar }
   */
  public void setShippingDate(Calendar value) {
    this.shippingDate = value;
  }

  /**
   * Ruft den Wert der quantityShipped-Eigenschaft ab.
   * 
   * @return possible object is {@link Integer }
   */
  public Integer getQuantityShipped() {
    return quantityShipped;
  }

  /**
   * Legt den Wert der quantityShipped-Eigenschaft fest.
   * 
   * @param value allowed object is {@link Integer }
   */
  public void setQuantityShipped(Integer value) {
    this.quantityShipped = value;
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
   * Gets the value of the deliveryDate property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the deliveryDate property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getDeliveryDate().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Calendar }
   * 
   * 
   */
  public List<Calendar> getDeliveryDate() {
    // With field access, unmarshalling leaves this field null when no DeliveryDate element is
    // present. The lazy creation here means callers never see null. An empty list marshals to no
    // elements, the same as a null field.
    if (deliveryDate == null) {
      deliveryDate = new ArrayList<Calendar>();
    }
    return this.deliveryDate;
  }

  /**
   * Gets the value of the deliverySignature property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the deliverySignature property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getDeliverySignature().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   * 
   */
  public List<String> getDeliverySignature() {
    // Same lazy creation as getDeliveryDate: this never returns null, and repeated calls return
    // the same list instance.
    if (deliverySignature == null) {
      deliverySignature = new ArrayList<String>();
    }
    return this.deliverySignature;
  }

  /**
   * Gets the value of the trackingNumber property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the trackingNumber property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getTrackingNumber().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   * 
   */
  public List<String> getTrackingNumber() {
    // Same lazy creation as getDeliveryDate: this never returns null, and an empty list writes no
    // TrackingNumber elements.
    if (trackingNumber == null) {
      trackingNumber = new ArrayList<String>();
    }
    return this.trackingNumber;
  }

}
