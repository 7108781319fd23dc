/*
 * Declares a common contract for repositories that each report their StatisticDataType, the first
 * and last dates of their data, and aggregated rows for a month. NoRepositoryBean keeps Spring
 * Data from creating a bean for the contract itself.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.enums.StatisticDataType;

import java.util.Calendar;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.query.Param;

/**
 * Interface for different types of statistics data
 */
@NoRepositoryBean
public interface StatisticDataTypeRepository extends Repository<StatisticData, String> {

    StatisticDataType getType();

    Calendar getFirstDate();

    Calendar getLastDate();

    /**
     * Returns aggregated rows for one month code between start and end; sub-interfaces supply the
     * query.
     */
    List<StatisticData> findAggregatedStatisticDataBetween(@Param("monthCode") int monthCode, @Param("start") Calendar start, @Param("end") Calendar end);
}
