package de.sollavex.pubx.model.enums;

import java.util.Set;

/**
 * Describes the processing status of an order position (ORDL).
 */
public enum OrderLineProcessingStatus {

    /**
     * Order line is retrieved
     */
    RETRIEVED,

    /**
     * Order line is await
     */
    AWAIT,

    /**
     * Average order line progress
     */
    PROGRESS,

    /**
     * Only a supply is possible part time
     */
    PROGRESS_PARTLY,

    /**
     * Only a supply is possible out of our own stock
     */
    PROGRESS_STOCK,

    /**
     * Not possible to deliver in time
     */
    BACKORDERED,

    /**
     * Substitution. Only a supply is possible part time
     */
    SUBSTITUTION_PROGRESS_PARTLY,

    /**
     * Substitution. Only a supply is possible out of our own stock
     */
    SUBSTITUTION_PROGRESS_STOCK,

    /**
     * Substitution. Not possible to deliver in time
     */
    SUBSTITUTION_BACKORDERED,

    /**
     * Held
     */
    HELD,

    /**
     * Order line is not supplied
     */
    NOT_SUPPLIED,

    /**
     * Order line is rejected
     */
    REJECTED,

    /**
     * Products of this order line are shipped
     */
    SHIPPED,

    /**
     * Order line processing is completed
     */
    COMPLETED;

    /**
     * Final status of order line. After this status no changes of status are allowed
     */
    public static final Set<OrderLineProcessingStatus> FINAL_STATUS = Set.of(COMPLETED, REJECTED, NOT_SUPPLIED);

    /**
     * The null check is required because Set.of sets throw NullPointerException from
     * contains(null). A null status counts as not final.
     */
    public static boolean isFinalStatus(final OrderLineProcessingStatus processingStatus) {
        return (processingStatus != null) && FINAL_STATUS.contains(processingStatus);
    }
}
