/*
 * Builds and applies partial updates to order-line DTOs covering product, price, acknowledgement,
 * shipping, delivery, invoice, offer and processing-status data. Each createX method returns a
 * lambda that captures the incoming values and writes them onto a line only when setLineFields
 * runs, so a caller can collect several setters and apply them to one object in a single pass.
 * Most writers copy only non-blank strings and non-null values, so data already on the line
 * survives a partial message. The processing-status setters work in a fixed order: fill the
 * shipped, backordered and canceled buckets, recompute the total acknowledged quantity, derive the
 * overall status, and only then copy shipped and invoiced quantities, since each step reads fields
 * written by the one before.
 */
package de.sollavex.pubx.mailbox.service.order;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.commons.util.PriceUtil;
import de.sollavex.pubx.model.dto.AcknowledgementInfo;
import de.sollavex.pubx.model.dto.DeliveryInfo;
import de.sollavex.pubx.model.dto.InvoiceInfo;
import de.sollavex.pubx.model.dto.OrderInfo;
import de.sollavex.pubx.model.dto.PricesInfo;
import de.sollavex.pubx.model.dto.ProcessingStatusInfo;
import de.sollavex.pubx.model.dto.ProductInfo;
import de.sollavex.pubx.model.dto.ShippingInfo;
import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import java.math.BigDecimal;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Utils for PubX order lines.
 */
public final class OrderLineUtil {

    private OrderLineUtil() {
    }

    /**
     * A deferred write of captured values onto one order line of type T; nothing changes until
     * setFields is called.
     */
    public static interface LineFieldsSetter<T> {
        public void setFields(T orderLine);
    }

    /**
     * The typed subinterfaces add no members, they only let each factory return a type tied to the
     * DTO aspect it writes.
     */
    public static interface OrderInfoSetter extends LineFieldsSetter<OrderInfo> {
    }

    public static interface ProductInfoSetter extends LineFieldsSetter<ProductInfo> {
    }

    public static interface PricesInfoSetter extends LineFieldsSetter<PricesInfo> {
    }

    public static interface AcknowledgementInfoSetter extends LineFieldsSetter<AcknowledgementInfo> {
    }

    public static interface ShippingInfoSetter extends LineFieldsSetter<ShippingInfo> {
    }

    public static interface DeliveryInfoSetter extends LineFieldsSetter<DeliveryInfo> {
    }

    public static interface InvoiceInfoSetter extends LineFieldsSetter<InvoiceInfo> {
    }

    public static interface ProcessingStatusInfoSetter extends LineFieldsSetter<ProcessingStatusInfo> {
    }

    /**
     * Runs each non-null setter in argument order, so callers can pass optional setters as null,
     * and a later setter wins when two write the same field. The unchecked cast is not checked
     * here: if orderLine does not implement the DTO type a setter was built for, a
     * ClassCastException is thrown when that setter runs.
     */
    public static <T> void setLineFields(final T orderLine, final LineFieldsSetter<?>... setters) {
        for (LineFieldsSetter<?> setter : setters) {
            if (setter != null) {
                @SuppressWarnings("unchecked")
                LineFieldsSetter<T> s = (LineFieldsSetter<T>) setter;
                s.setFields(orderLine);
            }
        }
    }

    public static ProductInfoSetter createProductInfoSetter(final String author, final String title) {
        return orderLine -> setProductInfo(orderLine, author, title);
    }

    /**
     * Blank or null author and title leave the existing values untouched; non-blank values go
     * through EntityUtil.restrictLength with a limit of 250 before they are stored.
     */
    public static void setProductInfo(final ProductInfo orderLine, final String author, final String title) {

        if (StringUtils.isNotBlank(author)) {
            orderLine.setAuthor(EntityUtil.restrictLength(author, 250));
        }
        if (StringUtils.isNotBlank(title)) {
            orderLine.setTitle(EntityUtil.restrictLength(title, 250));
        }
    }

    public static PricesInfoSetter createPricesInfoSetterOverwriting(final Currency currency, final BigDecimal price, final PriceType priceType, final BigDecimal priceList,
        final PriceType priceListType, final BigDecimal discount) {

        return orderLine -> setPricesInfoOverwriting(orderLine, currency, price, priceType, priceList, priceListType, discount);
    }

