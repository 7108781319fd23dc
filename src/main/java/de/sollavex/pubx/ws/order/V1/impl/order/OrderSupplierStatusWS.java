package de.sollavex.pubx.ws.order.V1.impl.order;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field access means JAXB sets and reads these fields directly. Superclass elements precede
 * OrderLines and SupplierSpecific, whose order follows propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderSupplierStatusType", propOrder = { "orderLines", "supplierSpecific" })
public class OrderSupplierStatusWS extends AbstractOrderWS implements Serializable
{
   // A different value makes earlier serialized instances incompatible.
   private static final long          serialVersionUID = 1L;

   // Mandatory only in a generated schema. The setter and JAXB accept null without complaint.
   @XmlElement(name = "OrderLines", required = true)
   protected OrderLines               orderLines;

   @XmlElement(name = "SupplierSpecific")
   protected SupplierSpecific         supplierSpecific;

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
      private static final long              serialVersionUID = 1L;

      @XmlElement(name = "OrderLine", required = true)
      protected List<OrderLineSupplierStatusWS> orderLine;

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
       * {@link OrderLineSupplierStatusWS }
       * 
       * 
       */
      public List<OrderLineSupplierStatusWS> getOrderLine()
      {
         // The list is built lazily on first access, so callers never see null. Until then the
         // field stays null, including after unmarshalling a document with no OrderLine elements.
         if (orderLine == null)
         {
            orderLine = new ArrayList<OrderLineSupplierStatusWS>();
         }
         return this.orderLine;
      }

   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "any" })
   public static class SupplierSpecific implements Serializable
   {
      private static final long serialVersionUID = 1L;

      // In lax mode a known element is unmarshalled to its class and an unknown one is kept as a
      // DOM Element. This holds a single object.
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
