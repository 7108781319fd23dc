/*
 * File confirmation kinds, each described by an optional order status, technical and transaction
 * confirmation flags and a source system, with Lombok generating getters for all four fields. Five
 * convenience constructors fill in defaults and all end in the four-argument constructor. A static
 * map links order statuses back to constants.
 */
package de.sollavex.pubx.model.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum FileConfirmationType {

    DELIVERED_TA(true),
    DELIVERED_FA,
    RETRIEVED_TA(true),
    RETRIEVED_FA,
    /**
     * SPLIT_TA resolves to technical true, transaction false, no order status and source
     * ROUTING_SERVICE.
     */
    SPLIT_TA(true, SourceSystem.ROUTING_SERVICE),
    SPLIT_FA(SourceSystem.ROUTING_SERVICE),
    /**
     * The only constant with an order status, and the only one with transactionConfirmation true.
     */
    ORDER_ACKNOWLEDGED(OrderStatus.ACKNOWLEDGED);

    /**
     * Only ACKNOWLEDGED maps to a constant, ORDER_ACKNOWLEDGED; any other status or null returns
     * null.
     */
    public static FileConfirmationType fromOrderStatus(OrderStatus orderStatus) {
        return FROM_ORDER_STATUS.get(orderStatus);
    }

    private static final Map<OrderStatus, FileConfirmationType> FROM_ORDER_STATUS = new HashMap<>();

    static {
        for (FileConfirmationType type : FileConfirmationType.values()) {
            // Skipping null statuses keeps the constants without one from all landing under a null
            // key, which would make fromOrderStatus(null) return the last of them.
            if (type.getOrderStatus() != null) {
                FROM_ORDER_STATUS.put(type.getOrderStatus(), type);
            }
        }
    }

    private final OrderStatus orderStatus;
    private final boolean technicalConfirmation;
    private final boolean transactionConfirmation;
    private final SourceSystem sourceSystem;

    /**
     * Used by DELIVERED_FA and RETRIEVED_FA: every flag false, no order status, source NONE.
     */
    FileConfirmationType() {
        this(false);
    }

    FileConfirmationType(final boolean technicalConfirmation) {
        this(technicalConfirmation, false, null, SourceSystem.NONE);
    }

    FileConfirmationType(final SourceSystem sourceSystem) {
        this(false, false, null, sourceSystem);
    }

    FileConfirmationType(final boolean technicalConfirmation, final SourceSystem sourceSystem) {
        this(technicalConfirmation, false, null, sourceSystem);
    }

    FileConfirmationType(final OrderStatus orderStatus) {
        this(false, true, orderStatus, SourceSystem.NONE);
    }

    FileConfirmationType(final boolean technicalConfirmation,
                         final boolean transactionConfirmation,
                         final OrderStatus orderStatus,
                         final SourceSystem sourceSystem) {
        this.technicalConfirmation = technicalConfirmation;
        this.transactionConfirmation = transactionConfirmation;
        this.orderStatus = orderStatus;
        this.sourceSystem = sourceSystem;
    }
}
