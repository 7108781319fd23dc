package de.sollavex.pubx.ws.order.V1.impl.order;

import de.sollavex.commons.client.soap.adapter.DateAdapter;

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
 * Fields are bound directly, and the elements follow propOrder. Each entry must match a field name
 * exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInfoType", propOrder = { "invoiceNumber", "invoiceDate", "quantityInvoiced" })
public class PaymentInfoWS implements Serializable
{
   private static final long         serialVersionUID = 1L;

   // Whitespace is trimmed and inner runs collapsed on unmarshal, so " R  1 " becomes "R 1".
   // required affects only a generated schema.
   @XmlElement(name = "InvoiceNumber", required = true)
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   @XmlSchemaType(name = "token")
   protected String                  invoiceNumber;

   // On the XML side this is text, and DateAdapter converts it to and from Calendar. The schema
   // type is date.
   @XmlElement(name = "InvoiceDate", type = String.class)
   @XmlJavaTypeAdapter(DateAdapter.class)
   @XmlSchemaType(name = "date")
   protected Calendar                invoiceDate;

   // The schema allows 0 and up. The setter accepts any Integer without a range check, and null
   // omits the element.
   @XmlElement(name = "QuantityInvoiced")
   @XmlSchemaType(name = "nonNegativeInteger")
   protected Integer                 quantityInvoiced;

   /**
    * Ruft den Wert der invoiceNumber-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link String }
    *    
    */
   public String getInvoiceNumber()
   {
      return invoiceNumber;
   }

   /**
    * Legt den Wert der invoiceNumber-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link String }
    *    
    */
   public void setInvoiceNumber(String value)
   {
      this.invoiceNumber = value;
   }

   /**
    * Ruft den Wert der invoiceDate-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link Calendar }
    *    
    */
   public Calendar getInvoiceDate()
   {
      return invoiceDate;
   }

   /**
    * Legt den Wert der invoiceDate-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link Calendar }
    *    
    */
   public void setInvoiceDate(Calendar value)
   {
      this.invoiceDate = value;
   }

   /**
    * Ruft den Wert der quantityInvoiced-Eigenschaft ab.
    * 
    * @return
    *    possible object is
    *    {@link Integer }
    *    
    */
   public Integer getQuantityInvoiced()
   {
      return quantityInvoiced;
   }

   /**
    * Legt den Wert der quantityInvoiced-Eigenschaft fest.
    * 
    * @param value
    *    allowed object is
    *    {@link Integer }
    *    
    */
   public void setQuantityInvoiced(Integer value)
   {
      this.quantityInvoiced = value;
   }

}