    /**
     * Writes currency, price, list price, list price type and discount unconditionally, so a null
     * argument clears the stored value, unlike setPricesInfoCalculating.
     */
    public static void setPricesInfoOverwriting(final PricesInfo orderLine, final Currency currency, final BigDecimal price, final PriceType priceType, final BigDecimal priceList,
        final PriceType priceListType, final BigDecimal discount) {

        orderLine.setCurrencyCode(currency);
        orderLine.setPrice(price);
        orderLine.setPriceList(priceList);
        orderLine.setPriceListType(priceListType);
        orderLine.setDiscount(discount);
    }

    public static PricesInfoSetter createPricesInfoSetterCalculating(final Currency currency, final BigDecimal price, final PriceType priceType, final BigDecimal priceList,
        final PriceType priceListType, final BigDecimal discount) {

        return orderLine -> setPricesInfoCalculating(orderLine, currency, price, priceType, priceList, priceListType, discount);
    }

    /**
     * Merges the given prices into the line and fills in whichever value can be derived, working
     * on the line's state after the merge rather than on the arguments alone.
     */
    public static void setPricesInfoCalculating(final PricesInfo orderLine, final Currency currency, final BigDecimal price, @SuppressWarnings("unused") final PriceType priceType,
        final BigDecimal priceList, final PriceType priceListType, final BigDecimal discount) {

        if (currency != null) {
            orderLine.setCurrencyCode(currency);
        }
        // Null or negative prices are ignored and the stored value is kept; zero is accepted.
        if (price != null && price.compareTo(BigDecimal.ZERO) >= 0) {
            orderLine.setPrice(price);
        }
        if (priceList != null && priceList.compareTo(BigDecimal.ZERO) >= 0) {
            orderLine.setPriceList(priceList);
        }
        if (priceListType != null) {
            orderLine.setPriceListType(priceListType);
        }

        // With a discount, the missing one of price and list price is derived from the other at
        // scale 2. Example: the line has price 8.00 and no list price, discount given, so the list
        // price becomes PriceUtil.calculatePriceList(8.00, discount, 2). If both prices are
        // present, or both absent, neither is recalculated.
        if (discount != null) {
            orderLine.setDiscount(discount);
            if (orderLine.getPriceList() == null && orderLine.getPrice() != null) {
                orderLine.setPriceList(PriceUtil.calculatePriceList(orderLine.getPrice(), orderLine.getDiscount(), 2));
            }
            else if (orderLine.getPrice() == null && orderLine.getPriceList() != null) {
                orderLine.setPrice(PriceUtil.calculatePrice(orderLine.getPriceList(), orderLine.getDiscount(), 2));
            }
        }
        else if (orderLine.getDiscount() == null && orderLine.getPrice() != null && orderLine.getPriceList() != null
            && (price != null || priceList == null || orderLine.getPriceList().compareTo(BigDecimal.ZERO) <= 0 || orderLine.getPrice().compareTo(BigDecimal.ZERO) != 0)) {
            // Without a discount argument, a discount is derived from list price and price only
            // when the line has none yet and holds both prices. The single case skipped is a call
            // with no price, a list price argument, a line list price above zero and a line price
            // of exactly zero. Example: price null, priceList 10, stored price 0, so no discount
            // is computed.
            orderLine.setDiscount(PriceUtil.calculateDiscount(orderLine.getPriceList(), orderLine.getPrice()));
        }
    }

    /**
     * Copies only the non-null price, list price and discount from updatedPrices; currency and
     * list price type on the receiver are never touched.
     */
    public static void updatePricesIfSet(final PricesInfo receiver, final PricesInfo updatedPrices) {

        if (updatedPrices.getPrice() != null) {
            receiver.setPrice(updatedPrices.getPrice());
        }
        if (updatedPrices.getPriceList() != null) {
            receiver.setPriceList(updatedPrices.getPriceList());
        }
        if (updatedPrices.getDiscount() != null) {
            receiver.setDiscount(updatedPrices.getDiscount());
        }
    }

