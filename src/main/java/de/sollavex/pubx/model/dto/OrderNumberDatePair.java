package de.sollavex.pubx.model.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * Pair of order number and order date, both trimmed to null.
 */
@Getter
@EqualsAndHashCode
public class OrderNumberDatePair {

    private String poNumber;
    private String orderDate;

    /**
     * Both parts are trimmed to null, so blank or whitespace-only input is stored as null and
     * compares equal.
     */
    public OrderNumberDatePair(final String poNumber, final String orderDate) {
        this.poNumber = StringUtils.trimToNull(poNumber);
        this.orderDate = StringUtils.trimToNull(orderDate);
    }

}
