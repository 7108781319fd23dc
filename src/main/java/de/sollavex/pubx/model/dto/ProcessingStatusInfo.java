/*
 * Contract for objects that carry the processing state of an order line: ordered, acknowledged,
 * shipped and invoiced quantities, and the acknowledged quantity split into shipping, backordered
 * and canceled parts. It also covers processing and product statuses for the whole line and for
 * each of those three parts. Quantities are boxed Integer, so implementations can report null for
 * an unknown value rather than zero.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.OrderLineProcessingStatus;
import de.sollavex.pubx.model.enums.OrderLineProductStatus;

/**
 * Informs about processing data.
 */
public interface ProcessingStatusInfo {

    /**
     * The ordered quantity sits next to the processing quantities so that callers can compare them
     * through this one interface.
     */
    Integer getQuantityOrdered();

    void setQuantityOrdered(Integer quantityOrdered);

    Integer getQuantityAcknowledged();

    void setQuantityAcknowledged(Integer quantityAcknowledged);

    Integer getQuantityAcknowledgedShipping();

    void setQuantityAcknowledgedShipping(Integer quantityAcknowledgedShipping);

    Integer getQuantityAcknowledgedBackordered();

    void setQuantityAcknowledgedBackordered(Integer quantityAcknowledgedBackordered);

    Integer getQuantityAcknowledgedCanceled();

    void setQuantityAcknowledgedCanceled(Integer quantityAcknowledgedCanceled);

    Integer getQuantityShipped();

    void setQuantityShipped(Integer quantityShipped);

    Integer getQuantityInvoiced();

    void setQuantityInvoiced(Integer quantityInvoiced);

    OrderLineProcessingStatus getProcessingStatus();

    void setProcessingStatus(OrderLineProcessingStatus processingStatus);

    OrderLineProcessingStatus getProcessingStatusShipped();

    void setProcessingStatusShipped(OrderLineProcessingStatus processingStatusShipped);

    OrderLineProcessingStatus getProcessingStatusBackordered();

    void setProcessingStatusBackordered(OrderLineProcessingStatus processingStatusBackordered);

    OrderLineProcessingStatus getProcessingStatusCanceled();

    void setProcessingStatusCanceled(OrderLineProcessingStatus processingStatusCanceled);

    OrderLineProductStatus getProductStatusShipped();

    void setProductStatusShipped(OrderLineProductStatus productStatusShipped);

    OrderLineProductStatus getProductStatusBackordered();

    void setProductStatusBackordered(OrderLineProductStatus productStatusBackordered);

    OrderLineProductStatus getProductStatusCanceled();

    void setProductStatusCanceled(OrderLineProductStatus productStatusCanceled);

    /**
     * Tells whether the order is external; OrderPositionProcessedDto always answers false.
     */
    boolean isExternalOrder();
}