    /**
     * Both writes run in order each time the setter is applied, and each skips blank or null
     * input.
     */
    public static AcknowledgementInfoSetter createAcknowledgementInfoSetter(final String acknowledgementNr, final Calendar acknowledgementDate,
        final Calendar expectedShippingDateBackordered) {

        return orderLine -> {
            setAcknowledgementInfo(orderLine, acknowledgementNr, acknowledgementDate);
            setExpectedShippingDateBackordered(orderLine, expectedShippingDateBackordered);
        };
    }

    public static void setAcknowledgementInfo(final AcknowledgementInfo orderLine, final String acknowledgementNr, final Calendar acknowledgementDate) {

        if (StringUtils.isNotBlank(acknowledgementNr)) {
            orderLine.setAcknowledgementNr(acknowledgementNr);
        }
        if (acknowledgementDate != null) {
            orderLine.setAcknowledgementDate(acknowledgementDate);
        }
    }

    public static ShippingInfoSetter createShippingInfoSetter(final String shippingNoticeNr, final Calendar shippingDate, final ShippingCarrierCode shippingCarrierCode,
        final String shippingCarrierName, final String packagingSlipNr, final String packagingNrs) {

        return orderLine -> setShippingInfo(orderLine, shippingNoticeNr, shippingDate, shippingCarrierCode, shippingCarrierName, packagingSlipNr, packagingNrs);
    }

    /**
     * Every field is written only when non-blank or non-null, so a shipping notice carrying only
     * some values does not erase the others.
     */
    public static void setShippingInfo(final ShippingInfo orderLine, final String shippingNoticeNr, final Calendar shippingDate, final ShippingCarrierCode shippingCarrierCode,
        final String shippingCarrierName, final String packagingSlipNr, final String packagingNrs) {

        if (StringUtils.isNotBlank(shippingNoticeNr)) {
            orderLine.setShippingNoticeNr(shippingNoticeNr);
        }
        if (shippingDate != null) {
            orderLine.setShippingDate(shippingDate);
        }
        if (shippingCarrierCode != null) {
            orderLine.setShippingCarrierCode(shippingCarrierCode);
        }
        if (StringUtils.isNotBlank(shippingCarrierName)) {
            orderLine.setShippingCarrierName(shippingCarrierName);
        }
        if (StringUtils.isNotBlank(packagingSlipNr)) {
            orderLine.setPackagingSlipNr(packagingSlipNr);
        }
        if (StringUtils.isNotBlank(packagingNrs)) {
            orderLine.setPackagingNrs(packagingNrs);
        }
    }

    /**
     * A null date keeps any expected backorder shipping date already stored.
     */
    public static void setExpectedShippingDateBackordered(final AcknowledgementInfo orderLine, final Calendar expectedShippingDateBackordered) {
        if (expectedShippingDateBackordered != null) {
            orderLine.setExpectedShippingDateBackordered(expectedShippingDateBackordered);
        }
    }

    public static DeliveryInfoSetter createDeliveryInfoSetter(final String deliveryDates, final String deliverySignatures) {
        return orderLine -> setDeliveryInfo(orderLine, deliveryDates, deliverySignatures);
    }

    /**
     * Both strings are stored as given when non-blank; their content is not parsed here.
     */
    public static void setDeliveryInfo(final DeliveryInfo orderLine, final String deliveryDates, final String deliverySignatures) {

        if (StringUtils.isNotBlank(deliveryDates)) {
            orderLine.setDeliveryDates(deliveryDates);
        }
        if (StringUtils.isNotBlank(deliverySignatures)) {
            orderLine.setDeliverySignatures(deliverySignatures);
        }
    }

    public static InvoiceInfoSetter createInvoiceInfoSetter(final String invoiceNr, final Calendar invoiceDate) {
        return orderLine -> setInvoiceInfo(orderLine, invoiceNr, invoiceDate);
    }

