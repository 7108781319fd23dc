/*
 * Models an SAC segment as sixteen string fields, each with a plain setter and a getter that trims
 * to empty on read. toString(EdiResultParams) appends all sixteen getter results in a fixed order
 * and joins them with the separator from the params. The public constants are ready-made element
 * values for callers; the class itself never reads them. The no-argument toString prints the raw
 * fields for debugging.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class SacSegment extends AbstractEdiSegment {
    /**
     * Value for setAllowanceOrChargeIndicator; like the service allowance codes below, it is only
     * offered to callers and never checked here.
     */
    public static final String ALLOWANCE_OR_CHARGE_CHARGE = "C";
    public static final String SERVICE_ALLOWANCE_CODE_SHIPPING_AND_HANDLING = "G830";
    public static final String SERVICE_ALLOWANCE_CODE_FREIGHT_TO_DESTINATION = "D200";
    public static final String SERVICE_ALLOWANCE_CODE_FREIGHT_PASSTHROUGH = "D220";
    public static final String SERVICE_ALLOWANCE_CODE_FREIGHT = "D240";
    public static final String SERVICE_ALLOWANCE_CODE_HANDLING = "D500";
    public static final String SERVICE_ALLOWANCE_CODE_INSIDE_DELIVERY = "D820";
    public static final String SERVICE_ALLOWANCE_CODE_PACKAGING = "F155";
    public static final String SERVICE_ALLOWANCE_CODE_SPECIAL_PACKAGING = "H110";
    public static final String SERVICE_ALLOWANCE_CODE_TRANSPORTATION = "I250";
	/**
	 * Kept as a string so the leading zero stays part of the element value passed to
	 * setMethodOfHandling.
	 */
	public static final String METHOD_OF_HANDLING_PAID_BY_CUSTOMER = "06";

    /**
     * Every element, including amount, rate, percent and the quantities, is held as a string. No
     * number parsing, formatting or validation happens in this class, so the caller decides
     * decimals, sign and length.
     */
    private String allowanceOrChargeIndicator;
    private String serviceAllowanceCode;
    private String agencyQualifierCode;
    private String agencyServiceAllowanceCode;
    private String amount;
    private String percentQualifier;
    private String percent;
    private String rate;
    private String unitOrBasisForMeasurementCode;
    private String quantity;
	/**
	 * Second quantity element; it is emitted directly after quantity and before methodOfHandling.
	 */
	private String quantity2;
    private String methodOfHandling;
    private String referenceIdentification;
    private String optionNumber;
    private String description;
    private String languageCode;

    public static final String NAME = "SAC";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // The sixteen append calls fix the element positions: the indicator comes first, quantity2
        // eleventh and the language code last. The getters below are declared in a different
        // order, which has no effect. Only this sequence decides where each value lands, so a new
        // element must be appended at its intended position.
        this.startElementList();
        this.appendElement(this.getAllowanceOrChargeIndicator());
        this.appendElement(this.getServiceAllowanceCode());
        this.appendElement(this.getAgencyQualifierCode());
        this.appendElement(this.getAgencyServiceAllowanceCode());
        this.appendElement(this.getAmount());
        this.appendElement(this.getPercentQualifier());
        this.appendElement(this.getPercent());
        this.appendElement(this.getRate());
        this.appendElement(this.getUnitOrBasisForMeasurementCode());
        this.appendElement(this.getQuantity());
	    this.appendElement(this.getQuantity2());
        this.appendElement(this.getMethodOfHandling());
        this.appendElement(this.getReferenceIdentification());
        this.appendElement(this.getOptionNumber());
        this.appendElement(this.getDescription());
        this.appendElement(this.getLanguageCode());
        // The appended values are joined with the element separator supplied by the params.
        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    public String getAllowanceOrChargeIndicator() {
        // trimToEmpty turns " C" into "C" and null into "", so every unset element is passed to
        // appendElement as an empty string.
        return StringUtils.trimToEmpty(this.allowanceOrChargeIndicator);
    }

    public void setAllowanceOrChargeIndicator(final String allowanceOrChargeIndicator) {
        this.allowanceOrChargeIndicator = allowanceOrChargeIndicator;
    }

    public String getServiceAllowanceCode() {
        return StringUtils.trimToEmpty(this.serviceAllowanceCode);
    }

    public void setServiceAllowanceCode(final String serviceAllowanceCode) {
        this.serviceAllowanceCode = serviceAllowanceCode;
    }

    /**
     * Trimming removes only outer whitespace: " 12.50 " becomes "12.50", and the content is not
     * checked as a number.
     */
    public String getAmount() {
        return StringUtils.trimToEmpty(this.amount);
    }

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public String getRate() {
        return StringUtils.trimToEmpty(this.rate);
    }

    public void setRate(final String rate) {
        this.rate = rate;
    }

    public String getUnitOrBasisForMeasurementCode() {
        return StringUtils.trimToEmpty(this.unitOrBasisForMeasurementCode);
    }

    public void setUnitOrBasisForMeasurementCode(final String unitOrBasisForMeasurementCode) {
        this.unitOrBasisForMeasurementCode = unitOrBasisForMeasurementCode;
    }

    public String getQuantity() {
        return StringUtils.trimToEmpty(this.quantity);
    }

    public void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

	public String getMethodOfHandling() {
        // Trimming keeps leading zeros, so " 06" yields "06".
        return StringUtils.trimToEmpty(this.methodOfHandling);
    }

    public void setMethodOfHandling(final String methodOfHandling) {
        this.methodOfHandling = methodOfHandling;
    }

    public String getAgencyQualifierCode() {
        return StringUtils.trimToEmpty(this.agencyQualifierCode);
    }

    public void setAgencyQualifierCode(final String agencyQualifierCode) {
        this.agencyQualifierCode = agencyQualifierCode;
    }

    public String getAgencyServiceAllowanceCode() {
        return StringUtils.trimToEmpty(this.agencyServiceAllowanceCode);
    }

    public void setAgencyServiceAllowanceCode(final String agencyServiceAllowanceCode) {
        this.agencyServiceAllowanceCode = agencyServiceAllowanceCode;
    }

    public String getPercent() {
        return StringUtils.trimToEmpty(this.percent);
    }

    public void setPercent(final String percent) {
        this.percent = percent;
    }

    public String getReferenceIdentification() {
        return StringUtils.trimToEmpty(this.referenceIdentification);
    }

    public void setReferenceIdentification(final String referenceIdentification) {
        this.referenceIdentification = referenceIdentification;
    }

    public String getOptionNumber() {
        return StringUtils.trimToEmpty(this.optionNumber);
    }

    public void setOptionNumber(final String optionNumber) {
        this.optionNumber = optionNumber;
    }

    public String getDescription() {
        return StringUtils.trimToEmpty(this.description);
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getLanguageCode() {
        return StringUtils.trimToEmpty(this.languageCode);
    }

    public void setLanguageCode(final String languageCode) {
        this.languageCode = languageCode;
    }

	public String getPercentQualifier() {
		// Reads the field without "this.", but trims to empty exactly like the other getters.
		return StringUtils.trimToEmpty(percentQualifier);
	}

	public void setPercentQualifier(final String percentQualifier) {
		this.percentQualifier = percentQualifier;
	}

	public String getQuantity2() {
		// Same trim-to-empty rule as quantity, so an unset second quantity becomes an empty
		// eleventh element.
		return StringUtils.trimToEmpty(quantity2);
	}

	public void setQuantity2(final String quantity2) {
		this.quantity2 = quantity2;
	}

	@Override
    public String toString() {
        // Concatenates the raw fields, so null prints as "null" and padding is kept, unlike the
        // trimmed values used for segment output.
        return "SacSegment{" +
                "allowanceOrChargeIndicator='" + allowanceOrChargeIndicator + '\'' +
                ", serviceAllowanceCode='" + serviceAllowanceCode + '\'' +
                ", agencyQualifierCode='" + agencyQualifierCode + '\'' +
                ", agencyServiceAllowanceCode='" + agencyServiceAllowanceCode + '\'' +
                ", amount='" + amount + '\'' +
                ", percentQualifier='" + percentQualifier + '\'' +
                ", percent='" + percent + '\'' +
                ", rate='" + rate + '\'' +
                ", unitOrBasisForMeasurementCode='" + unitOrBasisForMeasurementCode + '\'' +
                ", quantity='" + quantity + '\'' +
                ", quantity2='" + quantity2 + '\'' +
                ", methodOfHandling='" + methodOfHandling + '\'' +
                ", referenceIdentification='" + referenceIdentification + '\'' +
                ", optionNumber='" + optionNumber + '\'' +
                ", description='" + description + '\'' +
	            ", languageCode='" + languageCode + '\'' +
	            '}';
    }
}
