/*
 * Carries the header data of a purchase order from retailer to supplier on top of the shared
 * business-transaction base: dates, shipping, contract, currency and payment terms. For an order
 * the retailer sends and the supplier receives, so the retailer and supplier mailbox aliases map
 * onto the base class's sender and receiver mailboxes. The document is identified by the PO
 * number, and setOrderRetailerRef writes that PO number as well. Because of this, whichever of
 * setOrderRetailerRef and a direct setPoNumber call runs last decides the identification. The
 * transaction type is fixed to ORDER whatever orderType holds, and Lombok's FieldNameConstants
 * generates a nested enum of the field names.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.BusinessCurTransaction;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.OrderType;
import de.sollavex.pubx.model.enums.RequirementFlag;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrder;

import java.util.Calendar;

import lombok.experimental.FieldNameConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business Transaction Data transfer object, holding all attributes needed by the translator.
 */
@FieldNameConstants(asEnum = true)
public abstract class AbstractOrderDto<TOrderLineDto extends OrderLineDto> extends
        AbstractBusinessTransactionDto<TOrderLineDto, AddDataAttributeOrder> implements
        BusinessPositionTransaction<TOrderLineDto, AddDataAttributeOrder>, BusinessCurTransaction<AddDataAttributeOrder> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractOrderDto.class);
    private String orderKey;
    /**
     * Defaults to ORDER, so a DTO that never gets setOrderType still reports ORDER rather than
     * null.
     */
    private OrderType orderType = OrderType.ORDER;
    private String customerAccountNr;
    /**
     * Kept as the raw flag string; isAllowBackorder interprets it again on every call, so nothing
     * has to be refreshed after setRequirementFlags.
     */
    private String requirementFlags;

    private Calendar cancellationDate;
    private Calendar delayedBillingDate;
    private Calendar shippingRequestedDeliveryDate;
    private Calendar shippingHoldoffDate;
    private String shippingServiceLevel;
    private ShippingCarrierCode shippingCarrierCode;
    private String shippingCarrierName;
    private String offerCode;
    private String comment;
    private String retailerMail;
    private String buyerName;
    private String orderRetailerRef;
    private String deliveryNotes;
    private String releaseNumber;
    private String contractNumber;
    private String contractTypeCode;
    /**
     * Defaults to SHIP_DATE, while the matching retailerDateQualifierDate has no default and stays
     * null until it is set.
     */
    private ShipDateQualifier retailerDateQualifier = ShipDateQualifier.SHIP_DATE;
    private Calendar retailerDateQualifierDate;
    private String currencyPartyCode;
    private Currency currencyCode;
    private Calendar valueDate;
    /**
     * Boxed, so null means no payment term was given, as distinct from a term of 0 days.
     */
    private Integer paymentTermDays;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDocumentIdentification() {
        // The PO number is the order's document identifier, and setOrderRetailerRef keeps it equal
        // to the retailer reference.
        return getPoNumber();
    }

    /**
     * Alias for {@link #getSenderMailboxName()}.
     *
     * @return Retailers's Business Mailbox name.
     */
    @Override
    public String getRetailerMailboxName() {
        // On an order the retailer is the sending party, so the retailer mailbox is the sender
        // mailbox. AcknowledgementDto and CreditNoteDto map it the other way round.
        return getSenderMailboxName();
    }

    /**
     * Alias for {@link #setSenderMailboxName(String)}.
     */
    @Override
    public void setRetailerMailboxName(final String retailer) {
        setSenderMailboxName(retailer);
    }

    /**
     * Alias for {@link #getReceiverMailboxName()}.
     *
     * @return Supplier's Business Mailbox name.
     */
    @Override
    public String getSupplierMailboxName() {
        // The supplier receives the order, so its mailbox is the receiver mailbox of the base
        // class.
        return getReceiverMailboxName();
    }

    /**
     * Alias for {@link #setReceiverMailboxName(String)}.
     */
    @Override
    public void setSupplierMailboxName(final String supplier) {
        setReceiverMailboxName(supplier);
    }

    @Override
    public BusinessTransactionType getBusinessTransactionType() {
        // Fixed value that does not depend on orderType: an order whose orderType was changed
        // still reports BusinessTransactionType.ORDER.
        return BusinessTransactionType.ORDER;
    }

    /**
     * @return the key to reference this order as business key
     */
    public String getOrderKey() {
        return orderKey;
    }

    /**
     * @param orderKey the key to reference this order as business key
     */
    public void setOrderKey(final String orderKey) {
        this.orderKey = orderKey;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(final OrderType orderType) {
        this.orderType = orderType;
    }

    public String getCustomerAccountNr() {
        return customerAccountNr;
    }

    public void setCustomerAccountNr(final String customerAccountNr) {
        this.customerAccountNr = customerAccountNr;
    }

    public String getRequirementFlags() {
        return requirementFlags;
    }

    public void setRequirementFlags(final String requirementFlags) {
        this.requirementFlags = requirementFlags;
    }

    public Boolean isAllowBackorder() {
        // Delegates to RequirementFlag with the current flag string and returns its result as a
        // boxed Boolean.
        return RequirementFlag.isAllowBackorder(getRequirementFlags());
    }

    public Calendar getCancellationDate() {
        return cancellationDate;
    }

    public void setCancellationDate(final Calendar cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public Calendar getDelayedBillingDate() {
        return delayedBillingDate;
    }

    public void setDelayedBillingDate(final Calendar delayedBillingDate) {
        this.delayedBillingDate = delayedBillingDate;
    }

    public Calendar getShippingHoldoffDate() {
        return shippingHoldoffDate;
    }

    public void setShippingHoldoffDate(final Calendar shippingHoldoffDate) {
        this.shippingHoldoffDate = shippingHoldoffDate;
    }

    public String getShippingServiceLevel() {
        return shippingServiceLevel;
    }

    public void setShippingServiceLevel(final String shippingServiceLevel) {
        this.shippingServiceLevel = shippingServiceLevel;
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

    public String getOfferCode() {
        return offerCode;
    }


    public void setOfferCode(final String offerCode) {
        this.offerCode = offerCode;
    }

    /**
     * @return notes from the retailer to the supplier
     */
    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public Calendar getShippingRequestedDeliveryDate() {
        return shippingRequestedDeliveryDate;
    }

    public void setShippingRequestedDeliveryDate(final Calendar shippingRequestedDeliveryDate) {
        this.shippingRequestedDeliveryDate = shippingRequestedDeliveryDate;
    }

    public String getRetailerMail() {
        return retailerMail;
    }

    public void setRetailerMail(final String retailerMail) {
        this.retailerMail = retailerMail;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(final String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderRetailerRef() {
        return orderRetailerRef;
    }

    /**
     * Also sets the PO number to the given reference.
     */
    public void setOrderRetailerRef(final String orderRetailerRef) {
        this.orderRetailerRef = orderRetailerRef;
        // The PO number is overwritten with the same value, null included, so any PO number set
        // earlier is lost. A later direct setPoNumber call makes the two values differ again.
        this.setPoNumber(orderRetailerRef);
    }

    public String getDeliveryNotes() {
        return deliveryNotes;
    }

    public void setDeliveryNotes(final String deliveryNotes) {
        this.deliveryNotes = deliveryNotes;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(final String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(final String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getContractTypeCode() {
        return contractTypeCode;
    }

    public void setContractTypeCode(final String contractTypeCode) {
        this.contractTypeCode = contractTypeCode;
    }

    public ShipDateQualifier getRetailerDateQualifier() {
        return retailerDateQualifier;
    }

    public void setRetailerDateQualifier(final ShipDateQualifier retailerDateQualifier) {
        this.retailerDateQualifier = retailerDateQualifier;
    }

    public Calendar getRetailerDateQualifierDate() {
        return retailerDateQualifierDate;
    }

    public void setRetailerDateQualifierDate(final Calendar retailerDateQualifierDate) {
        this.retailerDateQualifierDate = retailerDateQualifierDate;
    }

    /**
     * The currency party and currency code fields satisfy BusinessCurTransaction; each stays null
     * until its setter is called.
     */
    @Override
    public String getCurrencyPartyCode() {
        return currencyPartyCode;
    }

    @Override
    public void setCurrencyPartyCode(final String currencyPartyCode) {
        this.currencyPartyCode = currencyPartyCode;
    }

    @Override
    public Currency getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void setCurrencyCode(final Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Calendar getValueDate() {
        return valueDate;
    }

    public void setValueDate(final Calendar valueDate) {
        this.valueDate = valueDate;
    }

    public Integer getPaymentTermDays() {
        return paymentTermDays;
    }

    public void setPaymentTermDays(final Integer paymentTermDays) {
        this.paymentTermDays = paymentTermDays;
    }

    @Override
    public String toString() {
        // Covers only part of the state: the requirement flags, the dates, the shipping fields,
        // the offer code and the order date. Keys, parties, contract and currency data are left
        // out.
        final StringBuilder sb = new StringBuilder("AbstractOrderDto{");
        sb.append("requirementFlags='").append(requirementFlags).append('\'');
        // Calendar values are appended through Calendar.toString, which prints a long dump of the
        // fields rather than a formatted date.
        sb.append(", cancellationDate='").append(cancellationDate).append('\'');
        sb.append(", delayedBillingDate='").append(delayedBillingDate).append('\'');
        sb.append(", shippingRequestedDeliveryDate='").append(shippingRequestedDeliveryDate).append('\'');
        sb.append(", shippingHoldoffDate='").append(shippingHoldoffDate).append('\'');
        sb.append(", shippingServiceLevel='").append(shippingServiceLevel).append('\'');
        sb.append(", shippingCarrierCode='").append(shippingCarrierCode).append('\'');
        sb.append(", offerCode='").append(offerCode).append('\'');
        // The order date lives in the base class and is read through its getter, not through a
        // field of this class.
        sb.append(", orderDate='").append(this.getOrderDate()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
