/*
 * Built-in document types, an order sent by the external webservice and an unknown type,
 * implementing DocumentType with fixed behaviour. Loading the enum class registers both constants
 * with DocumentType.
 */
package de.sollavex.pubx.model.enums;

import de.sollavex.pubx.format.dto.DocumentType;

public enum DefaultDocumentType implements DocumentType {

    /**
     * The document type representing an order transaction, sent by the external webservice.
     */
    WEBSERVICE_ORDER(BusinessTransactionType.ORDER, "po"),
    /**
     * An unknown transaction type.
     */
    UNKNOWN(BusinessTransactionType.OTHER, "unk");

    static {
        // Runs when the enum class is initialized, so the constants are registered only once this
        // enum is first used.
        DocumentType.registerValues(values());
    }

    private final BusinessTransactionType transactionType;
    private final String code;

    DefaultDocumentType(final BusinessTransactionType transactionType, final String code) {
        this.transactionType = transactionType;
        this.code = code;
    }

    @Override
    public BusinessTransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * No file format is tied to these types, so callers must expect null.
     */
    @Override
    public BusinessTransactionFileFormat getFileFormat() {
        return null;
    }

    @Override
    public boolean isSendNotification() {
        return false;
    }

    @Override
    public boolean isCrossBorderMappingAvailable() {
        return false;
    }

    /**
     * Transactions of both types are processed, while notifications and cross-border mapping stay
     * off.
     */
    @Override
    public boolean isProcessTransactions() {
        return true;
    }
}
