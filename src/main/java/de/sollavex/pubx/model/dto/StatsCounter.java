package de.sollavex.pubx.model.dto;

/**
 * Interface for classes which have statistics.
 */
public interface StatsCounter {
	/**
	 * @return Number of items in the previous month
	 */
	int getStatsPrevMonth();
	
	/**
	 * Set the number of items in the previous month
	 * 
	 * @param statsPrevMonth Number of items aggregated in the previous month
	 */
	void setStatsPrevMonth(final int statsPrevMonth);
	
	/**
	 * @return Number of items in the previous to previous month
	 */
	int getStatsPrevCount();
	
	/**
	 * Set the number of items in the previous to previous month
	 * 
	 * @param statsPrevCount Number of items aggregated in the second to last month
	 */
	void setStatsPrevCount(final int statsPrevCount);
	
	/**
	 * @return Number of items in the current month
	 */
	int getStatsMonth();
	
	/**
	 * Set the number of items in the current month
	 * 
	 * @param statsMonth Number of items aggregate in the current month
	 */
	void setStatsMonth(final int statsMonth);
	
	/**
	 * @return Total number of items (including the current month)
	 */
	int getStatsCount();
	
	/**
	 * Set the total number of items (including all monthly aggregations)
	 * 
	 * @param statsCount Total number of items (including all monthly aggregations)
	 */
	void setStatsCount(final int statsCount);
}
