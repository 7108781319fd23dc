/*
 * Holds a transaction of unrecognised type that may carry a BCH, BCA or BGN segment and answers
 * the identification and purchase order queries from those segments. The document identification
 * comes from BGN alone. For purchase order numbers, BCH is checked before BCA, but the two lookups
 * treat blank numbers differently.
 */
package de.sollavex.pubx.edi.transaction.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.segment.impl.BcaSegment;
import de.sollavex.pubx.edi.segment.impl.BchSegment;
import de.sollavex.pubx.edi.segment.impl.BgnSegment;
import de.sollavex.pubx.model.dto.OrderNumberDatePair;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EdiTransactionUnknown extends AbstractEdiTransaction {
    private BchSegment bchSegment;
    private BcaSegment bcaSegment;

    private BgnSegment bgnSegment;

    public EdiTransactionUnknown() {
        super(EdiDocumentType.EDT_UNKNOWN);
    }

    @Override
    public String getDocumentIdentification() {
        if (bgnSegment != null) {
            return bgnSegment.getReferenceIdentification();
        }
        return null;
    }

    @Override
    public Set<OrderNumberDatePair> getPurchaseOrderNumberPairs() {
        Set<OrderNumberDatePair> retVal = new HashSet<>();

        if (bchSegment != null && StringUtils.isNotBlank(bchSegment.getPurchaseOrderNumber())) {
            retVal.add(new OrderNumberDatePair(bchSegment.getPurchaseOrderNumber(), bchSegment.getPurchaseOrderDate()));
        } else if (bcaSegment != null && StringUtils.isNotBlank(bcaSegment.getPurchaseOrderNumber())) {
            retVal.add(new OrderNumberDatePair(bcaSegment.getPurchaseOrderNumber(), null));
        }

        return retVal;
    }

    @Override
    public String getPONFromBeginningSegment() {
        if (bchSegment != null) {
            return bchSegment.getPurchaseOrderNumber();
        } else if (bcaSegment != null) {
            return bcaSegment.getPurchaseOrderNumber();
        }
        return null;
    }

    public BcaSegment getBcaSegment() {
        return bcaSegment;
    }

    public void setBcaSegment(final BcaSegment bcaSegment) {
        this.bcaSegment = bcaSegment;
    }

    public BchSegment getBchSegment() {
        return bchSegment;
    }

    public void setBchSegment(final BchSegment bchSegment) {
        this.bchSegment = bchSegment;
    }

    public BgnSegment getBgnSegment() {
        return bgnSegment;
    }

    public void setBgnSegment(final BgnSegment bgnSegment) {
        this.bgnSegment = bgnSegment;
    }
}
