/*
 * Represents a DTM segment with six elements and chooses how its date element is written.
 * toString(EdiResultParams) appends the qualifier and then the date. The date is either the
 * trimmed value as stored or the result of EdiFormatter.convertDate for the target EDI version,
 * depending on the minimizeChanges flag. Time, time code, century and period follow. The public
 * qualifier constants hold the date qualifier codes their comments describe.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

public class DtmSegment extends AbstractEdiSegment {

    /** Storniersperrfrist */
    public static final String DATE_QUALIFIER_CANCEL_AFTER = "001";

    /** Wunschtermin */
    public static final String DATE_QUALIFIER_REQUESTED_DELIVERY_DATE = "002";

    /** Wunschversandtermin */
    public static final String DATE_QUALIFIER_REQUESTED_SHIP_DATE = "010";

    /** Versand */
    public static final String DATE_QUALIFIER_DISPATCH_DATE = "011";

    /** Rechnung, Zahlungsziel */
    public static final String DATE_QUALIFIER_DEFERRED_PAYMENT = "014";

    /** Versand ab */
    public static final String DATE_QUALIFIER_SHIP_NOT_BEFORE = "037";

    /** Stornierung falls nicht versendet bis */
    public static final String DATE_QUALIFIER_CANCEL_IF_NOT_SHIPPED_BY = "175";

    private String dateQualifier;

    private String date;

    private String time;

    private String timeCode;

    private String century;

    private String period;

    public static final String NAME = "DTM";

    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getDateQualifier());
        // When minimizeChanges is set, the date passes through untouched apart from trimming.
        // Otherwise EdiFormatter.convertDate reformats it for the EDI version in resultParam.
        // convertDate receives the trimmed getter value, so an unset date arrives as '' rather
        // than null.
        if (resultParam.isMinimizeChanges()) {
            appendElement(getDate());
        } else {
            appendElement(EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion()));
        }
        // The remaining elements keep this order. Period, appended last, is not trimmed and may be
        // null.
        appendElement(getTime());
        appendElement(getTimeCode());
        appendElement(getCentury());
        appendElement(getPeriod());
        // The element separator is taken from resultParam on each call.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    public String getDateQualifier() {
        return StringUtils.trimToEmpty(dateQualifier);
    }

    public void setDateQualifier(String dateQualifier) {
        this.dateQualifier = dateQualifier;
    }

    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCentury() {
        return StringUtils.trimToEmpty(century);
    }

    public void setCentury(String century) {
        this.century = century;
    }

    public String getTime() {
        return StringUtils.trimToEmpty(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeCode() {
        return StringUtils.trimToEmpty(timeCode);
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    /**
     * Unlike the other getters in this segment, returns the stored value without trimToEmpty.
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Debug view of the raw fields, so unset values print as null. Period is not included.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("DtmSegment{");
        buf.append("dateQualifier='").append(dateQualifier).append('\'');
        buf.append(", date='").append(date).append('\'');
        buf.append(", time='").append(time).append('\'');
        buf.append(", timeCode='").append(timeCode).append('\'');
        buf.append(", century='").append(century).append('\'');
        buf.append('}');
        return buf.toString();
    }

}