    /**
     * A blank number or null date leaves the stored invoice value unchanged.
     */
    public static void setInvoiceInfo(final InvoiceInfo orderLine, final String invoiceNr, final Calendar invoiceDate) {

        if (StringUtils.isNotBlank(invoiceNr)) {
            orderLine.setInvoiceNr(invoiceNr);
        }
        if (invoiceDate != null) {
            orderLine.setInvoiceDate(invoiceDate);
        }
    }

    public static OrderInfoSetter createOrderInfoSetter(final String offerCode) {
        return orderLine -> setOfferCode(orderLine, offerCode);
    }

    /**
     * Both steps run each time the setter is applied; the offer code is guarded but the
     * requirement flags are not.
     */
    public static OrderInfoSetter createOrderInfoSetter(final String offerCode, final String requirementFlags) {

        return orderLine -> {
            setOfferCode(orderLine, offerCode);
            setRequirementFlags(orderLine, requirementFlags);
        };
    }

    public static void setOfferCode(final OrderInfo orderLine, final String offerCode) {

        if (StringUtils.isNotBlank(offerCode)) {
            orderLine.setOfferCode(offerCode);
        }
    }

    /**
     * Written unconditionally, so null or blank flags replace whatever the line held.
     */
    public static void setRequirementFlags(final OrderInfo orderLine, final String requirementFlags) {

        orderLine.setRequirementFlags(requirementFlags);
    }

    /**
     * All per-bucket arguments are null, so the full overload always takes its single-status
     * branch for setters built here.
     */
    public static ProcessingStatusInfoSetter createProcessingStatusInfoSetter(final Integer quantity, final OrderLineProductStatus singleProductStatus,
        final OrderLineProcessingStatus processingStatus) {

        return createProcessingStatusInfoSetter(quantity, singleProductStatus, processingStatus, null, null, null, null, null, null, null, null, null);
    }

    /**
     * The bucket-wise path runs only when there is no single product status and at least one
     * bucket value is given; otherwise the single status, processing status and quantity go to one
     * bucket. A non-null processingStatus then becomes the overall status directly, while null
     * makes it derived from the buckets. Shipped quantities are updated last because they read the
     * shipped bucket written just before.
     */
    public static ProcessingStatusInfoSetter createProcessingStatusInfoSetter(final Integer quantity, final OrderLineProductStatus singleProductStatus,
        final OrderLineProcessingStatus processingStatus, final OrderLineProductStatus productStatusShipped, final OrderLineProcessingStatus processingStatusShipped,
        final Integer quantityShpping, final OrderLineProductStatus productStatusBackordered, final OrderLineProcessingStatus processingStatusBackordered,
        final Integer quantityBackordered, final OrderLineProductStatus productStatusCanceled, final OrderLineProcessingStatus processingStatusCanceled, final Integer quantityCanceled) {

        return orderLine -> {
            if (singleProductStatus == null
                && (productStatusShipped != null || processingStatusShipped != null || quantityShpping != null || productStatusBackordered != null
                    || processingStatusBackordered != null || quantityBackordered != null || productStatusCanceled != null || processingStatusCanceled != null || quantityCanceled != null)) {

                setAcknowledgedStatusAndQuantity(orderLine, productStatusShipped, processingStatusShipped, quantityShpping, productStatusBackordered, processingStatusBackordered, quantityBackordered,
                    productStatusCanceled, processingStatusCanceled, quantityCanceled);
            }
            else {
                setAcknowledgedStatusAndQuantity(orderLine, processingStatus, singleProductStatus, quantity);
            }
            setProcessingStatusOverall(orderLine, processingStatus);
            setShippedQuantity(orderLine);
        };
    }

