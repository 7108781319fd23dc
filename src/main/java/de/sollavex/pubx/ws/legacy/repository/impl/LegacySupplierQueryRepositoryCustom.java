/*
 * Declares the hand-written lookup that LegacySupplierQueryRepository inherits and
 * LegacySupplierQueryRepositoryImpl implements.
 */
package de.sollavex.pubx.ws.legacy.repository.impl;

import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;
import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;

import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface LegacySupplierQueryRepositoryCustom {
    /**
     * With finallyQueried true, rows already handed out are included. maxResults caps the list
     * size.
     */
    List<LegacySupplierQuery> findQueryData(LegacySupplierQueryType type, long affiliateId, final Calendar createAfter, int maxResults, boolean finallyQueried);
}
