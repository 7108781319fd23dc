/*
 * Implements findQueryData by picking one of LegacySupplierQuery's named queries, binding the
 * type, affiliate and creation cutoff, and capping the number of returned rows.
 */
package de.sollavex.pubx.ws.legacy.repository.impl;

import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;

import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class LegacySupplierQueryRepositoryImpl implements LegacySupplierQueryRepositoryCustom {
    @PersistenceContext
    private EntityManager em;

    @Override
    public List<LegacySupplierQuery> findQueryData(final LegacySupplierQueryType type, final long affiliateId, final Calendar createdAfter, final int maxResults,
                                                   final boolean finallyQueried) {
        TypedQuery<LegacySupplierQuery> query;
        // True selects the query that ignores queriedAt; false keeps only rows never handed out.
        if (finallyQueried) {
            query = this.em.createNamedQuery("findQueryDataAll", LegacySupplierQuery.class);
        } else {
            query = this.em.createNamedQuery("findQueryDataNew", LegacySupplierQuery.class);
        }
        query.setParameter("createdAfter", createdAfter);
        query.setParameter("type", type);
        query.setParameter("affiliateId", affiliateId);
        // Neither named query has an ORDER BY, so which rows fall inside the cap is not fixed by
        // the query. JPA rejects a negative value with IllegalArgumentException.
        query.setMaxResults(maxResults);

        return query.getResultList();
    }
}
