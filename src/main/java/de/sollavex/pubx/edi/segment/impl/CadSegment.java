/*
 * Serializes a CAD carrier segment from nine string fields, in this order: transportation method,
 * equipment initial and number, carrier alpha code, routing, shipment order status, reference
 * qualifier, reference number and service level. Callers fill the fields through the setters and
 * then call toString(EdiResultParams). That method appends each trimmed value to the base class's
 * element list and joins the list with the separator from the result params. No conversion depends
 * on the EDI version or on minimizeChanges.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class CadSegment extends AbstractEdiSegment {


	public static final String NAME = "CAD";
    
	@Override
	public String toString(EdiResultParams resultParam) {
		// Equipment initial and number come second and third here, although their getters are
		// declared later; the appends alone fix the output order.
		startElementList();
		appendElement(getTransportationMethodTypeCode());
		appendElement(getEquipmentInitial());
		appendElement(getEquipmentNumber());
		appendElement(getStandardCarrierAlphaCode());
		appendElement(getRouting());
		appendElement(getShipmentOrderStatusCode());
		appendElement(getReferenceNumberQualifier());
		appendElement(getReferenceNumber());
		appendElement(getServiceLevelCode());
		return convertElementListToString(resultParam.getElementSeparator());
	}
    
	@Override
	public String getSegmentName() {
		return NAME;
	}

    /**
     * Each getter in this class returns the trimmed value, with null mapped to "", so a field
     * never set is written as an empty element value.
     */
    public String getTransportationMethodTypeCode() {
		return StringUtils.trimToEmpty(transportationMethodTypeCode);
	}

	public void setTransportationMethodTypeCode(String transportationMethodTypeCode) {
		this.transportationMethodTypeCode = transportationMethodTypeCode;
	}

	public String getStandardCarrierAlphaCode() {
		return StringUtils.trimToEmpty(standardCarrierAlphaCode);
	}

	public void setStandardCarrierAlphaCode(String standardCarrierAlphaCode) {
		this.standardCarrierAlphaCode = standardCarrierAlphaCode;
	}

	public String getRouting() {
		return StringUtils.trimToEmpty(routing);
	}

	public void setRouting(String routing) {
		this.routing = routing;
	}

	public String getReferenceNumberQualifier() {
		return StringUtils.trimToEmpty(referenceNumberQualifier);
	}

	public void setReferenceNumberQualifier(String referenceNumberQualifier) {
		this.referenceNumberQualifier = referenceNumberQualifier;
	}

	public String getReferenceNumber() {
		return StringUtils.trimToEmpty(referenceNumber);
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getEquipmentInitial() {
		return StringUtils.trimToEmpty(equipmentInitial);
	}

	public void setEquipmentInitial(String equipmentInitial) {
		this.equipmentInitial = equipmentInitial;
	}

	public String getEquipmentNumber() {
		return StringUtils.trimToEmpty(equipmentNumber);
	}

	public void setEquipmentNumber(String equipmentNumber) {
		this.equipmentNumber = equipmentNumber;
	}

	public String getShipmentOrderStatusCode() {
		return StringUtils.trimToEmpty(shipmentOrderStatusCode);
	}

	public void setShipmentOrderStatusCode(String shipmentOrderStatusCode) {
		this.shipmentOrderStatusCode = shipmentOrderStatusCode;
	}
    
    public String getServiceLevelCode() {
		return StringUtils.trimToEmpty(serviceLevelCode);
	}
    
    public void setServiceLevelCode(String serviceLevelCode) {
		this.serviceLevelCode = serviceLevelCode;
	}

	/**
	 * Plain holders with no defaults; all start as null until a setter runs.
	 */
	private String transportationMethodTypeCode;
    private String equipmentInitial;
    private String equipmentNumber;
    private String standardCarrierAlphaCode;
    private String routing;
    private String shipmentOrderStatusCode;
    private String referenceNumberQualifier;
    private String referenceNumber;
    private String serviceLevelCode;
    
     /**
      * Shows the raw fields, so nulls print as 'null' and surrounding spaces are kept, unlike what
      * toString(EdiResultParams) writes.
      */
     public String toString() {
        return "CadSegment{" +
                "transportationMethodTypeCode='" + transportationMethodTypeCode + '\'' +
                ", equipmentInitial='" + equipmentInitial + '\'' +
                ", equipmentNumber='" + equipmentNumber + '\'' +
                ", standardCarrierAlphaCode='" + standardCarrierAlphaCode + '\'' +
                ", routing='" + routing + '\'' +
                ", shipmentOrderStatusCode='" + shipmentOrderStatusCode + '\'' +
                ", referenceNumberQualifier='" + referenceNumberQualifier + '\'' +
                ", referenceNumber='" + referenceNumber + '\'' +
                ", serviceLevelCode='" + serviceLevelCode + '\'' +
                '}';
    }
}
