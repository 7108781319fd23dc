/*
 * Builds and reads the personal_product_info XML element for a product information query.
 * buildPersonalProductInfo passes all 27 field constants to a LegacyXmlUtil add helper, which
 * collects them in an EnumMap. It fills affiliate id, customer account, ISBN, query number,
 * creation date and OME from arguments or fixed values and gives every other field an empty
 * string. It then calls LegacyXmlUtil.createElement. The static getters read single fields back
 * from a result element through the same enum constants. Tag names used for building and for
 * reading therefore always match.
 */
package de.sollavex.pubx.ws.legacy.impl;

import java.util.EnumMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class LegacyPpiQueryXmlUtil {

  /**
   * Element name for the element that buildPersonalProductInfo returns.
   */
  public static final String PERSONAL_PRODUCT_INFO = "personal_product_info";

  /**
   * Exposes the query number constant of the private enum as a LegacyXmlField, so code outside
   * this class can name that field without access to the enum.
   */
  public static final LegacyXmlField PPI_QUERY_QUERY_NUMBER = LegacyPpiQueryField.PPI_QUERY_QUERY_NUMBER;

  /**
   * Tag names and maximum lengths for every product information field; the same constants serve
   * building the element and reading values from a result.
   */
  private enum LegacyPpiQueryField implements LegacyXmlField {
    PPI_QUERY_AFFILIATE_ID("affiliate_id", 8),
    PPI_QUERY_AGENT_ADDRESS("agent_address", 150),
    PPI_QUERY_AGENT_NAME("agent_name", 30),
    PPI_QUERY_AVAILABILITY_DATE("availability_date", 8),
    PPI_QUERY_AVAILABLE("available", 2),
    PPI_QUERY_AVAILSTK("availstk", 6),
    PPI_QUERY_CREATION_DATE("creation_date", 8),
    PPI_QUERY_CURRENCY_CODE("currency_code", 4),
    PPI_QUERY_CUSTOMER_ACCOUNT("cust_account", 20),
    PPI_QUERY_DISCOUNT("discount", 10),
    PPI_QUERY_MARKET_RESTRICTED("market_restricted", 4),
    PPI_QUERY_OME("ome", 1),
    PPI_QUERY_PREV_ISBN("prev_isbn", 10),
    PPI_QUERY_PREV_PUB_DATE("prev_pub_date", 8),
    PPI_QUERY_PREV_TITLE("prev_title", 70),
    PPI_QUERY_PRICE("price", 15),
    PPI_QUERY_PRICE_TYPE("price_type", 1),
    PPI_QUERY_PRODUCT_BO_QTY("product_bo_qty", 7),
    PPI_QUERY_PRODUCT_QTY("product_qty", 7),
    PPI_QUERY_PROD_ISBN("prod_isbn", 13),
    PPI_QUERY_PUB_PRICE("pub_price", 15),
    PPI_QUERY_QUERY_NUMBER("query_number", 8),
    PPI_QUERY_RESTRICTION_CODE("restriction_code", 3),
    PPI_QUERY_STATUS("status", 1),
    PPI_QUERY_SUBJECT_DESCRIPTION("subject_description", 100),
    PPI_QUERY_SUBJECT_QTY("subject_qty", 7),
    PPI_QUERY_SUBSTITUTION_REASON("substitution_reason", 1000);

    private final String fieldName;
    private final int maxLength;

    private LegacyPpiQueryField(final String fieldName, final int maxLength) {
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
   * Creates a new element on each call, and ParserConfigurationException from the LegacyXmlUtil
   * calls propagates to the caller.
   */
  public static Element buildPersonalProductInfo(final long queryNumber, final long affiliateId,
      final String retailerId, final String isbn) throws ParserConfigurationException {
    EnumMap<LegacyPpiQueryField, String> fields = new EnumMap<LegacyPpiQueryField, String>(
        LegacyPpiQueryField.class);
    // The affiliate id becomes decimal text, e.g. 4711 becomes "4711".
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_AFFILIATE_ID,
        Long.toString(affiliateId));
    // Fields that only a result fills are passed empty strings here, e.g. agent details, prices,
    // availability and quantities.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_AGENT_ADDRESS, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_AGENT_NAME, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyPpiQueryField.PPI_QUERY_AVAILABILITY_DATE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_AVAILABLE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_AVAILSTK, "");
    // creation_date takes the value of LegacyXmlUtil.getNow at build time.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_CREATION_DATE,
        LegacyXmlUtil.getNow());
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_CURRENCY_CODE, "");
    // The retailerId argument is stored under the cust_account tag, whose limit in the table is
    // 20.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_CUSTOMER_ACCOUNT,
        retailerId);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_DISCOUNT, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_MARKET_RESTRICTED, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_OME, "N");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PREV_ISBN, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PREV_PUB_DATE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PREV_TITLE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PRICE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PRICE_TYPE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PRODUCT_BO_QTY, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PRODUCT_QTY, "");
    // The ISBN goes through the plain add helper, without the trimming variant.
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PROD_ISBN, isbn);
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_PUB_PRICE, "");
    // The query number is stored as decimal text, e.g. 42 becomes "42".
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_QUERY_NUMBER,
        Long.toString(queryNumber));
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_RESTRICTION_CODE, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_STATUS, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyPpiQueryField.PPI_QUERY_SUBJECT_DESCRIPTION, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields, LegacyPpiQueryField.PPI_QUERY_SUBJECT_QTY, "");
    LegacyXmlUtil.addFieldKeepEmptyTag(fields,
        LegacyPpiQueryField.PPI_QUERY_SUBSTITUTION_REASON, "");
    return LegacyXmlUtil.createElement(PERSONAL_PRODUCT_INFO, fields);
  }

  /**
   * Reads restriction_code from the given result element by the enum's tag name.
   */
  public static String getPpiQueryRestrictionCode(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_RESTRICTION_CODE);
  }

  /**
   * Reads market_restricted from the result element.
   */
  public static String getPpiQueryMarketRestricted(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_MARKET_RESTRICTED);
  }

  /**
   * The agent name and address are read with getValueCleaned and the flag true, while every other
   * getter here uses getValue.
   */
  public static String getPpiQueryAgentName(final Element statusResult) {
    return LegacyXmlUtil.getValueCleaned(statusResult, LegacyPpiQueryField.PPI_QUERY_AGENT_NAME, true);
  }

  public static String getPpiQueryAgentAddress(final Element statusResult) {
    return LegacyXmlUtil.getValueCleaned(statusResult, LegacyPpiQueryField.PPI_QUERY_AGENT_ADDRESS, true);
  }

  /**
   * The price and pub_price getters each return the text of their own tag, with no numeric
   * parsing.
   */
  public static String getPpiQueryPrice(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_PRICE);
  }

  public static String getPpiQueryPubPrice(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_PUB_PRICE);
  }

  /**
   * Reads price_type from the result element.
   */
  public static String getPpiQueryPriceType(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_PRICE_TYPE);
  }

  /**
   * Reads currency_code from the result element.
   */
  public static String getPpiQueryCurrencyCode(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_CURRENCY_CODE);
  }

  /**
   * Returns the discount text as stored in the element.
   */
  public static String getPpiQueryDiscount(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_DISCOUNT);
  }

  /**
   * Reads the available field from the result element.
   */
  public static String getPpiQueryAvailable(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_AVAILABLE);
  }

  /**
   * Returns availability_date as its raw string; no date parsing happens here.
   */
  public static String getPpiQueryAvailableDate(final Element statusResult) {
    return LegacyXmlUtil.getValue(statusResult, LegacyPpiQueryField.PPI_QUERY_AVAILABILITY_DATE);
  }

}
