/*
 * Group loop whose content is its list of transactions, written through the result builder and
 * kept non-null by lazy creation in the getter.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.transaction.EdiTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Group loop whose body is a list of transaction sets; appendContent writes them in list order,
 * each from its ST to its SE segment.
 */
public class LoopGsTransactions extends AbstractLoopGs {
    /**
     * May be null until first read; only the getter replaces null with a list.
     */
    private List<EdiTransaction> transactions;

    /**
     * Created on demand, so this never returns null, even after setTransactions(null), and callers
     * may add to the list directly.
     */
    public List<EdiTransaction> getTransactions() {
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        return transactions;
    }

    public void setTransactions(final List<EdiTransaction> transactions) {
        this.transactions = transactions;
    }

    @Override
    protected void appendContent(final EdiResultBuilder ediFileBuilder) {
        // Goes through the getter, so a loop with no transactions set passes an empty list rather
        // than null.
        ediFileBuilder.appendEdiFiles(getTransactions());
    }
}
