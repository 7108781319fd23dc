package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * JAXB binds the fields, not the accessors. propOrder must name both fields exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentType", propOrder = { "paymentTermDays", "valueDateOfInvoice" })
public class PaymentWS implements Serializable
{
   private static final long         serialVersionUID = 1L;

   // A positive integer in the schema means 1 or more, so 0 falls outside it. Nothing here checks
   // the range, and null omits the element.
   @XmlElement(name = "PaymentTermDays")
   @XmlSchemaType(name = "positiveInteger")
   protected Integer                 paymentTermDays;

   // The XML value is text, which DateAdapter converts to and from Calendar.
   @XmlElement(name = "ValueDateOfInvoice", type = String.class)
   @XmlJavaTypeAdapter(DateAdapter.class)
   @XmlSchemaType(name = "date")
   protected Calendar                valueDateOfInvoice;

   /**
    * Ruft den Wert der paymentTermDays-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link Integer }
    *    
    */
   public Integer getPaymentTermDays()
   {
      return paymentTermDays;
   }

   /**
    * Legt den Wert der paymentTermDays-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link Integer }
    *    
    */
   public void setPaymentTermDays(Integer value)
   {
      this.paymentTermDays = value;
   }

   /**
    * Ruft den Wert der valueDateOfInvoice-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link Calendar }
    *    
    */
   public Calendar getValueDateOfInvoice()
   {
      return valueDateOfInvoice;
   }

   /**
    * Legt den Wert der valueDateOfInvoice-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link Calendar }
    *    
    */
   public void setValueDateOfInvoice(Calendar value)
   {
      this.valueDateOfInvoice = value;
   }

}
