/*
 * Builds JPA Criteria queries that aggregate StatisticData rows in two ways. The first is a paged
 * grouped query in which the caller can "squash" chosen columns, dropping them from both the
 * select list and GROUP BY so that their values merge into one group. The second is a query that
 * sums the measure columns per currency. findAllWithGrouping builds the tuple query, then
 * executeWithPagination runs it with offset and limit, maps each tuple back into a StatisticData,
 * and for paged requests runs a separate count query. The squashedCols map drives every step; only
 * a value of Boolean.TRUE squashes, and a missing key keeps the column.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.entity.StatisticData_;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.TransactionDirectionType;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * Extending SimpleJpaRepository keeps the standard CRUD and specification methods available next
 * to the custom grouped queries.
 */
public class StatisticDataRepositoryImpl extends SimpleJpaRepository<StatisticData, String>
		implements StatisticDataRepositoryCustom {

	/**
	 * Held here so that the custom methods can build criteria queries directly.
	 */
	private EntityManager entityManager;

	public StatisticDataRepositoryImpl(@Qualifier("entityManagerFactory") final EntityManager entityManager) {
		super(StatisticData.class, entityManager);
		this.entityManager = entityManager;
	}

	@Override
	public Page<StatisticData> findAllWithGrouping(final Specification<StatisticData> spec,
			final Map<String, Boolean> squashedCols, final PageRequest pageable) {
		// When the request reports itself as unpaged, any sort it carries is ignored.
		Sort sort = pageable.isPaged() ? pageable.getSort() : Sort.unsorted();
		TypedQuery<Tuple> typedQuery = buildGroupedQuery(spec, squashedCols, sort);
		return executeWithPagination(typedQuery, spec, squashedCols, pageable);
	}

	private TypedQuery<Tuple> buildGroupedQuery(final Specification<StatisticData> spec,
			final Map<String, Boolean> squashedCols, final Sort sort) {

		CriteriaBuilder builder = entityManager.getCriteriaBuilder();
		CriteriaQuery<Tuple> query = builder.createTupleQuery();
		Root<StatisticData> root = query.from(StatisticData.class);
		List<Selection<?>> selections = new ArrayList<>();
		List<Expression<?>> groupings = new ArrayList<>();

		// Each dimension that is not squashed is both selected under its alias and added to GROUP
		// BY, so every selected plain column is also grouped. A null map value counts as not
		// squashed. The aliases must equal the map keys and the names read back in
		// mapTuplesToStatisticData.
		addAttributeIfNotSquashed(root.get(StatisticData_.type), "type", squashedCols.get("type"), selections,
				groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.month), "month", squashedCols.get("month"), selections,
				groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.senderMailboxName), "senderMailboxName",
				squashedCols.get("senderMailboxName"), selections, groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.receiverMailboxName), "receiverMailboxName",
				squashedCols.get("receiverMailboxName"), selections, groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.direction), "direction", squashedCols.get("direction"),
				selections, groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.billingMailboxName), "billingMailboxName",
				squashedCols.get("billingMailboxName"), selections, groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.documentType), "documentType",
				squashedCols.get("documentType"), selections, groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.source), "source", squashedCols.get("source"), selections,
				groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.target), "target", squashedCols.get("target"), selections,
				groupings);
		addAttributeIfNotSquashed(root.get(StatisticData_.currencyCode), "currencyCode",
				squashedCols.get("currencyCode"), selections, groupings);

		// The measure columns are always summed, whatever is squashed, so every result row carries
		// totals for its group.
		selections.add(builder.sum(root.get(StatisticData_.count)).alias("count"));
		selections.add(builder.sum(root.get(StatisticData_.kilocharacter)).alias("kilocharacter"));
		selections.add(builder.sum(root.get(StatisticData_.quantity)).alias("quantity"));
		selections.add(builder.sum(root.get(StatisticData_.quantityPrice)).alias("quantityPrice"));
		selections.add(builder.sum(root.get(StatisticData_.quantityPriceList)).alias("quantityPriceList"));
		selections.add(builder.sum(root.get(StatisticData_.value)).alias("value"));
		selections.add(builder.sum(root.get(StatisticData_.valueList)).alias("valueList"));

		query.multiselect(selections);

		// The specification may return null, in which case the query has no WHERE clause and
		// covers the whole table.
		Predicate predicate = spec.toPredicate(root, query, builder);
		if (predicate != null) {
			query.where(predicate);
		}
		// If every dimension is squashed, the grouping list is empty and the query yields one
		// aggregate row over all filtered rows.
		query.groupBy(groupings.toArray(new Expression[0]));

		// If any sort property names a squashed column, the entire sort is dropped, not just that
		// order. Ordering by a column absent from GROUP BY could not be applied to the grouped
		// rows. For example, sorting by month and then count with month squashed produces no ORDER
		// BY at all.
		if (sort.isSorted()) {
			boolean removeSort = false;
			for (Sort.Order o : sort) {
				removeSort |= Boolean.TRUE.equals(squashedCols.get(o.getProperty()));
			}

			if (!removeSort) {
				query.orderBy(QueryUtils.toOrders(sort, root, builder));
			}
		}
		return entityManager.createQuery(query);
	}

	private Page<StatisticData> executeWithPagination(final TypedQuery<Tuple> typedQuery,
			final Specification<StatisticData> spec, final Map<String, Boolean> squashedCols,
			final PageRequest pageable) {
		// The long page offset is narrowed to int because TypedQuery only accepts int positions.
		typedQuery.setFirstResult((int) pageable.getOffset());
		typedQuery.setMaxResults(pageable.getPageSize());
		List<Tuple> tuples = typedQuery.getResultList();
		List<StatisticData> resultList = mapTuplesToStatisticData(tuples, squashedCols);

		// An unpaged request returns the mapped list without running the count query, so the page
		// total is just the list size.
		if (pageable.isUnpaged()) {
			return new PageImpl<>(resultList);
		}

		// The total is the number of groups, not the number of underlying rows, which keeps the
		// page count consistent with the grouped content.
		long total = executeCountQuery(spec, squashedCols);
		return new PageImpl<>(resultList, pageable, total);
	}

	/**
	 * This method must add exactly the same non-squashed dimensions as buildGroupedQuery.
	 * Otherwise the reported total would describe a different grouping than the returned page.
	 */
	private long executeCountQuery(final Specification<StatisticData> spec, final Map<String, Boolean> squashedCols) {
		CriteriaBuilder builder = entityManager.getCriteriaBuilder();
		CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
		Root<StatisticData> root = countQuery.from(StatisticData.class);
		List<Expression<?>> groupings = new ArrayList<>();

		addToGroupingsIfNotSquashed(root.get(StatisticData_.type), squashedCols.get("type"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.month), squashedCols.get("month"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.senderMailboxName), squashedCols.get("senderMailboxName"),
				groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.receiverMailboxName),
				squashedCols.get("receiverMailboxName"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.direction), squashedCols.get("direction"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.billingMailboxName),
				squashedCols.get("billingMailboxName"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.documentType), squashedCols.get("documentType"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.source), squashedCols.get("source"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.target), squashedCols.get("target"), groupings);
		addToGroupingsIfNotSquashed(root.get(StatisticData_.currencyCode), squashedCols.get("currencyCode"), groupings);

		// The per-group count values are never used; only the number of returned rows matters. For
		// example, filtered rows that fall into three distinct (type, month) pairs yield three
		// results, so the total is three. Every group is loaded into memory just to be counted.
		countQuery.select(builder.count(root));
		Predicate predicate = spec.toPredicate(root, countQuery, builder);
		if (predicate != null) {
			countQuery.where(predicate);
		}
		countQuery.groupBy(groupings.toArray(new Expression[0]));

		// one row per group, so the number of rows is the number of grouped entries
		List<Long> counts = entityManager.createQuery(countQuery).getResultList();
		return counts.size();
	}

	/**
	 * Builds one StatisticData per tuple through its positional constructor. The argument order
	 * must match that constructor: currencyCode sits between quantityPriceList and value. Integral
	 * sums are read as Long and the value sums as BigDecimal.
	 */
	private List<StatisticData> mapTuplesToStatisticData(final List<Tuple> tuples,
			final Map<String, Boolean> squashedCols) {
		List<StatisticData> result = new ArrayList<>(tuples.size());
		for (Tuple tuple : tuples) {
			StatisticData data = new StatisticData(
					getFromTupleIfNotSquashed(tuple, "type", StatisticDataType.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "month", Integer.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "senderMailboxName", String.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "receiverMailboxName", String.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "direction", TransactionDirectionType.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "billingMailboxName", String.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "documentType", DocumentType.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "source", SourceSystem.class, squashedCols),
					getFromTupleIfNotSquashed(tuple, "target", TargetSystem.class, squashedCols),
					tuple.get("count", Long.class), tuple.get("kilocharacter", Long.class),
					tuple.get("quantity", Long.class), tuple.get("quantityPrice", Long.class),
					tuple.get("quantityPriceList", Long.class),
					getFromTupleIfNotSquashed(tuple, "currencyCode", Currency.class, squashedCols),
					tuple.get("value", BigDecimal.class), tuple.get("valueList", BigDecimal.class));
			result.add(data);
		}
		return result;
	}

	/**
	 * A squashed alias was never selected, so asking the tuple for it would fail. Returning null
	 * instead leaves that field empty in the merged row.
	 */
	private <T> T getFromTupleIfNotSquashed(final Tuple tuple, final String alias, final Class<T> type,
			final Map<String, Boolean> squashedCols) {
		if (Boolean.TRUE.equals(squashedCols.get(alias))) {
			return null;
		}
		return tuple.get(alias, type);
	}

	/**
	 * Registers a dimension in both the select list and the grouping, because the grouped query
	 * needs both.
	 */
	private void addAttributeIfNotSquashed(final Path<?> path, final String alias, final Boolean squash,
			final List<Selection<?>> selections, final List<Expression<?>> groupings) {
		if (Boolean.TRUE.equals(squash)) {
			return;
		}
		selections.add(path.alias(alias));
		groupings.add(path);
	}

	/**
	 * Counterpart for the count query, which only needs the grouping because its sole selection is
	 * count(root).
	 */
	private void addToGroupingsIfNotSquashed(final Path<?> path, final Boolean squash,
			final List<Expression<?>> groupings) {
		if (!Boolean.TRUE.equals(squash)) {
			groupings.add(path);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Currency, Number[]> getStatisticsDataSums(final Specification<StatisticData> spec) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<Tuple> query = criteriaBuilder.createTupleQuery();

		Root<StatisticData> root = query.from(StatisticData.class);
		// Unlike the grouped query, the predicate is passed to where without a null check.
		query.where(spec.toPredicate(root, query, criteriaBuilder));
		Path<Currency> colCurrency = root.get(StatisticData_.currencyCode);
		query.groupBy(colCurrency);

		// These attributes are addressed by string name rather than through the metamodel. A
		// renamed entity attribute would only fail when the query is built.
		Selection<Number> colKilocharacter = criteriaBuilder.sum(root.<Number>get("kilocharacter"))
				.alias("kilocharacter");
		Selection<Number> colCount = criteriaBuilder.sum(root.<Number>get("count"))
				.alias("count");
		Selection<Number> colQuantity = criteriaBuilder.sum(root.<Number>get("quantity"))
				.alias("quantity");
		Selection<Number> colValue = criteriaBuilder.sum(root.<Number>get("value"))
				.alias("value");
		Selection<Number> colValueStart = criteriaBuilder.sum(root.<Number>get("valueList"))
				.alias("valueList");
		Selection<Number> colQuantityPrice = criteriaBuilder
				.sum(root.<Number>get("quantityPrice")).alias("quantityPrice");
		Selection<Number> colQuantityPriceList = criteriaBuilder
				.sum(root.<Number>get("quantityPriceList"))
				.alias("quantityPriceList");
		query.multiselect(colCurrency, colKilocharacter, colCount, colQuantity, colValue, colValueStart,
				colQuantityPrice, colQuantityPriceList);
		// [kilocharacter, count, quantity, value, valueList, quantityPrice, quantityPriceList]

		Map<Currency, Number[]> result = new HashMap<>();
		for (Tuple values : entityManager.createQuery(query).getResultList()) {
			// Callers read this array by position in the order noted above. The casts assume that
			// integral sums come back as Long and the value sums as BigDecimal; a different
			// attribute type would raise a ClassCastException here.
			Number[] numbers = {
					(Long) values.get("kilocharacter"), (Long) values.get("count"),
					(Long) values.get("quantity"), (BigDecimal) values.get("value"),
					(BigDecimal) values.get("valueList"),
					(Long) values.get("quantityPrice"),
					(Long) values.get("quantityPriceList") };
			// Because the query groups by currency, each currency appears at most once, so no
			// entry is overwritten.
			result.put((Currency) values.get(colCurrency), numbers);
		}

		return result;
	}
}
