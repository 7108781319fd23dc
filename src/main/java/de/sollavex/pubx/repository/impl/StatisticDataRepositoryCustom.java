/*
 * Declares two custom reads over StatisticData, each filtered by a JPA Specification. One returns
 * a page shaped by grouping flags and a PageRequest, and the other returns arrays of numeric sums
 * keyed by Currency.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.entity.StatisticData;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;

public interface StatisticDataRepositoryCustom {
	public Page<StatisticData> findAllWithGrouping(final Specification<StatisticData> spec, final Map<String, Boolean> groupFlags, final PageRequest pageable);

	/**
	 * Returns map grouped by currency.
	 */
	public Map<Currency, Number[]> getStatisticsDataSums(final Specification<StatisticData> sp);
}
