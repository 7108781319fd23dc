/*
 * Models a CUR segment with twenty-one string elements. They are an entity code, a currency code
 * and an exchange rate, then a second entity/currency pair, a market exchange code, and five
 * repeated groups of date/time qualifier, date and time. toString(EdiResultParams) starts the
 * inherited element list, appends the getters in that order and joins the list using the separator
 * from the result parameters. Every getter trims its field with StringUtils.trimToEmpty, so unset
 * or blank elements are appended as empty strings. Setters store values as given, and trimming
 * happens only when reading.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class CurSegment extends AbstractEdiSegment {

    public static final String ENTITY_IDENTIFIER_CODE_SE = "SE";

    /**
     * Fields follow a fixed layout. The first six hold currency data, followed by five
     * qualifier/date/time triples: the first without a suffix, then 2 through 5.
     */
    private String entityIdentifierCode;

    private String currencyCode;

    private String exchangeRate;

    private String entityIdentifierCode2;

    private String currencyCode2;

    private String currencyMarketExchangeCode;

    private String dateTimeQualifier;

    private String date;

    private String time;

    private String dateTimeQualifier2;

    private String date2;

    private String time2;

    private String dateTimeQualifier3;

    private String date3;

    private String time3;

    private String dateTimeQualifier4;

    private String date4;

    private String time4;

    private String dateTimeQualifier5;

    private String date5;

    private String time5;

    /**
     * Segment tag returned by getSegmentName.
     */
    public static final String NAME = "CUR";

    /**
     * The append sequence is the segment layout. Each triple must stay in qualifier, date, time
     * order, because reordering one line moves every later element to a new position. For example,
     * with only currencyCode 'EUR' and exchangeRate '1.08' set, appendElement receives '', 'EUR',
     * '1.08' and then eighteen '' values.
     */
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getEntityIdentifierCode());
        appendElement(getCurrencyCode());
        appendElement(getExchangeRate());
        appendElement(getEntityIdentifierCode2());
        appendElement(getCurrencyCode2());
        appendElement(getCurrencyMarketExchangeCode());
        // First date/time group. The blank lines below separate the four further groups, each
        // appended in the same qualifier, date, time order.
        appendElement(getDateTimeQualifier());
        appendElement(getDate());
        appendElement(getTime());

        appendElement(getDateTimeQualifier2());
        appendElement(getDate2());
        appendElement(getTime2());

        appendElement(getDateTimeQualifier3());
        appendElement(getDate3());
        appendElement(getTime3());

        appendElement(getDateTimeQualifier4());
        appendElement(getDate4());
        appendElement(getTime4());

        appendElement(getDateTimeQualifier5());
        appendElement(getDate5());
        appendElement(getTime5());
        // The separator is read from resultParam on each call rather than stored in the segment.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    public String getEntityIdentifierCode() {
        return StringUtils.trimToEmpty(entityIdentifierCode);
    }

    public void setEntityIdentifierCode(String entityIdentifierCode) {
        this.entityIdentifierCode = entityIdentifierCode;
    }

    public String getCurrencyCode() {
        return StringUtils.trimToEmpty(currencyCode);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The exchange rate stays a string, and no numeric parsing or rounding happens here. So '
     * 1.0800 ' is appended as '1.0800' with its trailing zeros kept.
     */
    public String getExchangeRate() {
        return StringUtils.trimToEmpty(exchangeRate);
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getEntityIdentifierCode2() {
        return StringUtils.trimToEmpty(entityIdentifierCode2);
    }

    public void setEntityIdentifierCode2(String entityIdentifierCode2) {
        this.entityIdentifierCode2 = entityIdentifierCode2;
    }

    public String getCurrencyCode2() {
        return StringUtils.trimToEmpty(currencyCode2);
    }

    public void setCurrencyCode2(String currencyCode2) {
        this.currencyCode2 = currencyCode2;
    }

    public String getDateTimeQualifier() {
        return StringUtils.trimToEmpty(dateTimeQualifier);
    }

    public void setDateTimeQualifier(String dateTimeQualifier) {
        this.dateTimeQualifier = dateTimeQualifier;
    }

    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return StringUtils.trimToEmpty(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateTimeQualifier2() {
        return StringUtils.trimToEmpty(dateTimeQualifier2);
    }

    public void setDateTimeQualifier2(String dateTimeQualifier2) {
        this.dateTimeQualifier2 = dateTimeQualifier2;
    }

    public String getDate2() {
        return StringUtils.trimToEmpty(date2);
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getTime2() {
        return StringUtils.trimToEmpty(time2);
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    /**
     * Although this getter is defined after the second date/time group's getters, its element is
     * appended sixth, right after currencyCode2. A getter's position in the file has no effect on
     * output.
     */
    public String getCurrencyMarketExchangeCode() {
        return StringUtils.trimToEmpty(currencyMarketExchangeCode);
    }

    public void setCurrencyMarketExchangeCode(String currencyMarketExchangeCode) {
        this.currencyMarketExchangeCode = currencyMarketExchangeCode;
    }

    public String getDateTimeQualifier3() {
        return StringUtils.trimToEmpty(dateTimeQualifier3);
    }

    public void setDateTimeQualifier3(String dateTimeQualifier3) {
        this.dateTimeQualifier3 = dateTimeQualifier3;
    }

    public String getDate3() {
        return StringUtils.trimToEmpty(date3);
    }

    public void setDate3(String date3) {
        this.date3 = date3;
    }

    public String getTime3() {
        return StringUtils.trimToEmpty(time3);
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public String getDateTimeQualifier4() {
        return StringUtils.trimToEmpty(dateTimeQualifier4);
    }

    public void setDateTimeQualifier4(String dateTimeQualifier4) {
        this.dateTimeQualifier4 = dateTimeQualifier4;
    }

    public String getDate4() {
        return StringUtils.trimToEmpty(date4);
    }

    public void setDate4(String date4) {
        this.date4 = date4;
    }

    public String getTime4() {
        return StringUtils.trimToEmpty(time4);
    }

    public void setTime4(String time4) {
        this.time4 = time4;
    }

    public String getDateTimeQualifier5() {
        return StringUtils.trimToEmpty(dateTimeQualifier5);
    }

    public void setDateTimeQualifier5(String dateTimeQualifier5) {
        this.dateTimeQualifier5 = dateTimeQualifier5;
    }

    public String getDate5() {
        return StringUtils.trimToEmpty(date5);
    }

    public void setDate5(String date5) {
        this.date5 = date5;
    }

    public String getTime5() {
        return StringUtils.trimToEmpty(time5);
    }

    public void setTime5(String time5) {
        this.time5 = time5;
    }

    /**
     * Debug listing in field order using the untrimmed fields, so unset values print as null. It
     * does not depend on the element separator.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("CurSegment{");
        buf.append("entityIdentifierCode='").append(entityIdentifierCode).append('\'');
        buf.append(", currencyCode='").append(currencyCode).append('\'');
        buf.append(", exchangeRate='").append(exchangeRate).append('\'');
        buf.append(", entityIdentifierCode2='").append(entityIdentifierCode2).append('\'');
        buf.append(", currencyCode2='").append(currencyCode2).append('\'');
        buf.append(", currencyMarketExchangeCode='").append(currencyMarketExchangeCode).append('\'');
        buf.append(", dateTimeQualifier='").append(dateTimeQualifier).append('\'');
        buf.append(", date='").append(date).append('\'');
        buf.append(", time='").append(time).append('\'');
        buf.append(", dateTimeQualifier2='").append(dateTimeQualifier2).append('\'');
        buf.append(", date2='").append(date2).append('\'');
        buf.append(", time2='").append(time2).append('\'');
        buf.append(", dateTimeQualifier3='").append(dateTimeQualifier3).append('\'');
        buf.append(", date3='").append(date3).append('\'');
        buf.append(", time3='").append(time3).append('\'');
        buf.append(", dateTimeQualifier4='").append(dateTimeQualifier4).append('\'');
        buf.append(", date4='").append(date4).append('\'');
        buf.append(", time4='").append(time4).append('\'');
        buf.append(", dateTimeQualifier5='").append(dateTimeQualifier5).append('\'');
        buf.append(", date5='").append(date5).append('\'');
        buf.append(", time5='").append(time5).append('\'');
        buf.append('}');
        return buf.toString();
    }
}
