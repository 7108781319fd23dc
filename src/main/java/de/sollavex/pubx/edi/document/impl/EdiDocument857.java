/*
 * Document fixed to type 857 that can tell whether any single transaction holds more than one
 * shipment. hasMultipleShipments walks the transactions from getTransactions, so it needs exactly
 * one GS loop and 857 transactions.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.loop.impl.LoopHl857;
import de.sollavex.pubx.edi.segment.impl.HlSegment;
import de.sollavex.pubx.edi.transaction.EdiTransaction;
import de.sollavex.pubx.edi.transaction.impl.EdiTransaction857;

import java.util.List;

public class EdiDocument857 extends AbstractEdiDocument {

    public EdiDocument857() {
        super(EdiDocumentType.EDT_857);
    }

    public boolean hasMultipleShipments() {
        for (final EdiTransaction transaction : getTransactions()) {
            // The count restarts for each transaction, so one shipment in each of two transactions
            // still gives false.
            int counter = 0;

            final List<LoopHl857> loopHl857s = ((EdiTransaction857) transaction).getLoopHl857s();
            for (final LoopHl857 loop : loopHl857s) {
                if (loop.getHlSegment() != null && HlSegment.LevelCode.SHIPMENT.getLevelCode()
                    .equals(loop.getHlSegment().getHierarchicalLevelCode())) {
                    // Returns as soon as a second shipment-level HL loop appears; loops without an
                    // HL segment are skipped.
                    if (++counter >= 2) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
