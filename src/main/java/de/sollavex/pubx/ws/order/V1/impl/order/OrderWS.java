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
 * JAXB binds the fields directly. propOrder fixes the element sequence after the inherited
 * elements, and it must list every field by its exact name. A renamed field that is not updated
 * there makes context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderType", propOrder = { "retailerEMail", "delivery", "payment", "orderLines", "supplierSpecific" })
public class OrderWS extends AbstractOrderWS implements Serializable
{
   // Changing this breaks deserialization of instances serialized earlier.
   private static final long serialVersionUID = 1L;

   // On unmarshal the adapter trims the text and collapses inner whitespace runs to one space, so
   // "  a   b " becomes "a b". A value set through the setter is written unchanged.
   @XmlElement(name = "RetailerEMail")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   @XmlSchemaType(name = "token")
   protected String          retailerEMail;

   // Optional: a null delivery leaves the element out.
   @XmlElement(name = "Delivery")
   protected DeliveryWS      delivery;

   // Optional as well. A null payment omits the element.
   @XmlElement(name = "Payment")
   protected PaymentWS       payment;

   // Mandatory only in a generated schema. Nothing here prevents a null value.
   @XmlElement(name = "OrderLines", required = true)
   protected OrderLines      orderLines;

   @XmlElement(name = "SupplierSpecific")
   protected SupplierSpecific supplierSpecific;

   /**
    * Ruft den Wert der retailerEMail-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link String }
    *    
    */
   public String getRetailerEMail()
   {
      return retailerEMail;
   }

   /**
    * Legt den Wert der retailerEMail-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link String }
    *    
    */
   public void setRetailerEMail(String value)
   {
      this.retailerEMail = value;
   }

   /**
    * Ruft den Wert der delivery-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link DeliveryWS }
    *    
    */
   public DeliveryWS getDelivery()
   {
      return delivery;
   }

   /**
    * Legt den Wert der delivery-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link DeliveryWS }
    *    
    */
   public void setDelivery(DeliveryWS value)
   {
      this.delivery = value;
   }

   /**
    * Ruft den Wert der payment-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link PaymentWS }
    *    
    */
   public PaymentWS getPayment()
   {
      return payment;
   }

   /**
    * Legt den Wert der payment-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link PaymentWS }
    *    
    */
   public void setPayment(PaymentWS value)
   {
      this.payment = value;
   }

   /**
    * Ruft den Wert der orderLines-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link OrderLines }
    *    
    */
   public OrderLines getOrderLines()
   {
      return orderLines;
   }

   /**
    * Legt den Wert der orderLines-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link OrderLines }
    *    
    */
   public void setOrderLines(OrderLines value)
   {
      this.orderLines = value;
   }

   /**
    * Ruft den Wert der supplierSpecific-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link SupplierSpecific }
    *    
    */
   public SupplierSpecific getSupplierSpecific()
   {
      return supplierSpecific;
   }

   /**
    * Legt den Wert der supplierSpecific-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link SupplierSpecific }
    *    
    */
   public void setSupplierSpecific(SupplierSpecific value)
   {
      this.supplierSpecific = value;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "orderLine" })
   public static class OrderLines implements Serializable
   {
      private static final long      serialVersionUID = 1L;

      @XmlElement(name = "OrderLine", required = true)
      protected List<OrderLineWS> orderLine;

      /**
       * Gets the value of the orderLine property.
       * 
       * <p>
       * This accessor method returns a reference to the live list,
       * not a snapshot. Therefore any modification you make to the
       * returned list will be present inside the JAXB object.
       * This is why there is not a <CODE>set</CODE> method for the orderLine property.
       * 
       * <p>
       * For example, to add a new item, do as follows:
       * <pre>
       *    getOrderLine().add(newItem);
       * </pre>
       * 
       * 
       * <p>
       * Objects of the following type(s) are allowed in the list
       * {@link OrderLineWS }
       * 
       * 
       */
      public List<OrderLineWS> getOrderLine()
      {
         // Creates the list on first access, so this never returns null. After unmarshalling a
         // document with no OrderLine elements, the field stays null until called.
         if (orderLine == null)
         {
            orderLine = new ArrayList<OrderLineWS>();
         }
         return this.orderLine;
      }

   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "any" })
   public static class SupplierSpecific implements Serializable
   {
      private static final long serialVersionUID = 1L;

      // Lax mode unmarshals an element known to the context into its bound class. It keeps any
      // other element as a DOM Element. Only one object fits.
      @XmlAnyElement(lax = true)
      protected Object          any;

      /**
       * Ruft den Wert der any-Eigenschaft ab.
       * 
       * @return
       *    possible object is
       *    {@link Object }
       *    
       */
      public Object getAny()
      {
         return any;
      }

      /**
       * Legt den Wert der any-Eigenschaft fest.
       * 
       * @param value
       *    allowed object is
       *    {@link Object }
       *    
       */
      public void setAny(Object value)
      {
         this.any = value;
      }
   }

}
