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
 * JAXB binds the fields, not the accessors. propOrder must name each field exactly, or creating
 * the JAXB context fails. Inherited elements are written before these two.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderStatusType", propOrder = { "orderLines", "supplierSpecific" })
public class OrderStatusWS extends AbstractOrderWS implements Serializable
{
   // Keep this value stable, or previously serialized instances can no longer be read back.
   private static final long              serialVersionUID = 1L;

   // The required flag matters only for schema generation. A null value here passes unchecked.
   @XmlElement(name = "OrderLines", required = true)
   protected OrderLines                   orderLines;

   @XmlElement(name = "SupplierSpecific")
   protected SupplierSpecific             supplierSpecific;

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
      private static final long             serialVersionUID = 1L;

      @XmlElement(name = "OrderLine", required = true)
      protected List<OrderLineStatusWS> orderLine;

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
       * {@link OrderLineStatusWS }
       * 
       * 
       */
      public List<OrderLineStatusWS> getOrderLine()
      {
         // This getter is the only place the list gets created, so callers always receive a live,
         // non-null list. The field itself can still be null after unmarshalling.
         if (orderLine == null)
         {
            orderLine = new ArrayList<OrderLineStatusWS>();
         }
         return this.orderLine;
      }

   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "any" })
   public static class SupplierSpecific implements Serializable
   {
      private static final long serialVersionUID = 1L;

      // Lax mode turns a recognised element into its bound class and keeps an unrecognised one as
      // a DOM Element. There is room for only one object.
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
