/*
 * Extends an order line with the result of routing it onward: an identifier of the routing, its
 * status, and the identifiers of the order, order line and supplier it was routed to. All
 * accessors simply store or return their field, and every field starts as null.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.OrderLineRoutingStatus;

public class OrderPositionRoutedDto extends OrderLineDto {

    /******************************************************************************************************************
     *	Properties
     * ****************************************************************************************************************/

    private String routingId;
    /**
     * Null until a status is set through setRoutingStatus.
     */
    private OrderLineRoutingStatus routingStatus;
    /**
     * Identifiers on the target side of the routing are kept as plain strings, so no format or
     * existence check takes place when they are set.
     */
    private String routedOrderId;
    private String routedOrderLineId;
    private String routedSupplierId;

    /******************************************************************************************************************
     *	Accessors
     * ****************************************************************************************************************/

    public String getRoutingId() {
        return routingId;
    }

    public void setRoutingId(final String routingId) {
        this.routingId = routingId;
    }

    public OrderLineRoutingStatus getRoutingStatus() {
        return routingStatus;
    }

    public void setRoutingStatus(final OrderLineRoutingStatus routingStatus) {
        this.routingStatus = routingStatus;
    }

    public String getRoutedOrderId() {
        return routedOrderId;
    }

    public void setRoutedOrderId(final String routedOrderId) {
        this.routedOrderId = routedOrderId;
    }

    public String getRoutedOrderLineId() {
        return routedOrderLineId;
    }

    public void setRoutedOrderLineId(final String routedOrderLineId) {
        this.routedOrderLineId = routedOrderLineId;
    }

    public String getRoutedSupplierId() {
        return routedSupplierId;
    }

    public void setRoutedSupplierId(final String routedSupplierId) {
        this.routedSupplierId = routedSupplierId;
    }

}
