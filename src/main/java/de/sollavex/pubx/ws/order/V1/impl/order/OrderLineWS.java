package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Gemeinsamer Bereich pro Bestellposition
 * 
 * <p>
 * Java-Klasse für OrderLineType complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="OrderLineType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://orders.example/ws/order/V1}AbstractOrderLineType">
 *       &lt;sequence>
 *         &lt;element name="AllowBackorder" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="AllowPartialSupply" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
@XmlType(name = "OrderLineType", propOrder = {
    "allowBackorder",
    "allowPartialSupply",
    "supplierSpecific"
})
public class OrderLineWS extends AbstractOrderLineWS implements Serializable {

  // Binds OrderLineType on top of AbstractOrderLineWS, whose properties precede these three in the
  // XML sequence.
  private final static long serialVersionUID = 1l;
  // Boolean so that an absent element stays null, distinct from false. Callers that unbox the
  // value must handle null.
  @XmlElement(name = "AllowBackorder")
  protected Boolean allowBackorder;
  // Has the same three states as allowBackorder: null for absent, true, and false.
  @XmlElement(name = "AllowPartialSupply")
  protected Boolean allowPartialSupply;
  // This class's own SupplierSpecific type. The identically shaped nested classes elsewhere cannot
  // be assigned to it.
  @XmlElement(name = "SupplierSpecific")
  protected SupplierSpecific supplierSpecific;

  /**
   * Ruft den Wert der allowBackorder-Eigenschaft ab.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isAllowBackorder() {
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
   * Ruft den Wert der allowPartialSupply-Eigenschaft ab.
   * 
   * @return possible object is {@link Boolean }
   */
  public Boolean isAllowPartialSupply() {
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
    // Holds one extension element. With lax = true, known element names become their JAXB classes
    // and unknown ones stay DOM Elements.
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
