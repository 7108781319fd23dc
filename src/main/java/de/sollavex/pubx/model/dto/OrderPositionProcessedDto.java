/*
 * Extends an order line with what happened to it after ordering: acknowledged, shipped and
 * invoiced quantities, the numbers and dates of the acknowledgement, shipping notice and invoice,
 * and processing and product statuses kept separately for the shipped, backordered and canceled
 * parts. It implements ProcessingStatusInfo, so code written against that interface reads and
 * writes these values through the accessors here. getQuantityOrdered and setQuantityOrdered are
 * inherited from the order line hierarchy. Every accessor only stores or returns its field without
 * checks or conversion, and isExternalOrder is fixed to false.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;

import java.util.Calendar;

/**
 * Transports data of order-lines
 *
 * <p>
 *     For documentation of properties see {@link AbstractOrderDto}
 *     and {@link OrderLineDto}.
 * </p>
 */
@SuppressWarnings("unused")
public class OrderPositionProcessedDto extends OrderLineDto implements ProcessingStatusInfo {

    /******************************************************************************************************************
     *	Properties
     * ****************************************************************************************************************/

    private Integer quantityAcknowledged;
    /**
     * Breakdown of the acknowledged quantity into the parts to be shipped, backordered and
     * canceled; each setter stores its part alone, so keeping the parts consistent with
     * quantityAcknowledged is up to the caller.
     */
    private Integer quantityAcknowledgedShipping;
    private Integer quantityAcknowledgedBackordered;
    private Integer quantityAcknowledgedCanceled;
    /**
     * Boxed Integer so that null can mean not yet reported, as distinct from a quantity of zero.
     */
    private Integer quantityShipped;
    private Integer quantityInvoiced;
    /**
     * Number and date of the acknowledgement that covers this line; the shipping notice, packaging
     * slip and invoice fields below follow the same number-and-date pattern.
     */
    private String acknowledgementNr;
    private Calendar acknowledgementDate;
    private String shippingNoticeNr;
    private Calendar shippingDate;
    private String packagingSlipNr;
    /**
     * Each of these holds several values in a single string; this class imposes no format or
     * separator, so whoever fills them decides how the entries are joined.
     */
    private String packagingNrs;
    private String deliveryDates;
    private String deliverySignatures;
    private String invoiceNr;
    private Calendar invoiceDate;
    /**
     * Overall processing status of the line, followed by per-part statuses for the shipped,
     * backordered and canceled quantities, matching the quantity breakdown above.
     */
    private OrderLineProcessingStatus processingStatus;
    private OrderLineProcessingStatus processingStatusShipped;
    private OrderLineProcessingStatus processingStatusBackordered;
    private OrderLineProcessingStatus processingStatusCanceled;
    /**
     * Product status for each of the same three parts, typed as OrderLineProductStatus rather than
     * the processing status type.
     */
    private OrderLineProductStatus productStatusShipped;
    private OrderLineProductStatus productStatusBackordered;
    private OrderLineProductStatus productStatusCanceled;

    /**
     * Record timestamps that are not part of ProcessingStatusInfo, so they are reachable only
     * through this concrete type.
     */
    private Calendar createdAt;
    private Calendar updatedAt;

    /******************************************************************************************************************
     *	Accessors
     * ****************************************************************************************************************/

    @Override
    public Integer getQuantityAcknowledged() {
        // Returns the stored value as is; null when no acknowledged quantity has been set.
        return quantityAcknowledged;
    }

    @Override
    public void setQuantityAcknowledged(final Integer quantityAcknowledged) {
        this.quantityAcknowledged = quantityAcknowledged;
    }

    @Override
    public Integer getQuantityAcknowledgedShipping() {
        return quantityAcknowledgedShipping;
    }

    @Override
    public void setQuantityAcknowledgedShipping(final Integer quantityAcknowledgedShipping) {
        this.quantityAcknowledgedShipping = quantityAcknowledgedShipping;
    }

    @Override
    public Integer getQuantityAcknowledgedBackordered() {
        return quantityAcknowledgedBackordered;
    }

    @Override
    public void setQuantityAcknowledgedBackordered(final Integer quantityAcknowledgedBackordered) {
        this.quantityAcknowledgedBackordered = quantityAcknowledgedBackordered;
    }

    @Override
    public Integer getQuantityAcknowledgedCanceled() {
        return quantityAcknowledgedCanceled;
    }

    @Override
    public void setQuantityAcknowledgedCanceled(final Integer quantityAcknowledgedCanceled) {
        this.quantityAcknowledgedCanceled = quantityAcknowledgedCanceled;
    }

    @Override
    public Integer getQuantityShipped() {
        return quantityShipped;
    }

