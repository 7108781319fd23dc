/*
 * JPA entity for one interchange: where its file is stored, the parsed envelope header values,
 * document type and version, the mailboxes involved, and timestamps and status from creation
 * through upload, delivery, download and archiving. Nearly every member is a plain accessor over a
 * mapped column. setInterchangeStatus is the one with logic: it also stamps interchangeStatusDate,
 * but only when the status really changes. Some non-null columns start with a default value, while
 * others (senderMailboxName, fileDirectory, serviceReferenceNumber, uploadedAt, source) have none
 * and must be filled before saving. Mailbox and RawData rows are reached through lazy many-to-one
 * links.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.model.converter.DocumentTypeUserType;
import de.sollavex.pubx.model.converter.DocumentVersionUserType;
import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.enums.DefaultDocumentType;
import de.sollavex.pubx.model.enums.DefaultDocumentVersion;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;
import java.util.List;

import lombok.experimental.FieldNameConstants;

import org.hibernate.annotations.Type;

/**
 * Lombok's FieldNameConstants with asEnum generates a nested Fields enum with one constant per
 * field, so renaming a field also renames its constant and breaks any code that uses the old one.
 */
@Entity
@FieldNameConstants(asEnum = true)
public class Interchange extends AbstractPersistentObject implements InterchangeHeader {

    private static final long serialVersionUID = 1L;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(final String fileId)  {
        this.fileId = fileId;
    }

    public String getFileOriginalId() {

        return fileOriginalId;
    }

