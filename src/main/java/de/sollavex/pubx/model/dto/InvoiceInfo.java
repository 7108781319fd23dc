/*
 * Declares read and write access to an invoice number and an invoice date for any type that
 * carries them.
 */
package de.sollavex.pubx.model.dto;

import java.util.Calendar;

public interface InvoiceInfo {

  String getInvoiceNr();

  void setInvoiceNr(String invoiceNr);
  
  Calendar getInvoiceDate();

  void setInvoiceDate(Calendar invoiceDate);

}
