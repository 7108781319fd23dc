/*
 * Describes one invoice as a mutable bean on top of the shared business-transaction base, adding
 * invoice numbers, dates, tax, shipping, carrier and currency values, with positions typed as
 * InvoicePositionDto. Some interface methods answer from other state instead of a field of their
 * own. The document identification is the invoice number, the retailer and supplier mailbox names
 * read and write the base class's receiver and sender mailbox names, and the transaction type is
 * fixed to INVOICE. Every other accessor reads or writes one field with no checks, so each value
 * stays null until it is set.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.BusinessCurTransaction;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.VatPartType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeInvoice;

import java.math.BigDecimal;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class InvoiceDto extends
    AbstractBusinessTransactionDto<InvoicePositionDto, AddDataAttributeInvoice>
    implements
    BusinessPositionTransaction<InvoicePositionDto, AddDataAttributeInvoice>,
    BusinessCurTransaction<AddDataAttributeInvoice> {

  private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceDto.class);

  private String invoiceNumber;

  private Calendar shipDate;

  private Calendar invoiceDate;

  private Integer paymentTermsDate;

  private BigDecimal invoiceTaxGst;

  private Calendar invoiceTaxPointDate;

  private BigDecimal invoiceTaxState;

  private BigDecimal invoiceShipping;

  private BigDecimal invoiceShippingTax;

  /**
   * The shipping tax is kept as an amount, a rate and a VatPartType with nothing linking them, so
   * a caller setting one must set the others itself.
   */
  private VatPartType invoiceShippingTaxRateType;

  private BigDecimal invoiceShippingTaxRate;

  /**
   * Stored as given; it is not recomputed from the tax and shipping amounts.
   */
  private BigDecimal invoiceTotal;

  private ShippingCarrierCode shippingCarrierCode;

  private String shippingCarrierName;

  private String deliveryNoteNumber;

  private String shippingCarrierType;

  private String packagingSlipNr;

  private String ladingNr;
  
  private BigDecimal amount2;
  private BigDecimal amount3;
  private String currencyPartyCode;
  private Currency currencyCode;
  private String releaseNumber;
  private String transactionTypeCode;
  private String originalInvoiceNumber;
  private String comment;

  public InvoiceDto() {
  }

  /**
   * Returns the invoice number, so the document identity is null until setInvoiceNumber is called
   * and changes whenever that setter is called again.
   */
  @Override
  public String getDocumentIdentification() {
    return getInvoiceNumber();
  }

  /**
   * Retailer is an alias for the receiver mailbox kept in the base class: a value set here is
   * returned by getReceiverMailboxName, and the other way round.
   */
  @Override
  public String getRetailerMailboxName() {
    return getReceiverMailboxName();
  }

  @Override
  public void setRetailerMailboxName(final String retailer) {
    setReceiverMailboxName(retailer);
  }

  /**
   * Supplier is an alias for the sender mailbox in the base class, so setSupplierMailboxName and
   * setSenderMailboxName overwrite the same value.
   */
  @Override
  public String getSupplierMailboxName() {
    return getSenderMailboxName();
  }

  @Override
  public void setSupplierMailboxName(final String supplier) {
    setSenderMailboxName(supplier);
  }

  /**
   * Constant for every instance and independent of all fields, so code that dispatches on the type
   * treats each InvoiceDto as an invoice.
   */
  @Override
  public BusinessTransactionType getBusinessTransactionType() {
    return BusinessTransactionType.INVOICE;
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  public void setInvoiceNumber(final String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  public Calendar getShipDate() {
    return shipDate;
  }

  /**
   * Stores the given Calendar reference itself, so changing that Calendar afterwards also changes
   * the ship date held here. The other Calendar setters behave the same way.
   */
  public void setShipDate(final Calendar shipDate) {
    this.shipDate = shipDate;
  }

  public Calendar getInvoiceDate() {
    return invoiceDate;
  }

  public void setInvoiceDate(final Calendar invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public Integer getPaymentTermsDate() {
    return paymentTermsDate;
  }

  /**
   * Despite its name, this writes paymentTermsDate, the same field that setPaymentTermsDate
   * writes, and getPaymentTermsDate returns whichever of the two was called last.
   */
  public void setPaymentTermDays(final Integer paymentTermsDate) {
    this.paymentTermsDate = paymentTermsDate;
  }

  public BigDecimal getInvoiceTaxGst() {
    return invoiceTaxGst;
  }

  public void setInvoiceTaxGst(final BigDecimal invoiceTaxGst) {
    this.invoiceTaxGst = invoiceTaxGst;
  }

  public BigDecimal getInvoiceTaxState() {
    return invoiceTaxState;
  }

  public void setInvoiceTaxState(final BigDecimal invoiceTaxState) {
    this.invoiceTaxState = invoiceTaxState;
  }

  public BigDecimal getInvoiceShipping() {
    return invoiceShipping;
  }

  public void setInvoiceShipping(final BigDecimal invoiceShipping) {
    this.invoiceShipping = invoiceShipping;
  }

  public BigDecimal getInvoiceShippingTax() {
    return invoiceShippingTax;
  }

  public void setInvoiceShippingTax(final BigDecimal invoiceShippingTax) {
    this.invoiceShippingTax = invoiceShippingTax;
  }

  public BigDecimal getInvoiceTotal() {
    return invoiceTotal;
  }

  public void setInvoiceTotal(final BigDecimal invoiceTotal) {
    this.invoiceTotal = invoiceTotal;
  }

  public ShippingCarrierCode getShippingCarrierCode() {
    return shippingCarrierCode;
  }

  public void setShippingCarrierCode(final ShippingCarrierCode shippingCarrierCode) {
    this.shippingCarrierCode = shippingCarrierCode;
  }

  public String getShippingCarrierName() {
    return shippingCarrierName;
  }

  public void setShippingCarrierName(final String shippingCarrierName) {
    this.shippingCarrierName = shippingCarrierName;
  }

  public String getShippingCarrierType() {
    return shippingCarrierType;
  }

  public void setShippingCarrierType(final String shippingCarrierType) {
    this.shippingCarrierType = shippingCarrierType;
  }

  public String getPackagingSlipNr() {
    return packagingSlipNr;
  }

  public void setPackagingSlipNr(final String packagingSlipNr) {
    this.packagingSlipNr = packagingSlipNr;
  }

  public String getLadingNr() {
    return ladingNr;
  }

  public void setLadingNr(final String ladingNr) {
    this.ladingNr = ladingNr;
  }

  public BigDecimal getAmount2() {
    return amount2;
  }

  public void setAmount2(BigDecimal amount2) {
    this.amount2 = amount2;
  }

  public BigDecimal getAmount3() {
    return amount3;
  }

  public void setAmount3(BigDecimal amount3) {
    this.amount3 = amount3;
  }
  
  /**
   * The currency party code and currency code fulfil BusinessCurTransaction and are plain fields
   * with no link between them.
   */
  @Override
  public String getCurrencyPartyCode() {
    return currencyPartyCode;
  }

  @Override
  public void setCurrencyPartyCode(String currencyPartyCode) {
    this.currencyPartyCode = currencyPartyCode;
  }

  @Override
  public Currency getCurrencyCode() {
    return currencyCode;
  }

  @Override
  public void setCurrencyCode(Currency currencyCode) {
    this.currencyCode = currencyCode;
  }

  public String getReleaseNumber() {
    return releaseNumber;
  }

  public void setReleaseNumber(String releaseNumber) {
    this.releaseNumber = releaseNumber;
  }

  public String getTransactionTypeCode() {
    return transactionTypeCode;
  }

  public void setTransactionTypeCode(String transactionTypeCode) {
    this.transactionTypeCode = transactionTypeCode;
  }

  public String getOriginalInvoiceNumber() {
    return originalInvoiceNumber;
  }

  public void setOriginalInvoiceNumber(String originalInvoiceNumber) {
    this.originalInvoiceNumber = originalInvoiceNumber;
  }

  public VatPartType getInvoiceShippingTaxRateType() {
    return invoiceShippingTaxRateType;
  }

  public void setInvoiceShippingTaxRateType(VatPartType invoiceShippingTaxRateType) {
    this.invoiceShippingTaxRateType = invoiceShippingTaxRateType;
  }

  public String getDeliveryNoteNumber() {
    return deliveryNoteNumber;
  }

  public void setDeliveryNoteNumber(String deliveryNoteNumber) {
    this.deliveryNoteNumber = deliveryNoteNumber;
  }

  /**
   * Second writer of paymentTermsDate next to setPaymentTermDays; both store the value unchanged.
   */
  public void setPaymentTermsDate(Integer paymentTermsDate) {
    this.paymentTermsDate = paymentTermsDate;
  }

  public Calendar getInvoiceTaxPointDate() {
    return invoiceTaxPointDate;
  }

  public void setInvoiceTaxPointDate(Calendar invoiceTaxPointDate) {
    this.invoiceTaxPointDate = invoiceTaxPointDate;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public BigDecimal getInvoiceShippingTaxRate() {
    return invoiceShippingTaxRate;
  }

  public void setInvoiceShippingTaxRate(BigDecimal invoiceShippingTaxRate) {
    this.invoiceShippingTaxRate = invoiceShippingTaxRate;
  }

  /**
   * Lists thirteen fields in a fixed order, each wrapped in single quotes; a null field prints as
   * 'null', and Calendar values use Calendar's own long toString. Left out are the tax point date,
   * the shipping tax and its rate and type, amount2 and amount3, the currency values, the release
   * and transaction type codes, the original invoice and delivery note numbers, the carrier name
   * and anything held by the base class.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("InvoiceDto{");
    sb.append("invoiceNumber='").append(invoiceNumber).append('\'');
    sb.append(", shipDate='").append(shipDate).append('\'');
    sb.append(", invoiceDate='").append(invoiceDate).append('\'');
    sb.append(", paymentTermsDate='").append(paymentTermsDate).append('\'');
    sb.append(", invoiceTaxGst='").append(invoiceTaxGst).append('\'');
    sb.append(", invoiceTaxState='").append(invoiceTaxState).append('\'');
    sb.append(", comment='").append(comment).append('\'');
    sb.append(", invoiceShipping='").append(invoiceShipping).append('\'');
    sb.append(", invoiceTotal='").append(invoiceTotal).append('\'');
    sb.append(", shippingCarrierCode='").append(shippingCarrierCode).append('\'');
    sb.append(", shippingCarrierType='").append(shippingCarrierType).append('\'');
    sb.append(", packagingSlipNr='").append(packagingSlipNr).append('\'');
    sb.append(", ladingNr='").append(ladingNr).append('\'');
    sb.append('}');
    return sb.toString();
  }

  
}
