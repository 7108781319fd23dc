/*
 * Builds the BSN shipment segment and can generate defaults, including a shipment identification
 * derived from the clock. Callers set the fields or call setDefaultValues, then serialize with
 * toString(EdiResultParams). That method appends purpose code, shipment id, date, time and
 * hierarchical structure code in order and joins them with the configured separator. Date and time
 * are reformatted for the EDI version unless minimizeChanges is set. All getters trim and turn
 * null into an empty string.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * The purpose of the BSN segment is to transmit identifying numbers, dates, and transaction type for a Shipment transaction.
 */
public class BsnSegment extends AbstractEdiSegment {

	public static final String NAME = "BSN";
	
	/**
	 * 24 × 60 × 60 × 1000; taking the current epoch milliseconds modulo this gives milliseconds
	 * since UTC midnight.
	 */
	private static final int MILLISECONDS_PER_DAY = 86_400_000;
	/**
	 * Dividing at most 86,399,999 by 8973 gives at most 9628, so the quotient always fits the four
	 * digits of %04d.
	 */
	private static final int HASH_TO_FOUR_DIGITS = 8973;
    private String transactionSetPurposeCode;
    private String shipmentIdentification;
    private String date;
    private String time;
    private String hierarchicalStructureCode;

    public String getSegmentName() {
        return NAME;
    }

	@Override
	public String toString(EdiResultParams resultParam) {
		startElementList();
		appendElement(getTransactionSetPurposeCode());
		appendElement(getShipmentIdentification());
		if (resultParam.isMinimizeChanges()) {
			appendElement(getDate());
			appendElement(getTime());
		} else {
			appendElement(EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion()));
			appendElement(EdiFormatter.convertTime(getTime(), resultParam.getEdiVersion()));
		}
		appendElement(getHierarchicalStructureCode());
		return convertElementListToString(resultParam.getElementSeparator());
	}
	
    /**
     * The purpose code and hierarchical structure code are always overwritten; date, time and
     * shipment id are filled only when blank, so values set earlier survive.
     */
    public void setDefaultValues(EdiDocumentVersion ediVersion) {
    	setTransactionSetPurposeCode("00");
    	if (StringUtils.isBlank(getDate())) {
			setDate(EdiFormatter.currentDate(ediVersion));
    	}
    	if (StringUtils.isBlank(getTime())) {
    		setTime(EdiFormatter.currentTime(ediVersion));
    	}
    	if (StringUtils.isBlank(getShipmentIdentification())) {
    		Calendar now = CalendarUtil.getNow();
    		// Example: at 12:00:00.000 UTC, 43,200,000 / 8973 = 4814, giving the short date
    		// followed by "4814". Calls within the same 8,973 ms slice of the day produce the same
    		// suffix.
    		setShipmentIdentification(EdiFormatter.formatDateShort(now) + String.format("%04d", (System.currentTimeMillis() % MILLISECONDS_PER_DAY) / HASH_TO_FOUR_DIGITS ));
    	}
    	setHierarchicalStructureCode("0001");
    }

    public String getTransactionSetPurposeCode() {
        return StringUtils.trimToEmpty(transactionSetPurposeCode);
    }

    public void setTransactionSetPurposeCode(String transactionSetPurposeCode) {
        this.transactionSetPurposeCode = transactionSetPurposeCode;
    }

    public String getShipmentIdentification() {
        return StringUtils.trimToEmpty(shipmentIdentification);
    }

    public void setShipmentIdentification(String shipmentId) {
        this.shipmentIdentification = shipmentId;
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

    public String getHierarchicalStructureCode() {
        return StringUtils.trimToEmpty(hierarchicalStructureCode);
    }

    public void setHierarchicalStructureCode(String hierarchicalStructureCode) {
        this.hierarchicalStructureCode = hierarchicalStructureCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BsnSegment{");
        sb.append("transactionSetPurposeCode='").append(transactionSetPurposeCode).append('\'');
        sb.append(", shipmentIdentification='").append(shipmentIdentification).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", time='").append(time).append('\'');
        sb.append(", hierarchicalStructureCode='").append(hierarchicalStructureCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
