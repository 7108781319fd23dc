/*
 * Interchange lifecycle states, each marking whether the interchange itself and its transactions
 * are to be processed.
 */
package de.sollavex.pubx.model.enums;

public enum InterchangeStatus {

    CREATED(false),
    FILE_SAVED(false),
    UPLOADED(true),
    EDI_PARSE_ERROR(false),
    LAYOUT_INVALID(false),
    VALIDATION_ERROR(false),
    INTERNAL_SERVER_ERROR(false),
    DELIVERY_PREPARED(true),
    DELIVERED(true),
    RETRIEVED(false, true),
    SPLIT(false, true),
    ARCHIVED(false, true);

    private boolean process;
    private boolean processTransactions;

    /**
     * Uses one flag for both, so UPLOADED, DELIVERY_PREPARED and DELIVERED process both, and the
     * other single-flag states process neither.
     */
    InterchangeStatus(boolean process) {
        this(process, process);
    }

    /**
     * RETRIEVED, SPLIT and ARCHIVED use this with process false but processTransactions true.
     */
    InterchangeStatus(boolean process, boolean processTransactions) {
        this.process = process;
        this.processTransactions = processTransactions;
    }

    public boolean isProcess() {
        return process;
    }

    public boolean isProcessTransactions() {
        return processTransactions;
    }
}
