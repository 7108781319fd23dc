/*
 * Maps a mailbox with its unique name, display and contact data, activity state, error-logging
 * level, file-format choice and VAT number. It also links comments, granted roles, error logs, an
 * optional Supplier and Retailer, and a set of Tag values kept in table mailbox_tags. Whether a
 * mailbox acts as supplier or retailer follows from which linked entity is present; no flag stores
 * it. Envers audits every field not marked @NotAudited, and createMailboxIdentification reduces an
 * instance to its id and name.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.cache.annotations.CacheInvalidation;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.commons.enums.Level;
import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.auth.MailboxGrantedRole;
import de.sollavex.pubx.model.entity.auth.impl.AbstractMailboxGrantedRole;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.Tag;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailbox;

import jakarta.persistence.CascadeType;
import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.NamedEntityGraphs;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Queries ask for these graphs by name, so renaming a graph or one of its nodes (supplier,
 * retailer, tags) breaks them. mailbox-with-tags lets one query load the otherwise lazy tags.
 * Lombok's FieldNameConstants(asEnum = true) on the class generates a nested Fields enum with one
 * constant per field.
 */
@NamedEntityGraphs({
        @NamedEntityGraph(name = "mailbox-with-supplier-retailer",
                attributeNodes = {@NamedAttributeNode("supplier"), @NamedAttributeNode("retailer")}),
        @NamedEntityGraph(name = "mailbox-with-tags",
                attributeNodes = {@NamedAttributeNode("tags")})
})
@Audited
@Entity
@FieldNameConstants(asEnum = true)
public class Mailbox extends AbstractAddDataPersistentObject<AddDataAttributeMailbox> {

    // Also sets the column length of mailboxName, displayName and customerId, so changing it
    // resizes all three columns.
    public static final int MAILBOX_NAME_LENGTH = 50;
    public static final int VAT_NUMBER_LENGTH = 15;

    @Serial
    private static final long serialVersionUID = 1L;

    // Unique and not null: no two mailboxes can share a name, and inserting one without a name
    // fails at the database.
    @Column(unique = true, nullable = false, length = MAILBOX_NAME_LENGTH)
    private String mailboxName;

    @Column(length = MAILBOX_NAME_LENGTH)
    private String displayName;

    @Column(length = MAILBOX_NAME_LENGTH)
    private String customerId;

    @Column(length = 50)
    private String contactMail;

    @Column(length = 20)
    private String contactMailTemplatePostfix = "";

    // updatable = false keeps this column out of UPDATE statements. setCreatedAt on an already
    // persisted mailbox is therefore never written back.
    @Getter
    @Setter
    @NotAudited
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar createdAt = CalendarUtil.getNow();

    // Field initialisers run in declaration order, so createdAt is already set here and updatedAt
    // starts as the very same Calendar object. Moving this field above createdAt would leave it
    // null. Changing that Calendar in place changes both values until a setter replaces one of
    // them.
    @Getter
    @Setter
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar updatedAt = getCreatedAt();

    // New mailboxes start ACTIVE. The value is stored as the enum constant's name in at most 20
    // characters, so renaming a constant breaks rows that hold the old name.
    @Column(nullable = false, length = 20)
    @Enumerated(EnumType.STRING)
    private MailboxActive active = MailboxActive.ACTIVE;

    // New mailboxes start at Level.ERROR. Like active, it is stored by constant name and may not
    // be null.
    @Column(nullable = false, length = 20)
    @Enumerated(EnumType.STRING)
    private Level errorLoggingImmediateLevel = Level.ERROR;

    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private BusinessTransactionFileFormat fileFormat;

    @Column(length = 32)
    private String fileFormatSettingId;

