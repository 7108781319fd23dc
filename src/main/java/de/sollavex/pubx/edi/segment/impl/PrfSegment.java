/*
 * Holds PRF purchase order reference values and renders seven elements through the inherited
 * element list helpers. toString(EdiResultParams) emits either the stored date or a date converted
 * by EdiFormatter for the EDI version in the result parameters, depending on isMinimizeChanges.
 * Most getters trim to empty. getChangeOrderSequenceNumber returns its field as stored.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.util.EdiFormatter;

import org.apache.commons.lang3.StringUtils;

/**
 * Edi PRF Segment
 */
public class PrfSegment extends AbstractEdiSegment {

    private String purchaseOrderNumber;
    private String releaseNumber;
    private String changeOrderSequenceNumber;
    private String date;
    private String assignedIdentification;
    private String contractNumber;
    private String purchaseOrderTypeCode;

    public static final String NAME = "PRF";

    
    @Override
    public String toString(EdiResultParams resultParam) {
        startElementList();
        appendElement(getPurchaseOrderNumber());
        appendElement(getReleaseNumber());
        appendElement(getChangeOrderSequenceNumber());
        // When minimizing changes, the trimmed date is appended unaltered. Otherwise
        // EdiFormatter.convertDate receives the trimmed date and resultParam.getEdiVersion(), so
        // the same stored date can render differently from one version to another. Either way the
        // date stays the fourth element.
        if (resultParam.isMinimizeChanges()) {
            appendElement(getDate());
        } else {
            appendElement(EdiFormatter.convertDate(getDate(), resultParam.getEdiVersion()));
        }
        // The remaining three elements come after the date in a fixed order; moving one changes
        // its position for every reader of the segment.
        appendElement(getAssignedIdentification());
        appendElement(getContractNumber());
        appendElement(getPurchaseOrderTypeCode());
        return convertElementListToString(resultParam.getElementSeparator());
    }
    
    @Override
    public String getSegmentName() {
        return NAME;
    }
    
    public String getPurchaseOrderNumber() {
        return StringUtils.trimToEmpty(purchaseOrderNumber);
    }
    
    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }
    
    public String getReleaseNumber() {
        return StringUtils.trimToEmpty(releaseNumber);
    }
    
    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }
    
    /**
     * Unlike the neighbouring getters, this one does not trim, so a null or padded value is
     * appended as stored.
     */
    public String getChangeOrderSequenceNumber() {
        return changeOrderSequenceNumber;
    }
    
    public void setChangeOrderSequenceNumber(String changeOrderSequenceNumber) {
        this.changeOrderSequenceNumber = changeOrderSequenceNumber;
    }
    
    /**
     * An unset date reaches the append step, or EdiFormatter.convertDate, as an empty string
     * rather than null.
     */
    public String getDate() {
        return StringUtils.trimToEmpty(date);
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public String getAssignedIdentification() {
        return StringUtils.trimToEmpty(assignedIdentification);
    }
    
    public void setAssignedIdentification(String assignedIdentification) {
        this.assignedIdentification = assignedIdentification;
    }
    
    public String getContractNumber() {
        return StringUtils.trimToEmpty(contractNumber);
    }
    
    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }
    
    public String getPurchaseOrderTypeCode() {
        return StringUtils.trimToEmpty(purchaseOrderTypeCode);
    }
    
    public void setPurchaseOrderTypeCode(String purchaseOrderTypeCode) {
        this.purchaseOrderTypeCode = purchaseOrderTypeCode;
    }
    
    @Override
    public String toString() {
        // Built from the raw fields, so unset values print as null.
        final StringBuilder sb = new StringBuilder("PrfSegment{");
        sb.append("purchaseOrderNumber='").append(purchaseOrderNumber).append('\'');
        sb.append(", releaseNumber='").append(releaseNumber).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", assignedIdentification='").append(assignedIdentification).append('\'');
        sb.append(", contractNumber='").append(contractNumber).append('\'');
        sb.append(", purchaseOrderTypeCode='").append(purchaseOrderTypeCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