    @Override
    public void setQuantityShipped(final Integer quantityShipped) {
        this.quantityShipped = quantityShipped;
    }

    /**
     * Invoiced quantity is tracked separately from shipped quantity; no relation between the two
     * is enforced here.
     */
    @Override
    public Integer getQuantityInvoiced() {
        return quantityInvoiced;
    }

    @Override
    public void setQuantityInvoiced(final Integer quantityInvoiced) {
        this.quantityInvoiced = quantityInvoiced;
    }

    public String getAcknowledgementNr() {
        return acknowledgementNr;
    }

    public void setAcknowledgementNr(final String acknowledgementNr) {
        this.acknowledgementNr = acknowledgementNr;
    }

    /**
     * Calendar is mutable and the getter returns the stored instance itself, so changing the
     * returned object changes this DTO; the same holds for every Calendar getter in this class.
     */
    public Calendar getAcknowledgementDate() {
        return acknowledgementDate;
    }

    /**
     * Stores the reference passed in, so later changes the caller makes to that Calendar show up
     * here.
     */
    public void setAcknowledgementDate(final Calendar acknowledgementDate) {
        this.acknowledgementDate = acknowledgementDate;
    }

    public String getShippingNoticeNr() {
        return shippingNoticeNr;
    }

    public void setShippingNoticeNr(final String shippingNoticeNr) {
        this.shippingNoticeNr = shippingNoticeNr;
    }

    public Calendar getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(final Calendar shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getPackagingSlipNr() {
        return packagingSlipNr;
    }

    public void setPackagingSlipNr(final String packagingSlipNr) {
        this.packagingSlipNr = packagingSlipNr;
    }

    public String getPackagingNrs() {
        return packagingNrs;
    }

    public void setPackagingNrs(final String packagingNrs) {
        this.packagingNrs = packagingNrs;
    }

    public String getDeliveryDates() {
        return deliveryDates;
    }

    public void setDeliveryDates(final String deliveryDates) {
        this.deliveryDates = deliveryDates;
    }

    public String getDeliverySignatures() {
        return deliverySignatures;
    }

    public void setDeliverySignatures(final String deliverySignatures) {
        this.deliverySignatures = deliverySignatures;
    }

    public String getInvoiceNr() {
        return invoiceNr;
    }

    public void setInvoiceNr(final String invoiceNr) {
        this.invoiceNr = invoiceNr;
    }

    public Calendar getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(final Calendar invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Part of ProcessingStatusInfo; null until a status has been assigned.
     */
    @Override
    public OrderLineProcessingStatus getProcessingStatus() {
        return processingStatus;
    }

    @Override
    public void setProcessingStatus(final OrderLineProcessingStatus processingStatus) {
        this.processingStatus = processingStatus;
    }

    @Override
    public OrderLineProcessingStatus getProcessingStatusShipped() {
        return processingStatusShipped;
    }

    @Override
    public void setProcessingStatusShipped(final OrderLineProcessingStatus processingStatusShipped) {
        this.processingStatusShipped = processingStatusShipped;
    }

    @Override
    public OrderLineProcessingStatus getProcessingStatusBackordered() {
        return processingStatusBackordered;
    }

    @Override
    public void setProcessingStatusBackordered(final OrderLineProcessingStatus processingStatusBackordered) {
        this.processingStatusBackordered = processingStatusBackordered;
    }

    @Override
    public OrderLineProcessingStatus getProcessingStatusCanceled() {
        return processingStatusCanceled;
    }

    @Override
    public void setProcessingStatusCanceled(final OrderLineProcessingStatus processingStatusCanceled) {
        this.processingStatusCanceled = processingStatusCanceled;
    }

    @Override
    public OrderLineProductStatus getProductStatusShipped() {
        return productStatusShipped;
    }

    @Override
    public void setProductStatusShipped(final OrderLineProductStatus productStatusShipped) {
        this.productStatusShipped = productStatusShipped;
    }

    @Override
    public OrderLineProductStatus getProductStatusBackordered() {
        return productStatusBackordered;
    }

    @Override
    public void setProductStatusBackordered(final OrderLineProductStatus productStatusBackordered) {
        this.productStatusBackordered = productStatusBackordered;
    }

    @Override
    public OrderLineProductStatus getProductStatusCanceled() {
        return productStatusCanceled;
    }

    @Override
    public void setProductStatusCanceled(final OrderLineProductStatus productStatusCanceled) {
        this.productStatusCanceled = productStatusCanceled;
    }

    /**
     * Creation timestamp; like the other Calendar fields it is held by reference and has no
     * default, so it stays null until set.
     */
    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(final Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Always false for this type; the value is fixed and not backed by a field, so no setter can
     * change it.
     */
    @Override
    public boolean isExternalOrder() {
        return false;
    }

}
