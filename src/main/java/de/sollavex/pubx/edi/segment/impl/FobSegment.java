/*
 * Holds the nine elements of an FOB segment and writes them in a fixed order through the inherited
 * element-list helpers. toString(EdiResultParams) starts the list and appends, in turn, the
 * shipment method and location qualifier, then the description and the transportation terms
 * qualifier and code. The second location qualifier and description, the risk of loss qualifier
 * and the third description follow. The list is then joined with the separator taken from the
 * result parameters. No getter trims or defaults its value, so whatever a setter stored, including
 * null or padded text, is what appendElement receives.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class FobSegment extends AbstractEdiSegment {

    private String shipmentMethodOfPayment;

    private String locationQualifier;

    private String description;

    private String transportationTermsQualifierCode;

    private String transportationTermsCode;

    private String locationQualifier2;

    private String description2;

    private String riskOfLossQualifier;

    private String description3;

    public final static String NAME = "FOB";

    /**
     * The append order does not depend on the order in which the getters are defined.
     * getRiskOfLossQualifier, defined third, still goes in eighth place. For example, setting only
     * shipmentMethodOfPayment to 'AB ' passes 'AB ' with its trailing space and then eight nulls
     * to appendElement.
     */
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getShipmentMethodOfPayment());
        appendElement(getLocationQualifier());
        appendElement(getDescription());
        appendElement(getTransportationTermsQualifierCode());
        appendElement(getTransportationTermsCode());
        appendElement(getLocationQualifier2());
        appendElement(getDescription2());
        appendElement(getRiskOfLossQualifier());
        appendElement(getDescription3());
        // The separator is supplied per call by resultParam.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentName() {
        return NAME;
    }

    /**
     * Returns the field as stored, without the trimToEmpty step that the CTT and CUR getters
     * apply.
     */
    public String getShipmentMethodOfPayment() {
        return shipmentMethodOfPayment;
    }

    public void setShipmentMethodOfPayment(String shipmentMethodOfPayment) {
        this.shipmentMethodOfPayment = shipmentMethodOfPayment;
    }

    public String getLocationQualifier() {
        return locationQualifier;
    }

    public void setLocationQualifier(String locationQualifier) {
        this.locationQualifier = locationQualifier;
    }

    public String getRiskOfLossQualifier() {
        return riskOfLossQualifier;
    }

    public void setRiskOfLossQualifier(String riskOfLossQualifier) {
        this.riskOfLossQualifier = riskOfLossQualifier;
    }

    public String getTransportationTermsQualifierCode() {
        return transportationTermsQualifierCode;
    }

    public void setTransportationTermsQualifierCode(String transportationTermsQualifierCode) {
        this.transportationTermsQualifierCode = transportationTermsQualifierCode;
    }

    public String getTransportationTermsCode() {
        return transportationTermsCode;
    }

    public void setTransportationTermsCode(String transportationTermsCode) {
        this.transportationTermsCode = transportationTermsCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getLocationQualifier2() {
        return locationQualifier2;
    }

    public void setLocationQualifier2(String locationQualifier2) {
        this.locationQualifier2 = locationQualifier2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    /**
     * Debug listing in output order from the raw fields, where null prints as the text null.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("FobSegment{");
        buf.append("shipmentMethodOfPayment='").append(shipmentMethodOfPayment).append('\'');
        buf.append(", locationQualifier='").append(locationQualifier).append('\'');
        buf.append(", description='").append(description).append('\'');
        buf.append(", transportationTermsQualifierCode='").append(transportationTermsQualifierCode).append('\'');
        buf.append(", transportationTermsCode='").append(transportationTermsCode).append('\'');
        buf.append(", locationQualifier2='").append(locationQualifier2).append('\'');
        buf.append(", description2='").append(description2).append('\'');
        buf.append(", riskOfLossQualifier='").append(riskOfLossQualifier).append('\'');
        buf.append(", description3='").append(description3).append('\'');
        buf.append('}');
        return buf.toString();
    }
}