    /**
     * Calling this after the first insert changes only the object in memory, because the column is
     * left out of UPDATE statements.
     */
    public void setFileOriginalId(final String fileOriginalId) {

        this.fileOriginalId = fileOriginalId;
    }


    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(final String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Reads the stored name string, not the linked senderMailbox; nothing in this class keeps the
     * two in step.
     */
    @Deprecated
    public String getSenderMailboxName() {
        return senderMailboxName;
    }

    @Deprecated
    public void setSenderMailboxName(final String senderMailboxName) {
        this.senderMailboxName = senderMailboxName;
    }

    @Deprecated
    public String getReceiverMailboxName() {
        return receiverMailboxName;
    }

    @Deprecated
    public void setReceiverMailboxName(final String receiverMailboxName) {
        this.receiverMailboxName = receiverMailboxName;
    }

    public UploadValidationResult getValidationResult() {
        return validationResult;
    }

    /**
     * Replaces the INTERCHANGE_IS_DELIVERABLE value that every new instance starts with.
     */
    public void setValiditionResult(final UploadValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    public String getAprf() {
        return aprf;
    }

    public void setAprf(final String aprf) {
        this.aprf = aprf;
    }

    public String getServiceReferenceNumber() {
        return serviceReferenceNumber;
    }

    public void setServiceReferenceNumber(final String serviceReferenceNumber) {
        this.serviceReferenceNumber = serviceReferenceNumber;
    }

    public String getReceiverFileName() {
        return receiverFileName;
    }

    public void setReceiverFileName(final String receiverFileName) {
        this.receiverFileName = receiverFileName;
    }

    /**
     * The association is lazy, so the returned Mailbox may be an uninitialized proxy that loads
     * its state on first access and needs an open persistence context for that.
     */
    public Mailbox getSenderMailbox() {
        return senderMailbox;
    }

    public void setSenderMailbox(final Mailbox senderMailbox) {
        this.senderMailbox = senderMailbox;
    }

    public Mailbox getReceiverMailbox() {
        return receiverMailbox;
    }

    public void setReceiverMailbox(final Mailbox receiverMailbox) {
        this.receiverMailbox = receiverMailbox;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(final DocumentType documentType) {
        this.documentType = documentType;
    }

    public DocumentType getSourceDocumentType() {
        return sourceDocumentType;
    }

    public void setSourceDocumentType(final DocumentType sourceDocumentType) {
        this.sourceDocumentType = sourceDocumentType;
    }

    public RawData getRawData() {
        return rawData;
    }

    public void setRawData(final RawData rawData) {
        this.rawData = rawData;
    }

    /**
     * There is no setter; the value comes from the field initializer. The stored Calendar itself
     * is returned, so mutating it also changes createdAt and, on a fresh instance,
     * interchangeStatusDate, which starts as the same object.
     */
    public Calendar getCreatedAt() {
        return createdAt;
    }

    public Calendar getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(final Calendar uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public Calendar getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(final Calendar deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public Calendar getDownloadedAt() {
        return downloadedAt;
    }

    public void setDownloadedAt(final Calendar downloadedAt) {
        this.downloadedAt = downloadedAt;
    }

    public Calendar getDownloadedFirstAt() {
        return downloadedFirstAt;
    }

    /**
     * Plain assignment: nothing compares the value with downloadedAt or stops a later call from
     * replacing the first-download time.
     */
    public void setDownloadedFirstAt(final Calendar downloadedFirstAt) {
        this.downloadedFirstAt = downloadedFirstAt;
    }

    public TargetSystem getDownloadedBy() {
        return downloadedBy;
    }

    public void setDownloadedBy(final TargetSystem downloadedBy) {
        this.downloadedBy = downloadedBy;
    }

    public TargetSystem getDownloadedFirstBy() {
        return downloadedFirstBy;
    }

    public void setDownloadedFirstBy(final TargetSystem downloadedFirstBy) {
        this.downloadedFirstBy = downloadedFirstBy;
    }

    public SourceSystem getSource() {
        return source;
    }

    public void setSource(final SourceSystem source) {
        this.source = source;
    }

    public InterchangeStatus getInterchangeStatus() {
        return interchangeStatus;
    }


    public static final int INTERCHANGE_VERSION_MAX_LENGTH = 5;
    public static final int INTERCHANGE_TIME_MAX_LENGTH = 4;
    public static final int INTERCHANGE_DATE_MAX_LENGTH = 10;
    public static final int APRF_MAX_LENGTH = 10;

    //use refs
    @Column(length = 50)
    private String supplierMailboxName;

    //use refs
    @Column(length = 50)
    private String retailerMailboxName;
    
    /**
     * Lazy and optional by default, so the link may be null; it is stored apart from the
     * supplierMailboxName string.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Mailbox supplierMailbox;

    @ManyToOne(fetch = FetchType.LAZY)
    private Mailbox retailerMailbox;

    //use refs
    @Column(nullable = false, length = 50)
    private String senderMailboxName;

    /**
     * The lazy link to the sending Mailbox, mapped in addition to the senderMailboxName column
     * above.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Mailbox senderMailbox;

    //use refs
    @Column(length = 50)
    private String receiverMailboxName;

    @ManyToOne(fetch = FetchType.LAZY)
    private Mailbox receiverMailbox;

    /**
     * This is the "file ID"; it may be NULL.
     */
    @Column(nullable = true, length = 100)
    private String fileId;

    /**
     * This is the original "file ID"; it may be NULL and is not updatable.
     */
    @Column(nullable = true, updatable = false, length = 100)
    private String fileOriginalId;

    /**
     * Non-null with no default, so it must be set before the first save.
     */
    @Column(nullable = false, length = 250)
    private String fileDirectory;

    /**
     * A primitive long, so it reads 0 when never set and is never null.
     */
    @Column
    private long fileSize;

    /**
     * The custom Hibernate type converts between DocumentType and the 20-character column. UNKNOWN
     * keeps the non-null column filled until the real type is known.
     */
    @Column(nullable = false, length = 20)
    @Type(DocumentTypeUserType.class)
    private DocumentType documentType = DefaultDocumentType.UNKNOWN;

    
    /**
     * A free-text column kept next to documentType; no code here derives one from the other.
     */
    @Column(length = 20)
    private String documentTypeString;

    /**
     * Mapped through its own custom type, with UNKNOWN as the placeholder until a version is set.
     */
    @Column(nullable = false, length = 20)
    @Type(DocumentVersionUserType.class)
    private DocumentVersion documentVersion = DefaultDocumentVersion.UNKNOWN;

    /**
     * A free-text companion to documentVersion, set independently through its own setter.
     */
    @Column(length = 20)
    private String documentVersionString;

    /**
     * The GS Function ID, managed separately from the document version.
     */
    @Column(nullable = false, length = 20)
    private String functionId = DefaultDocumentVersion.UNKNOWN.name();

    /**
     * Held apart from documentType and also defaults to UNKNOWN, so the two can differ.
     */
    @Column(nullable = false, length = 20)
    @Type(DocumentTypeUserType.class)
    private DocumentType sourceDocumentType = DefaultDocumentType.UNKNOWN;

    /**
     * Its length is 20. APRF_MAX_LENGTH (10) limits only interchangeAprf, not this field.
     */
    @Column(length = 20)
    private String aprf;

    /**
     * Non-null with no default, so a value is required before the first save.
     */
    @Column(nullable = false, length = 20)
    private String serviceReferenceNumber;

    @Column(length = 100)
    private String receiverFileName;

    /**
     * Optional lazy link, so getRawData may return null or an unloaded proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private RawData rawData;


    /**
     * Set when the Java object is constructed, not when it is persisted. For a row loaded from the
     * database, the provider replaces it with the stored value.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar createdAt = CalendarUtil.getNow();

    /**
     * Null until setArchivedAt is called.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar archivedAt;
    
    /**
     * Non-null with no default: every interchange needs an upload time before saving.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar uploadedAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar deliveredAt;

    /**
     * This is the latest downloadedAt
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar downloadedAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar downloadedFirstAt;

    /**
     * Stored by enum constant name, so renaming a TargetSystem constant leaves existing rows
     * unreadable.
     */
    @Column(nullable = true, length = 20)
    @Enumerated(EnumType.STRING)
    private TargetSystem downloadedBy;

    @Column(nullable = true, length = 20)
    @Enumerated(EnumType.STRING)
    private TargetSystem downloadedFirstBy;
    
    /**
     * Also stored by name. It is written only on insert, because later updates skip this column.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, updatable = false, length = 20)
    private SourceSystem source;


    /**
     * Use {@link #setInterchangeStatus(InterchangeStatus)}
     * when changing the status when you also want the
     * {@link #interchangeStatusDate} to be updated.
     */
    @Column(nullable = false, length = 30)
    @Enumerated(EnumType.STRING)
    private InterchangeStatus interchangeStatus = InterchangeStatus.CREATED;

    /**
     * Field initializers run in declaration order, and createdAt is declared above, so this starts
     * as the very same Calendar object as createdAt. Moving this field above createdAt would make
     * it start as null.
     */
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar interchangeStatusDate = getCreatedAt();

    
    @Column(length = 20)
    private String interchangeControlNumber;

    /**
     * Kept as a raw string capped at INTERCHANGE_DATE_MAX_LENGTH (10); it is never parsed into a
     * Calendar.
     */
    @Column(length = INTERCHANGE_DATE_MAX_LENGTH)
    private String interchangeDate;

    @Column(length = INTERCHANGE_TIME_MAX_LENGTH)
    private String interchangeTime;

    @Column(length = INTERCHANGE_VERSION_MAX_LENGTH)
    private String interchangeVersion;

    @Column(length = APRF_MAX_LENGTH)
    private String interchangeAprf;

    /**
     * The sender and receiver identifiers allow 15 characters; their qualifiers below allow only
     * 2.
     */
    @Column(length = 15)
    private String interchangeSender;

    @Column(length = 15)
    private String interchangeReceiver;

    @Column(length = 2)
    private String interchangeSenderQualifier;

    @Column(length = 2)
    private String interchangeReceiverQualifier;

    /**
     * Defaults to false for a new instance.
     */
    @Column
    private boolean interchangeSecurityInformation = false;

    @Column(length = 5)
    private String interchangeSegmentTerminator;

    /**
     * Non-null, starting as INTERCHANGE_IS_DELIVERABLE until setValiditionResult replaces it.
     */
    @Column(nullable = false, length = 50)
    @Enumerated(EnumType.STRING)
    private UploadValidationResult validationResult = UploadValidationResult.INTERCHANGE_IS_DELIVERABLE;

    /**
     * Starts at 0 and changes only through setNumberOfGsEnvelopes.
     */
    @Column(nullable = false)
    private int numberOfGsEnvelopes = 0;

    /**
     * Use {@link #setInterchangeStatus(InterchangeStatus)}
     * when changing the status when you also want the
     * {@link #interchangeStatusDate} to be updated.
     */
    public void setInterchangeStatus(final InterchangeStatus interchangeStatus) {
        // Enum constants compare by identity. For example, from CREATED, setting CREATED again
        // changes nothing and keeps the old date, while setting any other value stores it and
        // stamps the current time.
        if (this.interchangeStatus != interchangeStatus) {
            this.interchangeStatus = interchangeStatus;
            setInterchangeStatusDate(CalendarUtil.getNow());
        }
    }

    /**
     * The inverse side of the relation: the ErrorLogging property named interchangeId holds the
     * foreign key, so changing this list writes nothing. The class has no accessor for it.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "interchangeId")
    private List<ErrorLogging> errorLogging;

    public Calendar getInterchangeStatusDate() {
        return interchangeStatusDate;
    }

    /**
     * Sets the date without touching the status; setInterchangeStatus calls this after a real
     * change.
     */
    public void setInterchangeStatusDate(final Calendar interchangeStatusDate) {
        this.interchangeStatusDate = interchangeStatusDate;
    }

    public String getInterchangeControlNumber() {
        return interchangeControlNumber;
    }

    public void setInterchangeControlNumber(final String interchangeControlNumber) {
        this.interchangeControlNumber = interchangeControlNumber;
    }

    public String getDocumentTypeString() {
        return documentTypeString;
    }

    public void setDocumentTypeString(final String documentTypeString) {
        this.documentTypeString = documentTypeString;
    }

    public DocumentVersion getDocumentVersion() {
        return documentVersion;
    }

    public void setDocumentVersion(final DocumentVersion documentVersion) {
        this.documentVersion = documentVersion;
    }

    public String getDocumentVersionString() {
        return documentVersionString;
    }

    public void setDocumentVersionString(final String documentVersionString) {
        this.documentVersionString = documentVersionString;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(final String functionId) {
        this.functionId = functionId;
    }

    @Deprecated
    public String getSupplierMailboxName() {
        return supplierMailboxName;
    }

    @Deprecated
    public void setSupplierMailboxName(final String supplierMailboxName) {
        this.supplierMailboxName = supplierMailboxName;
    }

    @Deprecated
    public String getRetailerMailboxName() {
        return retailerMailboxName;
    }

    @Deprecated
    public void setRetailerMailboxName(final String retailerMailboxName) {
        this.retailerMailboxName = retailerMailboxName;
    }

    public Mailbox getSupplierMailbox() {
        return supplierMailbox;
    }

    public void setSupplierMailbox(final Mailbox supplierMailbox) {
        this.supplierMailbox = supplierMailbox;
    }

    public Mailbox getRetailerMailbox() {
        return retailerMailbox;
    }

    public void setRetailerMailbox(final Mailbox retailerMailbox) {
        this.retailerMailbox = retailerMailbox;
    }

    public String getInterchangeDate() {
        return interchangeDate;
    }

    public void setInterchangeDate(final String interchangeDate) {
        this.interchangeDate = interchangeDate;
    }

    public String getInterchangeTime() {
        return interchangeTime;
    }

    public void setInterchangeTime(final String interchangeTime) {
        this.interchangeTime = interchangeTime;
    }

    public String getInterchangeVersion() {
        return interchangeVersion;
    }

    public void setInterchangeVersion(final String interchangeVersion) {
        this.interchangeVersion = interchangeVersion;
    }

    public String getInterchangeAprf() {
        return interchangeAprf;
    }

    public void setInterchangeAprf(final String interchangeAprf) {
        this.interchangeAprf = interchangeAprf;
    }

    public String getInterchangeSender() {
        return interchangeSender;
    }

    public void setInterchangeSender(final String interchangeSender) {
        this.interchangeSender = interchangeSender;
    }

    public String getInterchangeReceiver() {
        return interchangeReceiver;
    }

    public void setInterchangeReceiver(final String interchangeReceiver) {
        this.interchangeReceiver = interchangeReceiver;
    }

    public String getInterchangeSenderQualifier() {
        return interchangeSenderQualifier;
    }

    public void setInterchangeSenderQualifier(final String interchangeSenderQualifier) {
        this.interchangeSenderQualifier = interchangeSenderQualifier;
    }

    public String getInterchangeReceiverQualifier() {
        return interchangeReceiverQualifier;
    }

    public void setInterchangeReceiverQualifier(final String interchangeReceiverQualifier) {
        this.interchangeReceiverQualifier = interchangeReceiverQualifier;
    }

    public boolean isInterchangeSecurityInformation() {
        return interchangeSecurityInformation;
    }

    public void setInterchangeSecurityInformation(final boolean interchangeSecurityInformation) {
        this.interchangeSecurityInformation = interchangeSecurityInformation;
    }

    public String getInterchangeSegmentTerminator() {
        return interchangeSegmentTerminator;
    }

    public void setInterchangeSegmentTerminator(final String interchangeSegmentTerminator) {
        this.interchangeSegmentTerminator = interchangeSegmentTerminator;
    }

    public Calendar getArchivedAt() {
        return archivedAt;
    }

    public void setArchivedAt(final Calendar archivedAt) {
        this.archivedAt = archivedAt;
    }

    public int getNumberOfGsEnvelopes() {
        return numberOfGsEnvelopes;
    }

    public void setNumberOfGsEnvelopes(final int numberOfGsEnvelopes) {
        this.numberOfGsEnvelopes = numberOfGsEnvelopes;
    }

    /**
     * Reads only plain columns and the mailbox name strings, never the lazy Mailbox, RawData or
     * errorLogging associations, so printing triggers no loading. Calendar fields go through
     * CalendarUtil.getDisplayString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Interchange{");
        sb.append("supplierMailboxName='").append(supplierMailboxName).append('\'');
        sb.append(", retailerMailboxName='").append(retailerMailboxName).append('\'');
        sb.append(", senderMailboxName='").append(senderMailboxName).append('\'');
        sb.append(", receiverMailboxName='").append(receiverMailboxName).append('\'');
        sb.append(", interchangeStatus=").append(interchangeStatus);
        sb.append(", interchangeStatusDate=").append(CalendarUtil.getDisplayString(interchangeStatusDate));
        sb.append(", fileId='").append(fileId).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", documentType=").append(documentType);
        sb.append(", documentTypeString='").append(documentTypeString).append('\'');
        sb.append(", documentVersion=").append(documentVersion);
        sb.append(", documentVersionString='").append(documentVersionString).append('\'');
        sb.append(", sourceDocumentType=").append(sourceDocumentType);
        sb.append(", functionId='").append(functionId).append('\'');
        sb.append(", aprf='").append(aprf).append('\'');
        sb.append(", serviceReferenceNumber='").append(serviceReferenceNumber).append('\'');
        sb.append(", receiverFileName='").append(receiverFileName).append('\'');
        sb.append(", createdAt=").append(CalendarUtil.getDisplayString(createdAt));
        sb.append(", archivedAt=").append(CalendarUtil.getDisplayString(archivedAt));
        sb.append(", uploadedAt=").append(CalendarUtil.getDisplayString(uploadedAt));
        sb.append(", deliveredAt=").append(CalendarUtil.getDisplayString(deliveredAt));
        sb.append(", downloadedAt=").append(CalendarUtil.getDisplayString(downloadedAt));
        sb.append(", interchangeControlNumber='").append(interchangeControlNumber).append('\'');
        sb.append(", interchangeDate='").append(interchangeDate).append('\'');
        sb.append(", validationResult='").append(validationResult).append('\'');
        sb.append(", numberOfGsEnvelopes='").append(numberOfGsEnvelopes).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