    /**
     * Always fills the buckets bucket-wise, which clears any bucket passed with neither status nor
     * quantity.
     */
    public static ProcessingStatusInfoSetter createProcessingStatusInfoSetter(final OrderLineProductStatus singleProductStatus, final OrderLineProductStatus productStatusShipped,
        final OrderLineProcessingStatus processingStatusShipped, final Integer quantityShpping, final OrderLineProductStatus productStatusBackordered,
        final OrderLineProcessingStatus processingStatusBackordered, final Integer quantityBackordered, final OrderLineProductStatus productStatusCanceled,
        final OrderLineProcessingStatus processingStatusCanceled, final Integer quantityCanceled) {

        return orderLine -> {
            setAcknowledgedStatusAndQuantity(orderLine, productStatusShipped, processingStatusShipped, quantityShpping, productStatusBackordered, processingStatusBackordered, quantityBackordered,
                productStatusCanceled, processingStatusCanceled, quantityCanceled);
            OrderLineProductStatus productStatus = singleProductStatus;
            // The shipped product status read from the line after the update takes precedence over
            // singleProductStatus when choosing the overall status.
            if (orderLine.getProductStatusShipped() != null) {
                productStatus = orderLine.getProductStatusShipped();
            }
            setProcessingStatusOverallByProductStatus(orderLine, productStatus);
        };
    }

    /**
     * A shipped-bucket status of SHIPPED or COMPLETED copies the acknowledged shipping quantity to
     * the shipped quantity; COMPLETED also copies it to the invoiced quantity. For any other
     * status both quantities keep their old values.
     */
    public static void setShippedQuantity(final ProcessingStatusInfo orderLine) {

        if (OrderLineProcessingStatus.SHIPPED.equals(orderLine.getProcessingStatusShipped())
            || OrderLineProcessingStatus.COMPLETED.equals(orderLine.getProcessingStatusShipped())) {
            orderLine.setQuantityShipped(orderLine.getQuantityAcknowledgedShipping());
        }

        if (OrderLineProcessingStatus.COMPLETED.equals(orderLine.getProcessingStatusShipped())) {
            orderLine.setQuantityInvoiced(orderLine.getQuantityAcknowledgedShipping());
        }
    }

    /**
     * Routes one status and quantity into exactly one bucket, or none. The product status is
     * checked first: backordered, then any non-shipping status as canceled, then shipping. Without
     * one, the processing status decides. The other buckets receive null with resetNull false, so
     * their stored values stay as they were.
     */
    public static void setAcknowledgedStatusAndQuantity(final ProcessingStatusInfo orderLine, final OrderLineProcessingStatus processingStatus,
        final OrderLineProductStatus productStatus, final Integer quantity) {

        Integer quantityAcknowledgedShipping = null;
        Integer quantityAcknowledgedBackordered = null;
        Integer quantityAcknowledgedCanceled = null;

        if (productStatus != null && productStatus.isBackordered()) {
            // When the line already has a backordered quantity and the new quantity is null or not
            // positive, the backordered statuses are cleared and the quantity set to 0. Example:
            // stored 4, new 0, so the backorder becomes 0 and the total is recomputed. A line with
            // no backordered quantity takes the else branch and stores the statuses as given.
            if (orderLine.getQuantityAcknowledgedBackordered() != null && (quantity == null || quantity.intValue() <= 0)) {
                orderLine.setProcessingStatusBackordered(null);
                orderLine.setProductStatusBackordered(null);
                quantityAcknowledgedBackordered = 0;
            }
            else {
                // A null processing status keeps the bucket's stored processing status, while the
                // product status is always replaced.
                if (processingStatus != null) {
                    orderLine.setProcessingStatusBackordered(processingStatus);
                }
                orderLine.setProductStatusBackordered(productStatus);
                quantityAcknowledgedBackordered = quantity;
            }
        }
        else if (productStatus != null && !productStatus.isShipping()) {
            if (processingStatus != null) {
                orderLine.setProcessingStatusCanceled(processingStatus);
            }
            orderLine.setProductStatusCanceled(productStatus);
            quantityAcknowledgedCanceled = quantity;
        }
        else if (productStatus != null) {
            if (processingStatus != null) {
                orderLine.setProcessingStatusShipped(processingStatus);
            }
            orderLine.setProductStatusShipped(productStatus);
            quantityAcknowledgedShipping = quantity;
        }
        else if (processingStatus == OrderLineProcessingStatus.BACKORDERED || processingStatus == OrderLineProcessingStatus.HELD) {
            orderLine.setProcessingStatusBackordered(processingStatus);
            quantityAcknowledgedBackordered = quantity;
        }
        else if (processingStatus == OrderLineProcessingStatus.NOT_SUPPLIED || processingStatus == OrderLineProcessingStatus.REJECTED) {
            orderLine.setProcessingStatusCanceled(processingStatus);
            quantityAcknowledgedCanceled = quantity;
        }
        else if (processingStatus != null && processingStatus.ordinal() > OrderLineProcessingStatus.AWAIT.ordinal()) {
            orderLine.setProcessingStatusShipped(processingStatus);
            quantityAcknowledgedShipping = quantity;
        }

        setAcknowledgedQuantity(orderLine, quantityAcknowledgedShipping, quantityAcknowledgedBackordered, quantityAcknowledgedCanceled, false);
    }

