/*
 * Holds the eleven elements of an SCH segment as strings and renders them in a fixed order through
 * the inherited element-list helpers. Six getters trim to empty: quantity, unit of measure, entity
 * code, location name, date and request reference number. qualifier, time, qualifier2, date2 and
 * time2 return the stored value unchanged. As a result, null or padded values in those five fields
 * reach appendElement as given.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class SchSegment extends AbstractEdiSegment {
    /**
     * Unit value offered to callers of setUnitOfMeasure; it is not referenced inside the class.
     */
    public static final String UNIT_OF_MEASURE_EA = "EA";

    private String quantity;
    private String unitOfMeasure;
    private String entityIdentifierCode;
    private String locationName;
    /**
     * qualifier, date and time form the first group; qualifier2, date2 and time2 form a second
     * group appended right after it.
     */
    private String qualifier;
    private String date;
	private String time;
	private String qualifier2;
	private String date2;
	private String time2;
	private String requestReferenceNumber;

    public static final String NAME = "SCH";

    @Override
    public String toString(final EdiResultParams resultParam) {
        // The order is quantity, unit of measure, entity code, location, the first
        // qualifier/date/time group, the second group, and finally the request reference number.
        // That gives eleven positions, fixed by the order of these calls.
        this.startElementList();
        this.appendElement(this.getQuantity());
        this.appendElement(this.getUnitOfMeasure());
        this.appendElement(this.getEntityIdentifierCode());
        this.appendElement(this.getLocationName());
        this.appendElement(this.getQualifier());
        this.appendElement(this.getDate());
	    this.appendElement(this.getTime());
	    this.appendElement(this.getQualifier2());
	    this.appendElement(this.getDate2());
	    this.appendElement(this.getTime2());
        this.appendElement(this.getRequestReferenceNumber());
        return this.convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    public String getQuantity() {
        // trimToEmpty maps " 5 " to "5" and null to "".
        return StringUtils.trimToEmpty(this.quantity);
    }

    public void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    public String getUnitOfMeasure() {
        return StringUtils.trimToEmpty(this.unitOfMeasure);
    }

    public void setUnitOfMeasure(final String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getEntityIdentifierCode() {
        return StringUtils.trimToEmpty(this.entityIdentifierCode);
    }

    public void setEntityIdentifierCode(final String entityIdentifierCode) {
        this.entityIdentifierCode = entityIdentifierCode;
    }

    public String getLocationName() {
        return StringUtils.trimToEmpty(this.locationName);
    }

    public void setLocationName(final String locationName) {
        this.locationName = locationName;
    }

	public String getQualifier() {
		// Returns the raw field with no trimming, so an unset qualifier is passed on as null.
		return this.qualifier;
	}

	public void setQualifier(final String qualifier) {
		this.qualifier = qualifier;
	}

	public String getDate() {
		// The date is trimmed, while the time next to it is returned raw by getTime, so padding
		// survives only in the time element.
		return StringUtils.trimToEmpty(this.date);
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public String getQualifier2() {
		return this.qualifier2;
	}

	public void setQualifier2(final String qualifier2) {
		this.qualifier2 = qualifier2;
	}

	public String getDate2() {
		// Like the other second-group getters, this returns the stored value untouched.
		return this.date2;
	}

	public void setDate2(final String date2) {
		this.date2 = date2;
	}

	public String getTime2() {
		return this.time2;
	}

	public void setTime2(final String time2) {
		this.time2 = time2;
	}

	public String getRequestReferenceNumber() {
        return StringUtils.trimToEmpty(this.requestReferenceNumber);
    }

    public void setRequestReferenceNumber(final String requestReferenceNumber) {
        this.requestReferenceNumber = requestReferenceNumber;
    }

    @Override
    public String toString() {
        // Debug string built from the raw fields, so null prints as "null" and no trimming is
        // applied.
        final StringBuilder sb = new StringBuilder("SchSegment{");
        sb.append("quantity='").append(this.quantity).append('\'');
        sb.append(", unitOfMeasure='").append(this.unitOfMeasure).append('\'');
        sb.append(", entityIdentifierCode='").append(this.entityIdentifierCode).append('\'');
        sb.append(", locationName='").append(this.locationName).append('\'');
	    sb.append(", qualifier='").append(this.qualifier).append('\'');
	    sb.append(", date='").append(this.date).append('\'');
        sb.append(", requestReferenceNumber='").append(this.requestReferenceNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
