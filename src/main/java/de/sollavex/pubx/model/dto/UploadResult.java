/*
 * Collects the outcome of an uploaded interchange. The interchange id, service reference, control
 * number and document type are fixed at construction. Status, transaction ids, sender and receiver
 * names and several flags are set as processing goes on. Status starts as
 * INTERCHANGE_IS_DELIVERABLE and both start flags as true, so a result nobody updates reports
 * itself deliverable and asks for both processes. getFtpStatusCode turns the status and
 * interconnect flag into the returned code, and isDeliverable checks the same status.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.util.Collections;
import java.util.List;

public class UploadResult {

    /**
     * Used in place of the status's own code only when the status is deliverable and the
     * interconnect flag is set.
     */
    private static final String DELIVERED_VIA_INTERCONNECT = "0016";

    private final String interchangeId;
    private final String serviceRef;
    private final String interchangeControlNumber;
    private final DocumentType documentType;

    private List<String> transactionIds;
    private String aprf;
    private UploadValidationResult status = UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;
    private String senderMailboxName;
    private String receiverMailboxName;
    /**
     * Has no getter; only getFtpStatusCode and toString read it.
     */
    private boolean isInterconnect = false;
    private boolean startInterchangeProcess = true;
    private boolean startTransactionProcess = true;

    public UploadResult(final String interchangeId, final String serviceRef, final String interchangeControlNumber, final DocumentType documentType) {
        this.interchangeId = interchangeId;
        this.serviceRef = serviceRef;
        this.interchangeControlNumber = interchangeControlNumber;
        this.documentType = documentType;
    }

    public String getInterchangeId() {
        return interchangeId;
    }

    public String getServiceRef() {
        return serviceRef;
    }

    public String getInterchangeControlNumber() {
        return interchangeControlNumber;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public List<String> getTransactionIds() {
        // Replaces a missing list with the shared empty list, which cannot be modified; callers
        // that add ids must set their own list first.
        if (transactionIds == null) {
            transactionIds = Collections.emptyList();
        }
        return transactionIds;
    }

    public void setTransactionIds(final List<String> transactionIds) {
        this.transactionIds = transactionIds;
    }

    public String getAprf() {
        return aprf;
    }

    public void setAprf(final String aprf) {
        this.aprf = aprf;
    }

    public UploadValidationResult getStatus() {
        return status;
    }

    public void setStatus(final UploadValidationResult status) {
        this.status = status;
    }

    /**
     * @return the FTP status code of this result's status, or 0016 if it is deliverable via interconnect
     */
    public String getFtpStatusCode() {
        // Calls getFtpCode on the status, so a status set to null makes this throw
        // NullPointerException.
        String statusFtpCode = getStatus().getFtpCode();
        // Example: status INTERCHANGE_IS_DELIVERABLE with isInterconnect true gives 0016. The same
        // status with the flag false gives that status's own code. Any other status keeps its code
        // whatever the flag.
        if (UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(getStatus()) && isInterconnect) {
            statusFtpCode = DELIVERED_VIA_INTERCONNECT;
        }
        return statusFtpCode;
    }

    public boolean isDeliverable() {
        // Calls equals on the constant, so a null status yields false here rather than an
        // exception.
        return UploadValidationResult.INTERCHANGE_IS_DELIVERABLE.equals(getStatus());
    }

    public String getSenderMailboxName() {
        return senderMailboxName;
    }

    public void setSenderMailboxName(final String senderMailboxName) {
        this.senderMailboxName = senderMailboxName;
    }

    public String getReceiverMailboxName() {
        return receiverMailboxName;
    }

    public void setReceiverMailboxName(final String receiverMailboxName) {
        this.receiverMailboxName = receiverMailboxName;
    }

    public void setInterconnect(final boolean interconnect) {
        isInterconnect = interconnect;
    }

    public boolean isStartInterchangeProcess() {
        return startInterchangeProcess;
    }

    public void setStartInterchangeProcess(final boolean startInterchangeProcess) {
        this.startInterchangeProcess = startInterchangeProcess;
    }

    public boolean isStartTransactionProcess() {
        return startTransactionProcess;
    }

    public void setStartTransactionProcess(final boolean startTransactionProcess) {
        this.startTransactionProcess = startTransactionProcess;
    }

    @Override
    public String toString() {
        // Prints the transactionIds field directly, so it shows null until getTransactionIds or
        // setTransactionIds has filled it.
        return "UploadResult{" +
                "serviceRef='" + serviceRef + '\'' +
                ", aprf='" + aprf + '\'' +
                ", interchangeControlNumber='" + interchangeControlNumber + '\'' +
                ", status='" + status + '\'' +
                ", senderMailboxName='" + senderMailboxName + '\'' +
                ", receiverMailboxName='" + receiverMailboxName + '\'' +
                ", isInterconnect=" + isInterconnect +
                ", transactionIds=" + transactionIds +
                ", interchangeId='" + interchangeId + '\'' +
                '}';
    }
}
