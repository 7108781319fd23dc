/*
 * One transaction within a file: control number, order number and date pairs, document
 * identification, position count, ship-to, bill-to and its position in the interchange.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.pubx.model.dto.OrderNumberDatePair;

import java.util.Set;

public interface FileTransaction {

    String getTransactionSetControlNumber();

    Set<OrderNumberDatePair> getPurchaseOrderNumberPairs();

    String getDocumentIdentification();

    Integer getPositionsCount();

    String getShipTo();

    /**
     * 账单地址
     */
    String getBillTo();

    Integer getPositionInInterchange();

    
    /**
     * Returns null unless an implementation overrides it, so callers must handle a missing
     * document type.
     */
    default DocumentType getDocumentType(){
        return null;
    }
}