    @Column(length = VAT_NUMBER_LENGTH)
    private String vatNumber;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "mailbox")
    @NotAudited
    private List<MailboxComment> mailboxComments = new ArrayList<>();

    // Unlike comments and error logs, this collection is audited. It is owned by the mailbox field
    // of the role entity. The declared element type is the abstract class, while getGrantedRoles
    // exposes the same set through the MailboxGrantedRole interface.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "mailbox")
    private Set<AbstractMailboxGrantedRole> grantedRoles = new HashSet<>();

    // The inverse side of ErrorLogging's mailboxId field. Unlike the other collections it has no
    // initial value, so it is null on a mailbox created with new.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "mailboxId")
    @NotAudited
    private List<ErrorLogging> errorLogging;

    // Cascade ALL means persisting, merging or removing the mailbox does the same to its Supplier.
    // EAGER loads it together with every mailbox, as with retailer below.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, optional = true)
    private Supplier supplier;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, optional = true)
    private Retailer retailer;

    // Stored as one row per tag in mailbox_tags, keyed by mailbox_id and using the enum name.
    // Because it is a Set, adding the same tag twice keeps one entry.
    @ElementCollection(fetch = FetchType.LAZY)
    @CollectionTable(name= "mailbox_tags", joinColumns = @JoinColumn(name = "mailbox_id"))
    @Column(name = "tag")
    @Enumerated(EnumType.STRING)
    private Set<Tag> tags = new HashSet<>();

    // JPA needs this no-argument constructor to create instances for loaded rows.
    public Mailbox() {
    }

    // The name doubles as the initial display name: new Mailbox("shop01") gives both mailboxName
    // and displayName the value shop01.
    public Mailbox(final String mailboxName) {
        this.mailboxName = mailboxName;
        this.displayName = mailboxName;
    }

    // Returns the inherited id unchanged. The override only attaches the cache-invalidation
    // annotation, scoped by the MAILBOX_ID name in CacheScope.
    @Override
    @CacheInvalidation(invalidationScopeClass = CacheScope.class, invalidationScopeName = "MAILBOX_ID")
    public String getId() {
        return super.getId();
    }

    public String getMailboxName() {
        return mailboxName;
    }

    public void setMailboxName(final String mailboxName) {
        this.mailboxName = mailboxName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(final String contactMail) {
        this.contactMail = contactMail;
    }

    public String getContactMailTemplatePostfix() {
        return contactMailTemplatePostfix;
    }

    public void setContactMailTemplatePostfix(final String contactMailTemplatePostfix) {
        this.contactMailTemplatePostfix = contactMailTemplatePostfix;
    }

    public MailboxActive getActive() {
        return active;
    }

    public void setActive(final MailboxActive active) {
        this.active = active;
    }

    public Level getErrorLoggingImmediateLevel() {
        return errorLoggingImmediateLevel;
    }

    public void setErrorLoggingImmediateLevel(final Level errorLoggingImmediateLevel) {
        this.errorLoggingImmediateLevel = errorLoggingImmediateLevel;
    }

    public BusinessTransactionFileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(final BusinessTransactionFileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFileFormatSettingId() {
        return fileFormatSettingId;
    }

    public void setFileFormatSettingId(final String fileFormatSettingId) {
        this.fileFormatSettingId = fileFormatSettingId;
    }

    // True exactly when a Supplier is linked. This check and isRetailer are independent, so a
    // mailbox can be both or neither.
    public boolean isSupplier() {
        return getSupplier() != null;
    }

    public boolean isRetailer() {
        return getRetailer() != null;
    }

    public List<MailboxComment> getMailboxComments() {
        return mailboxComments;
    }

    public void setMailboxComments(final List<MailboxComment> mailboxComments) {
        this.mailboxComments = mailboxComments;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(final Supplier supplier) {
        this.supplier = supplier;
    }

    public Retailer getRetailer() {
        return retailer;
    }

    public void setRetailer(final Retailer retailer) {
        this.retailer = retailer;
    }

    public Set<Tag> getTags() {
        return tags;
    }

    public void setTags(final Set<Tag> tags) {
        this.tags = tags;
    }

    // returns the backing set itself, viewed through the role interface
    @SuppressWarnings("unchecked")
    public Set<MailboxGrantedRole> getGrantedRoles() {
        // The cast changes only the static type. Callers adding elements must still pass
        // AbstractMailboxGrantedRole instances, because JPA maps this same set with that element
        // type.
        return (Set<MailboxGrantedRole>) (Set) grantedRoles;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(final String vatNumber) {
        this.vatNumber = vatNumber;
    }

    @Override
    public String toString() {
        // Prints only simple fields and no collections or linked entities, so calling it reads
        // none of the lazy associations.
        final StringBuilder sb = new StringBuilder("Mailbox{");
        sb.append("mailboxName='").append(mailboxName).append('\'');
        sb.append(", customerId='").append(customerId).append('\'');
        sb.append(", contactMail='").append(contactMail).append('\'');
        sb.append(", createdAt=").append(CalendarUtil.getDisplayString(createdAt));
        sb.append(", updatedAt=").append(CalendarUtil.getDisplayString(updatedAt));
        sb.append(", active=").append(active);
        sb.append('}');
        return sb.toString();
    }

    // Reads only the id and name from the given mailbox; a null argument throws
    // NullPointerException.
    public static MailboxIdentification createMailboxIdentification(final Mailbox mailbox) {
        return new MailboxIdentification(mailbox.getId(), mailbox.getMailboxName());
    }

}
