/*
 * File formats for transaction exchange, each flagged as holding a single transaction or not, plus
 * a helper that names the four custom formats.
 */
package de.sollavex.pubx.model.enums;

import java.util.Set;

/**
 * Presents supported file types for transaction exchange.
 * Some of them are single/multi transactions type
 */
public enum BusinessTransactionFileFormat {

    //---------------------
    // Multi-transactions types
    //---------------------
    EDI,
    TRADACOM,
    EDI_FACT,
    //---------------------
    // Single-transactions types
    //---------------------
    BWA(true),
    /**
     * Only BWA, CSV, XML, LEGACY_ORDER and TELELINK pass true; the custom formats below use the
     * no-argument constructor and report false.
     */
    CSV(true),
    XML(true),
    LEGACY_ORDER(true),
    TELELINK(true),
    CUSTOM_CSV(),
    CUSTOM_XML(),
    CUSTOM_JSON(),
    CUSTOM_ANY();

    private final boolean singleTransaction;

    BusinessTransactionFileFormat() {
        this(false);
    }

    BusinessTransactionFileFormat(boolean singleTransaction) {
        this.singleTransaction = singleTransaction;
    }

    public boolean isSingleTransaction() {
        return singleTransaction;
    }

    /**
     * Builds a new immutable set on each call, so adding to it throws
     * UnsupportedOperationException.
     */
    public static Set<BusinessTransactionFileFormat> getCustomFormats() {
        return Set.of(CUSTOM_CSV, CUSTOM_XML, CUSTOM_JSON, CUSTOM_ANY);
    }
}
