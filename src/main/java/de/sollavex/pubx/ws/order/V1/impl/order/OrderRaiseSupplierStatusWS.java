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
 * Fields are bound directly, so JAXB fills and reads them without calling the accessors below.
 * Elements inherited from AbstractOrderWS come first, then the fields in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderRaiseSupplierStatusType", propOrder = { "orderLines", "supplierSpecific" })
public class OrderRaiseSupplierStatusWS extends AbstractOrderWS implements Serializable
{
   // Changing this value stops previously serialized instances from deserializing.
   private static final long                       serialVersionUID = 1L;

   // required only marks the element as mandatory in a generated schema. Nothing in this class
   // rejects a null value.
   @XmlElement(name = "OrderLines", required = true)
   protected OrderLines                            orderLines;

   @XmlElement(name = "SupplierSpecific")
   protected SupplierSpecific                      supplierSpecific;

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
      private static final long serialVersionUID = 1L;
      @XmlElement(name = "OrderLine", required = true)
      protected List<OrderLineRaiseSupplierStatusWS> orderLine;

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
       * {@link OrderLineRaiseSupplierStatusWS }
       * 
       * 
       */
      public List<OrderLineRaiseSupplierStatusWS> getOrderLine()
      {
         // The list is created on first read, so this never returns null. With field access, a
         // document without any OrderLine leaves the field null until this call.
         if (orderLine == null)
         {
            orderLine = new ArrayList<OrderLineRaiseSupplierStatusWS>();
         }
         return this.orderLine;
      }

   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "any" })
   public static class SupplierSpecific implements Serializable
   {
      private static final long serialVersionUID = 1L;

      // With lax, an element known to the JAXB context becomes an instance of its bound class. Any
      // other element stays a DOM Element. The field holds one object.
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
