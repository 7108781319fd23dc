/*
 * Models a TD5 segment with fifteen string fields that are filled through setters and read back
 * trimmed. toString(EdiResultParams) starts an element list, appends all fifteen trimmed values in
 * a fixed sequence and joins them with the separator from the params. isEmpty checks every one of
 * the fifteen fields, so a single non-blank value makes the segment non-empty. The plain toString
 * lists the untrimmed stored values.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class Td5Segment extends AbstractEdiSegment {

	/**
	 * Segment identifier returned by getSegmentName.
	 */
	public static final String NAME = "TD5";

	/**
	 * Stored as given by the setters, possibly null or padded; trimming happens in the getters on
	 * each read.
	 */
	private String routingSequenceCode;
	private String identificationCodeQualifier;
	private String identificationCode;
	private String transportationCode;
	private String routing;
	private String statusCode;
	private String locationQualifier;
	private String locationIdentifier;
	private String transitDirectionCode;
	private String transitTimeDirectionQualifier;
	private String transitTime;
	private String serviceLevelCode;
	/**
	 * The second and third service level codes are separate fields, appended directly after the
	 * first one.
	 */
	private String serviceLevelCode2;
	private String serviceLevelCode3;
	private String countryCode;

	@Override
	public String toString(EdiResultParams resultParam) {

		// Opens the element list that the fifteen appendElement calls below fill; it runs before
		// any of them.
		startElementList();

		// Positions follow this call order: routing sequence code is element 1, routing is element
		// 5, transit time is element 11 and country code is element 15. Every getter returns a
		// trimmed, non-null string.
		appendElement(getRoutingSequenceCode());
		appendElement(getIdentificationCodeQualifier());
		appendElement(getIdentificationCode());
		appendElement(getTransportationCode());
		appendElement(getRouting());
		appendElement(getStatusCode());
		appendElement(getLocationQualifier());
		appendElement(getLocationIdentifier());
		appendElement(getTransitDirectionCode());
		appendElement(getTransitTimeDirectionQualifier());
		appendElement(getTransitTime());
		appendElement(getServiceLevelCode());
		appendElement(getServiceLevelCode2());
		appendElement(getServiceLevelCode3());
		// Country code is appended last, after the three service level codes.
		appendElement(getCountryCode());

		// Joins the elements with the separator taken from resultParam.
		return convertElementListToString(resultParam.getElementSeparator());
	}

	@Override
	public String getSegmentName() {
		return NAME;
	}

	@Override
	public boolean isEmpty() {
		// isBlank treats null, an empty string and whitespace alike, so a field set to "   "
		// counts as blank here. The segment is empty only when all fifteen fields are blank; for
		// example, setting only transitTime to "2" makes it non-empty.
		return StringUtils.isBlank(countryCode)
				&& StringUtils.isBlank(identificationCode)
				&& StringUtils.isBlank(identificationCodeQualifier)
				&& StringUtils.isBlank(locationIdentifier)
				&& StringUtils.isBlank(locationQualifier)
				&& StringUtils.isBlank(routing)
				&& StringUtils.isBlank(routingSequenceCode)
				&& StringUtils.isBlank(transportationCode)
				&& StringUtils.isBlank(serviceLevelCode)
				&& StringUtils.isBlank(serviceLevelCode2)
				&& StringUtils.isBlank(serviceLevelCode3)
				&& StringUtils.isBlank(statusCode)
				&& StringUtils.isBlank(transitDirectionCode)
				&& StringUtils.isBlank(transitTime)
				&& StringUtils.isBlank(transitTimeDirectionQualifier);
	}

	public String getRoutingSequenceCode() {
		// trimToEmpty maps null to an empty string and strips surrounding whitespace, so " B "
		// becomes "B". All getters in this class follow the same pattern.
		return StringUtils.trimToEmpty(routingSequenceCode);
	}

	public void setRoutingSequenceCode(String routingSequenceCode) {
		this.routingSequenceCode = routingSequenceCode;
	}

	public String getIdentificationCodeQualifier() {
		return StringUtils.trimToEmpty(identificationCodeQualifier);
	}

	public void setIdentificationCodeQualifier(String identificationCodeQualifier) {
		this.identificationCodeQualifier = identificationCodeQualifier;
	}

	public String getIdentificationCode() {
		return StringUtils.trimToEmpty(identificationCode);
	}

	public void setIdentificationCode(String identificationCode) {
		this.identificationCode = identificationCode;
	}

	public String getRouting() {
		return StringUtils.trimToEmpty(routing);
	}

	public void setRouting(String routing) {
		this.routing = routing;
	}

	public String getServiceLevelCode() {
		return StringUtils.trimToEmpty(serviceLevelCode);
	}

	public void setServiceLevelCode(String serviceLevelCode) {
		this.serviceLevelCode = serviceLevelCode;
	}

	public String getTransportationCode() {
		return StringUtils.trimToEmpty(transportationCode);
	}

	public void setTransportationCode(String transportationCode) {
		this.transportationCode = transportationCode;
	}

	public String getStatusCode() {
		return StringUtils.trimToEmpty(statusCode);
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getTransitTimeDirectionQualifier() {
		return StringUtils.trimToEmpty(transitTimeDirectionQualifier);
	}

	/**
	 * Stores the qualifier untrimmed; the getter trims it when read.
	 */
	public void setTransitTimeDirectionQualifier(
			String transitTimeDirectionQualifier) {
		this.transitTimeDirectionQualifier = transitTimeDirectionQualifier;
	}

	public String getTransitTime() {
		return StringUtils.trimToEmpty(transitTime);
	}

	public void setTransitTime(String transitTime) {
		this.transitTime = transitTime;
	}

	public String getLocationQualifier() {
		return StringUtils.trimToEmpty(locationQualifier);
	}

	public void setLocationQualifier(String locationQualifier) {
		this.locationQualifier = locationQualifier;
	}

	public String getLocationIdentifier() {
		return StringUtils.trimToEmpty(locationIdentifier);
	}

	public void setLocationIdentifier(String locationIdentifier) {
		this.locationIdentifier = locationIdentifier;
	}

	public String getTransitDirectionCode() {
		return StringUtils.trimToEmpty(transitDirectionCode);
	}

	public void setTransitDirectionCode(String transitDirectionCode) {
		this.transitDirectionCode = transitDirectionCode;
	}

	public String getServiceLevelCode2() {
		return StringUtils.trimToEmpty(serviceLevelCode2);
	}

	public void setServiceLevelCode2(String serviceLevelCode2) {
		this.serviceLevelCode2 = serviceLevelCode2;
	}

	public String getServiceLevelCode3() {
		return StringUtils.trimToEmpty(serviceLevelCode3);
	}

	public void setServiceLevelCode3(String serviceLevelCode3) {
		this.serviceLevelCode3 = serviceLevelCode3;
	}

	public String getCountryCode() {
		return StringUtils.trimToEmpty(countryCode);
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
    public String toString() {
        // Uses the raw fields, so null values print as null and padding is preserved, unlike the
        // output of toString(EdiResultParams).
        return "Td5Segment{" +
                "routingSequenceCode='" + routingSequenceCode + '\'' +
                ", identificationCodeQualifier='" + identificationCodeQualifier + '\'' +
                ", identificationCode='" + identificationCode + '\'' +
                ", transportationCode='" + transportationCode + '\'' +
                ", routing='" + routing + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", locationQualifier='" + locationQualifier + '\'' +
                ", locationIdentifier='" + locationIdentifier + '\'' +
                ", transitDirectionCode='" + transitDirectionCode + '\'' +
                ", transitTimeDirectionQualifier='" + transitTimeDirectionQualifier + '\'' +
                ", transitTime='" + transitTime + '\'' +
                ", serviceLevelCode='" + serviceLevelCode + '\'' +
                ", serviceLevelCode2='" + serviceLevelCode2 + '\'' +
                ", serviceLevelCode3='" + serviceLevelCode3 + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }
}
