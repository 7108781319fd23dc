/*
 * Extends the shared position base with the invoiced quantity, two dates and the detail rows of
 * one invoice line; Lombok generates the accessors, toString and both constructors.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.adddata.AddDataAttributeInvoiceLine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class InvoicePositionDto extends AbstractBusinessTransactionPositionDto<AddDataAttributeInvoiceLine> {

  private Integer quantityInvoiced;

  private Calendar dateOfDocument;

  private Calendar dateOrderPlacedByCustomer;
  
  /**
   * Starts empty with the no-argument constructor, while the all-arguments constructor assigns the
   * given list as it is, which may be null.
   */
  private List<InvoicePositionDetail> invoicePositionDetails = new ArrayList<>();

}
