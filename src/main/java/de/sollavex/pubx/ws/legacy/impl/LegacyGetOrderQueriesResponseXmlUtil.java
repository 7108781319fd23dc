/*
 * Builds the order_queries XML element for one order query. buildQuery passes each of the fifteen
 * field constants to a LegacyXmlUtil add helper, which collects the values in an EnumMap. The
 * values come from the arguments, the current date and fixed literals. The map and the element
 * name then go to LegacyXmlUtil.createElement, which returns the element.
 */
package de.sollavex.pubx.ws.legacy.impl;

import java.util.Calendar;
import java.util.EnumMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Utility class for generating XML for retailer get order queries response
 * section.
 */
public class LegacyGetOrderQueriesResponseXmlUtil {

  /**
   * Element name used by buildQuery for the returned element.
   */
  public static final String ELEMENT_ORDER_QUERIES = "order_queries";

  public static final String ELEMENT_ORDER_LINES = "order_lines";

  /**
   * Tag names and maximum lengths for the order query fields; the EnumMap keyed by this enum
   * iterates in this declaration order.
   */
  private enum LegacyGetOrderQueriesResponseField implements LegacyXmlField {
    ORDER_QUERY_AFFILIATE_ID("affiliate_id", 8),
    ORDER_QUERY_CUSTOMER_ID("customer_id", 8),
    ORDER_QUERY_CUSTOMER_ACCOUNT("cust_account", 20),
    ORDER_QUERY_CUSTOMER_ORDER_DATE_FROM("cust_ord_date_from", 8),
    ORDER_QUERY_CUSTOMER_ORDER_DATE_TO("cust_ord_date_to", 8),
    ORDER_QUERY_QUERY_DATE("date_of_query", 8),
    ORDER_QUERY_INVOCATION_METHOD("invocation_method", 1),
    ORDER_QUERY_INVOICE_NO("invoice_no", 22),
    ORDER_QUERY_OME("ome", 1),
    ORDER_QUERY_ORDER_REFERENCE("order_reference", -1),
    ORDER_QUERY_PROD_ISBN("prod_isbn", 13),
    ORDER_QUERY_PUBLISHER("publisher", 2),
    ORDER_QUERY_QUERY_NUMBER("query_number", 8),
    ORDER_QUERY_STATUS("status", 1),
    ORDER_QUERY_USER_ID("user_id", 4);

    private final String fieldName;
    private final int maxLength;

    private LegacyGetOrderQueriesResponseField(final String fieldName, final int maxLength) {
      this.fieldName = fieldName;
      this.maxLength = maxLength;
    }

    @Override
    public String getFieldName() {
      return fieldName;
    }

    @Override
    public int getMaxLength() {
      return maxLength;
    }
  }

  /**
   * Builds a fresh element on each call; nothing is cached between calls, so the query date can
   * differ between two otherwise equal builds.
   */
  public static Element buildQuery(final long queryNumber, final long affiliateId,
      final String retailerId, final String retailerAccount, final Calendar dateFrom,
      final Calendar dateTo, final String orderReference, final String isbn)
          throws ParserConfigurationException {
    EnumMap<LegacyGetOrderQueriesResponseField, String> fields =
        new EnumMap<LegacyGetOrderQueriesResponseField, String>(
            LegacyGetOrderQueriesResponseField.class);
    // The affiliate id is turned into decimal text, e.g. 12 becomes "12", before it is stored.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_AFFILIATE_ID, Long.toString(affiliateId));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_CUSTOMER_ID, retailerId);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_CUSTOMER_ACCOUNT, retailerAccount);
    // Both date bounds go through LegacyXmlUtil.formatDate; what a null Calendar yields depends on
    // that helper.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_CUSTOMER_ORDER_DATE_FROM,
        LegacyXmlUtil.formatDate(dateFrom));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_CUSTOMER_ORDER_DATE_TO,
        LegacyXmlUtil.formatDate(dateTo));
    // date_of_query is filled from LegacyXmlUtil.getNow, not from the date range arguments.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_QUERY_DATE, LegacyXmlUtil.getNow());
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_INVOCATION_METHOD, "W");
    // INVOICE_NO and PUBLISHER are always given an empty string, so no caller value ever reaches
    // them.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_INVOICE_NO, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_OME, "N");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_ORDER_REFERENCE, orderReference);
    // The ISBN uses the trimming add helper, unlike the other fields here.
    LegacyXmlUtil.addFieldTrimKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_PROD_ISBN, isbn);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_PUBLISHER, "");
    // The query number is stored as decimal text, e.g. 42 becomes "42".
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_QUERY_NUMBER, Long.toString(queryNumber));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_STATUS, "I");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetOrderQueriesResponseField.ORDER_QUERY_USER_ID, "0001");
    return LegacyXmlUtil.createElement(ELEMENT_ORDER_QUERIES, fields);
  }
}