    /**
     * For each bucket, a non-null status overwrites the stored one. A null status is cleared only
     * when that bucket's quantity is also null. Example: canceled quantity 2 with no canceled
     * statuses keeps the old canceled statuses, while a bucket with no statuses and no quantity is
     * wiped completely, including its quantity, because resetNull is true.
     */
    public static void setAcknowledgedStatusAndQuantity(final ProcessingStatusInfo orderLine, final OrderLineProductStatus productStatusShipped,
        final OrderLineProcessingStatus processingStatusShipped, final Integer quantityAcknowledgedShipping, final OrderLineProductStatus productStatusBackordered,
        final OrderLineProcessingStatus processingStatusBackordered, final Integer quantityAcknowledgedBackordered, final OrderLineProductStatus productStatusCanceled,
        final OrderLineProcessingStatus processingStatusCanceled, final Integer quantityAcknowledgedCanceled) {

        if (productStatusShipped != null) {
            orderLine.setProductStatusShipped(productStatusShipped);
        }
        else if (quantityAcknowledgedShipping == null) {
            orderLine.setProductStatusShipped(null);
        }
        if (processingStatusShipped != null) {
            orderLine.setProcessingStatusShipped(processingStatusShipped);
        }
        else if (quantityAcknowledgedShipping == null) {
            orderLine.setProcessingStatusShipped(null);
        }
        if (productStatusBackordered != null) {
            orderLine.setProductStatusBackordered(productStatusBackordered);
        }
        else if (quantityAcknowledgedBackordered == null) {
            orderLine.setProductStatusBackordered(null);
        }
        if (processingStatusBackordered != null) {
            orderLine.setProcessingStatusBackordered(processingStatusBackordered);
        }
        else if (quantityAcknowledgedBackordered == null) {
            orderLine.setProcessingStatusBackordered(null);
        }
        if (productStatusCanceled != null) {
            orderLine.setProductStatusCanceled(productStatusCanceled);
        }
        else if (quantityAcknowledgedCanceled == null) {
            orderLine.setProductStatusCanceled(null);
        }
        if (processingStatusCanceled != null) {
            orderLine.setProcessingStatusCanceled(processingStatusCanceled);
        }
        else if (quantityAcknowledgedCanceled == null) {
            orderLine.setProcessingStatusCanceled(null);
        }

        setAcknowledgedQuantity(orderLine, quantityAcknowledgedShipping, quantityAcknowledgedBackordered, quantityAcknowledgedCanceled, true);
    }

