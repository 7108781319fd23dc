/*
 * Business transaction kinds, each tied to the direction it flows between retailer and supplier,
 * with a lookup from constant name to constant. Lombok generates the constructor and
 * getCommunicationDirection.
 */
package de.sollavex.pubx.model.enums;

import static de.sollavex.pubx.model.enums.CommunicationDirection.RETAILER_TO_SUPPLIER;
import static de.sollavex.pubx.model.enums.CommunicationDirection.SUPPLIER_TO_RETAILER;
import static de.sollavex.pubx.model.enums.CommunicationDirection.UNKNOWN;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Describes business transactions.
 */
@Getter
@AllArgsConstructor
public enum BusinessTransactionType {

    @SuppressWarnings("unused")
    ORDER(RETAILER_TO_SUPPLIER),
    @SuppressWarnings("unused")
    CONFIRMATION(SUPPLIER_TO_RETAILER),
    @SuppressWarnings("unused")
    ACKNOWLEDGEMENT(SUPPLIER_TO_RETAILER),
    @SuppressWarnings("unused")
    SHIPPING(SUPPLIER_TO_RETAILER),
    @SuppressWarnings("unused")
    INVOICE(SUPPLIER_TO_RETAILER),
    @SuppressWarnings("unused")
    CREDIT_NOTE(SUPPLIER_TO_RETAILER),
    @SuppressWarnings("unused")
    OTHER(UNKNOWN);

    /**
     * Filled once in the static block below, which runs after all constants exist.
     */
    private static final Map<String, BusinessTransactionType> FROM_NAME = new HashMap<>();

    static {
        for (BusinessTransactionType type : BusinessTransactionType.values()) {
            FROM_NAME.put(type.name(), type);
        }
    }

    /**
     * Exact, case-sensitive name match: fromName("INVOICE") gives INVOICE, while "invoice", an
     * unknown name or null gives null.
     */
    public static BusinessTransactionType fromName(final String fromName) {
        return FROM_NAME.get(fromName);
    }

    private final CommunicationDirection communicationDirection;

}
