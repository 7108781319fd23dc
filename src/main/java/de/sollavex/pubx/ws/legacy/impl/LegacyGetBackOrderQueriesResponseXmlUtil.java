/*
 * Builds the back_order_queries XML element for one back-order query. buildQuery passes every
 * constant of the private field enum to a LegacyXmlUtil add helper, which collects the values in
 * an EnumMap. The values are caller arguments, the result of LegacyXmlUtil.getNow and fixed
 * literals. It then hands the map to LegacyXmlUtil.createElement. Each constant pairs a tag name
 * with a maximum length through LegacyXmlField.
 */
package de.sollavex.pubx.ws.legacy.impl;

import java.util.Calendar;
import java.util.EnumMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Utility class for generating XML for retailer get back order queries response
 * section.
 */
public class LegacyGetBackOrderQueriesResponseXmlUtil {

  /**
   * Tag name given to LegacyXmlUtil.createElement for the element that buildQuery returns.
   */
  public static final String ELEMENT_BACK_ORDER_QUERIES = "back_order_queries";

  /**
   * Package-private, so only classes in this package can create an instance; every other member is
   * static.
   */
  LegacyGetBackOrderQueriesResponseXmlUtil() {
    // utility class
  }


  /**
   * Field table for the query element; as EnumMap keys, the constants make the map iterate in this
   * declaration order, not in the order of the add calls in buildQuery.
   */
  private enum LegacyGetBackOrderQueriesResponseField implements LegacyXmlField {
    ACCOUNT("account", 20),
    AFFILIATE_ID("affiliate_id", 8),
    AVAILABILITY_DATE_FROM("availability_date_from", 8),
    AVAILABILITY_DATE_TO("availability_date_to", 8),
    CUSTOMER_ID("customer_id", 8),
    CUSTOMER_ORDER_DATE_FROM("cust_ord_date_from", 8),
    CUSTOMER_ORDER_DATE_TO("cust_ord_date_to", 8),
    DATE_OF_QUERY("date_of_query", 8),
    INVOCATION_METHOD("invocation_method", 1),
    OME("ome", 1),
    ORDER_REFERENCE("order_reference", -1),
    PROD_ISBN("prod_isbn", 13),
    QUERY_END("query_end", 8),
    QUERY_NUMBER("query_number", 8),
    QUERY_START("query_start", 8),
    STATUS("status", 1),
    USER_ID("user_id", 4);

    private final String fieldName;
    private final int maxLength;

    private LegacyGetBackOrderQueriesResponseField(final String fieldName, final int maxLength) {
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
   * The checked ParserConfigurationException can only come from the LegacyXmlUtil calls and
   * propagates unchanged.
   */
  public static Element buildQuery(final long queryNumber, final long affiliateId,
      final String retailerId, final String retailerAccount, final Calendar dateFrom,
      final Calendar dateTo, final String orderReference, final String isbn)
          throws ParserConfigurationException {
    EnumMap<LegacyGetBackOrderQueriesResponseField, String> fields =
        new EnumMap<LegacyGetBackOrderQueriesResponseField, String>(
            LegacyGetBackOrderQueriesResponseField.class);
    // Long.toString gives plain decimal text, e.g. affiliateId 4711 becomes "4711", with no
    // padding toward the 8-character limit.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.AFFILIATE_ID,
        Long.toString(affiliateId));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.CUSTOMER_ID,
        retailerId);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.ACCOUNT,
        retailerAccount);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.CUSTOMER_ORDER_DATE_FROM,
        LegacyXmlUtil.formatDate(dateFrom));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.CUSTOMER_ORDER_DATE_TO,
        LegacyXmlUtil.formatDate(dateTo));
    // The query date comes from LegacyXmlUtil.getNow at build time rather than from any parameter.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.DATE_OF_QUERY, LegacyXmlUtil.getNow());
    // INVOCATION_METHOD, OME, STATUS and USER_ID receive fixed literals whatever the arguments
    // are.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.INVOCATION_METHOD, "W");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.OME, "N");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.ORDER_REFERENCE, orderReference);
    // Only the ISBN goes through the trimming variant of the add helper; every other value is
    // passed as given.
    LegacyXmlUtil.addFieldTrimKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.PROD_ISBN, isbn);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.QUERY_NUMBER, Long.toString(queryNumber));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.STATUS, "I");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.USER_ID,
        "0001");
    // The availability and query start/end fields are always passed an empty string, with no
    // caller value.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.AVAILABILITY_DATE_FROM, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.AVAILABILITY_DATE_TO, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyGetBackOrderQueriesResponseField.QUERY_START, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyGetBackOrderQueriesResponseField.QUERY_END, "");
    return LegacyXmlUtil.createElement(ELEMENT_BACK_ORDER_QUERIES, fields );
  }

}
