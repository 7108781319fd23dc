/*
 * Describes the Interchange entity for the JPA Criteria API. Each string constant holds an
 * attribute name, and each volatile static field is filled by the persistence provider with the
 * typed attribute object when the persistence unit starts. Queries can use the constants for
 * string-based paths, or the typed fields for compile-checked paths such as
 * root.get(Interchange_.interchangeStatus). The typed fields are null until the provider has
 * initialised the metamodel, so code that runs earlier, such as a static initialiser, must not
 * read them. Inherited attributes come from AbstractPersistentObject_.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(Interchange.class)
public abstract class Interchange_ extends AbstractPersistentObject_ {

    /**
     * Each constant's text must match the Interchange field name exactly. String paths are
     * resolved at runtime, so a mismatch only fails when the query is built.
     */
    public static final String SUPPLIER_MAILBOX_NAME = "supplierMailboxName";
    public static final String RETAILER_MAILBOX_NAME = "retailerMailboxName";
    /**
     * Each mailbox role has both a String-typed name attribute and a Mailbox-typed attribute. A
     * filter on the name needs no join, while reaching fields of the Mailbox itself needs a join
     * or a path through the Mailbox attribute.
     */
    public static final String SUPPLIER_MAILBOX = "supplierMailbox";
    public static final String RETAILER_MAILBOX = "retailerMailbox";
    public static final String SENDER_MAILBOX_NAME = "senderMailboxName";
    public static final String SENDER_MAILBOX = "senderMailbox";

    public static final String RECEIVER_MAILBOX_NAME = "receiverMailboxName";
    public static final String RECEIVER_MAILBOX = "receiverMailbox";
    public static final String FILE_ID = "fileId";
    public static final String FILE_ORIGINAL_ID = "fileOriginalId";
    public static final String FILE_DIRECTORY = "fileDirectory";
    public static final String FILE_SIZE = "fileSize";

    /**
     * documentType and documentVersion are typed with the format DTO classes, while the *_STRING
     * names refer to separate String attributes, so each can be filtered independently.
     */
    public static final String DOCUMENT_TYPE = "documentType";
    public static final String DOCUMENT_TYPE_STRING = "documentTypeString";
    public static final String DOCUMENT_VERSION = "documentVersion";
    public static final String DOCUMENT_VERSION_STRING = "documentVersionString";
    public static final String FUNCTION_ID = "functionId";
    public static final String SOURCE_DOCUMENT_TYPE = "sourceDocumentType";
    public static final String APRF = "aprf";
    public static final String SERVICE_REFERENCE_NUMBER = "serviceReferenceNumber";
    public static final String RECEIVER_FILE_NAME = "receiverFileName";
    public static final String RAW_DATA = "rawData";
    /**
     * All of these timestamp attributes are typed as Calendar, so criteria comparisons on them
     * take Calendar values or Calendar-typed expressions.
     */
    public static final String CREATED_AT = "createdAt";
    public static final String ARCHIVED_AT = "archivedAt";
    public static final String UPLOADED_AT = "uploadedAt";
    public static final String DELIVERED_AT = "deliveredAt";
    public static final String DOWNLOADED_AT = "downloadedAt";
    /**
     * The first-download pair is kept apart from downloadedAt and downloadedBy, so a query can
     * tell the first download from the latest one.
     */
    public static final String DOWNLOADED_FIRST_AT = "downloadedFirstAt";
    public static final String DOWNLOADED_BY = "downloadedBy";
    public static final String DOWNLOADED_FIRST_BY = "downloadedFirstBy";
    public static final String SOURCE = "source";
    public static final String INTERCHANGE_STATUS = "interchangeStatus";
    public static final String INTERCHANGE_STATUS_DATE = "interchangeStatusDate";
    public static final String INTERCHANGE_CONTROL_NUMBER = "interchangeControlNumber";
    public static final String INTERCHANGE_DATE = "interchangeDate";
    public static final String INTERCHANGE_TIME = "interchangeTime";
    public static final String INTERCHANGE_VERSION = "interchangeVersion";
    public static final String INTERCHANGE_APRF = "interchangeAprf";
    public static final String INTERCHANGE_SENDER = "interchangeSender";
    public static final String INTERCHANGE_RECEIVER = "interchangeReceiver";
    public static final String INTERCHANGE_SENDER_QUALIFIER = "interchangeSenderQualifier";
    public static final String INTERCHANGE_RECEIVER_QUALIFIER = "interchangeReceiverQualifier";
    public static final String INTERCHANGE_SECURITY_INFORMATION = "interchangeSecurityInformation";
    public static final String INTERCHANGE_SEGMENT_TERMINATOR = "interchangeSegmentTerminator";
    public static final String VALIDATION_RESULT = "validationResult";
    /**
     * Typed as Integer, so numeric criteria such as greaterThan or sum can be applied directly.
     */
    public static final String NUMBER_OF_GS_ENVELOPES = "numberOfGsEnvelopes";
    /**
     * This is the only collection-valued name in the list; it matches the ListAttribute declared
     * last.
     */
    public static final String ERROR_LOGGING = "errorLogging";

    /**
     * class_ is the EntityType of Interchange itself, for code that needs the managed type rather
     * than a single attribute.
     */
    public static volatile EntityType<Interchange> class_;

    /**
     * volatile ensures that values assigned by the thread initialising the provider are seen by
     * query-building threads without further locking.
     */
    public static volatile SingularAttribute<Interchange,String> supplierMailboxName;
    public static volatile SingularAttribute<Interchange,String> retailerMailboxName;
    public static volatile SingularAttribute<Interchange,Mailbox> supplierMailbox;
    public static volatile SingularAttribute<Interchange,Mailbox> retailerMailbox;
    public static volatile SingularAttribute<Interchange,String> senderMailboxName;
    public static volatile SingularAttribute<Interchange,Mailbox> senderMailbox;
    public static volatile SingularAttribute<Interchange,String> receiverMailboxName;
    public static volatile SingularAttribute<Interchange,Mailbox> receiverMailbox;
    public static volatile SingularAttribute<Interchange,String> fileId;
    public static volatile SingularAttribute<Interchange,String> fileOriginalId;
    public static volatile SingularAttribute<Interchange,String> fileDirectory;
    public static volatile SingularAttribute<Interchange,Long> fileSize;
    public static volatile SingularAttribute<Interchange,DocumentType> documentType;
    public static volatile SingularAttribute<Interchange,String> documentTypeString;
    public static volatile SingularAttribute<Interchange,DocumentVersion> documentVersion;
    public static volatile SingularAttribute<Interchange,String> documentVersionString;
    public static volatile SingularAttribute<Interchange,String> functionId;
    public static volatile SingularAttribute<Interchange,DocumentType> sourceDocumentType;
    public static volatile SingularAttribute<Interchange,String> aprf;
    public static volatile SingularAttribute<Interchange,String> serviceReferenceNumber;
    public static volatile SingularAttribute<Interchange,String> receiverFileName;
    /**
     * rawData is a single-valued RawData attribute. Filtering on RawData fields therefore goes
     * through a join or path on it.
     */
    public static volatile SingularAttribute<Interchange,RawData> rawData;
    public static volatile SingularAttribute<Interchange,Calendar> createdAt;
    public static volatile SingularAttribute<Interchange,Calendar> archivedAt;
    public static volatile SingularAttribute<Interchange,Calendar> uploadedAt;
    public static volatile SingularAttribute<Interchange,Calendar> deliveredAt;
    public static volatile SingularAttribute<Interchange,Calendar> downloadedAt;
    public static volatile SingularAttribute<Interchange,Calendar> downloadedFirstAt;
    /**
     * downloadedBy and downloadedFirstBy use TargetSystem, while source below uses SourceSystem,
     * so comparisons need the matching enum type.
     */
    public static volatile SingularAttribute<Interchange,TargetSystem> downloadedBy;
    public static volatile SingularAttribute<Interchange,TargetSystem> downloadedFirstBy;
    public static volatile SingularAttribute<Interchange,SourceSystem> source;
    public static volatile SingularAttribute<Interchange,InterchangeStatus> interchangeStatus;
    public static volatile SingularAttribute<Interchange,Calendar> interchangeStatusDate;
    public static volatile SingularAttribute<Interchange,String> interchangeControlNumber;
    public static volatile SingularAttribute<Interchange,String> interchangeDate;
    public static volatile SingularAttribute<Interchange,String> interchangeTime;
    public static volatile SingularAttribute<Interchange,String> interchangeVersion;
    public static volatile SingularAttribute<Interchange,String> interchangeAprf;
    public static volatile SingularAttribute<Interchange,String> interchangeSender;
    public static volatile SingularAttribute<Interchange,String> interchangeReceiver;
    public static volatile SingularAttribute<Interchange,String> interchangeSenderQualifier;
    public static volatile SingularAttribute<Interchange,String> interchangeReceiverQualifier;
    /**
     * The Boolean wrapper type means criteria predicates compare against Boolean values; a null
     * column value matches neither true nor false.
     */
    public static volatile SingularAttribute<Interchange,Boolean> interchangeSecurityInformation;
    public static volatile SingularAttribute<Interchange,String> interchangeSegmentTerminator;
    public static volatile SingularAttribute<Interchange,UploadValidationResult> validationResult;
    public static volatile SingularAttribute<Interchange,Integer> numberOfGsEnvelopes;
    /**
     * errorLogging is plural, so criteria code reaches its elements with
     * root.join(Interchange_.errorLogging) rather than get. Each joined row is one ErrorLogging.
     */
    public static volatile ListAttribute<Interchange, ErrorLogging> errorLogging;
}