    /**
     * Non-null quantities are stored; a null one is cleared only when resetNull is true, otherwise
     * the stored quantity stays.
     */
    public static void setAcknowledgedQuantity(final ProcessingStatusInfo orderLine, final Integer quantityAcknowledgedShipping, final Integer quantityAcknowledgedBackordered,
        final Integer quantityAcknowledgedCanceled, final boolean resetNull) {

        if (quantityAcknowledgedShipping != null) {
            orderLine.setQuantityAcknowledgedShipping(quantityAcknowledgedShipping);
        }
        else if (resetNull) {
            orderLine.setQuantityAcknowledgedShipping(null);
        }
        if (quantityAcknowledgedBackordered != null) {
            orderLine.setQuantityAcknowledgedBackordered(quantityAcknowledgedBackordered);
        }
        else if (resetNull) {
            orderLine.setQuantityAcknowledgedBackordered(null);
        }
        if (quantityAcknowledgedCanceled != null) {
            orderLine.setQuantityAcknowledgedCanceled(quantityAcknowledgedCanceled);
        }
        else if (resetNull) {
            orderLine.setQuantityAcknowledgedCanceled(null);
        }
        // The total is recomputed only when at least one bucket quantity exists, counting null as
        // 0. Example: shipping 3, backordered null, canceled 2 gives 5. When all three are null,
        // the previous total is left as it was.
        if (orderLine.getQuantityAcknowledgedShipping() != null || orderLine.getQuantityAcknowledgedBackordered() != null || orderLine.getQuantityAcknowledgedCanceled() != null) {
            Integer quantityAcknowledged = (orderLine.getQuantityAcknowledgedShipping() == null ? 0 : orderLine.getQuantityAcknowledgedShipping().intValue())
                + (orderLine.getQuantityAcknowledgedBackordered() == null ? 0 : orderLine.getQuantityAcknowledgedBackordered().intValue())
                + (orderLine.getQuantityAcknowledgedCanceled() == null ? 0 : orderLine.getQuantityAcknowledgedCanceled().intValue());
            orderLine.setQuantityAcknowledged(quantityAcknowledged);
        }
    }

    /**
     * Acts only with a product status and a current overall status that is null or declared no
     * later than PROGRESS, so an overall status already past PROGRESS in enum order is never moved
     * back. Product statuses not listed below map to PROGRESS.
     */
    public static void setProcessingStatusOverallByProductStatus(final ProcessingStatusInfo orderLine, final OrderLineProductStatus productStatus) {

        if (productStatus != null
            && (orderLine.getProcessingStatus() == null || orderLine.getProcessingStatus().ordinal() <= OrderLineProcessingStatus.PROGRESS.ordinal())) {
            OrderLineProcessingStatus processingStatus = OrderLineProcessingStatus.PROGRESS;
            if (productStatus == OrderLineProductStatus.IR) {
                processingStatus = OrderLineProcessingStatus.REJECTED;
            }
            else if (productStatus == OrderLineProductStatus.AC) {
                processingStatus = OrderLineProcessingStatus.PROGRESS_STOCK;
            }
            else if (productStatus == OrderLineProductStatus.AN || productStatus == OrderLineProductStatus.IS) {
                processingStatus = OrderLineProcessingStatus.SUBSTITUTION_PROGRESS_STOCK;
            }
            else if (productStatus == OrderLineProductStatus.AH || productStatus == OrderLineProductStatus.BH || productStatus == OrderLineProductStatus.KH) {
                processingStatus = OrderLineProcessingStatus.HELD;
            }
            else if (productStatus == OrderLineProductStatus.BP || productStatus == OrderLineProductStatus.CE) {
                processingStatus = OrderLineProcessingStatus.PROGRESS_PARTLY;
            }
            setProcessingStatusOverall(orderLine, processingStatus);
        }
    }

    /**
     * A non-null processingStatus is stored directly; null derives the overall status from the
     * three buckets.
     */
    public static void setProcessingStatusOverall(final ProcessingStatusInfo orderLine, final OrderLineProcessingStatus processingStatus) {

        if (processingStatus == null) {
            // The shipped status is preferred, and the canceled status is used only when there is
            // no shipped status. A backordered status replaces the result when the result is null
            // or declared after PROGRESS_STOCK. If every bucket status is null, the overall status
            // is left unchanged.
            OrderLineProcessingStatus processingStatusOverall = orderLine.getProcessingStatusShipped();
            if (orderLine.getProcessingStatusCanceled() != null && processingStatusOverall == null) {
                processingStatusOverall = orderLine.getProcessingStatusCanceled();
            }
            if (orderLine.getProcessingStatusBackordered() != null
                && (processingStatusOverall == null || processingStatusOverall.ordinal() > OrderLineProcessingStatus.PROGRESS_STOCK.ordinal())) {
                processingStatusOverall = orderLine.getProcessingStatusBackordered();
            }
            if (processingStatusOverall != null) {
                orderLine.setProcessingStatus(processingStatusOverall);
            }
        }
        else {
            orderLine.setProcessingStatus(processingStatus);
        }
    }
}
