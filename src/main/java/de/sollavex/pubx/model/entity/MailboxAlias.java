/*
 * Persists a mailbox alias: a typed, qualified name tied to a mailbox id. Flags mark which message
 * kinds it serves: orders, confirmations, invoices, acknowledgements and shipping notices. A
 * retailer string completes it. Envers keeps a revision history of each change, and
 * getFullQualified joins type, qualifier and name into one colon-separated key.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.model.enums.MailboxAliasType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MailboxAlias extends AbstractPersistentObject {

    /**
     * Two-character qualifier values that fit the length-2 qualifier column; ZZ is the default the
     * no-argument constructor applies.
     */
    public static final String QUALIFIER_SMA_LOCAL_MAILBOX = "ZZ";
    public static final String QUALIFIER_GLN = "GL";

    public static final String FIELD_ID = "id";

    private static final long serialVersionUID = 1L;

    /**
     * Required and at most 32 characters. Neither constructor sets it, so callers must call
     * setMailboxId before the entity is flushed, or the not-null constraint fails.
     */
    @Column(nullable = false, length = 32)
    private String mailboxId;

    /**
     * Stored as the enum constant name, so every constant's name must fit in three characters.
     */
    @Column(nullable = false, length = 3)
    @Enumerated(EnumType.STRING)
    private MailboxAliasType type;

    @Column(nullable = false, length = 2)
    private String qualifier;

    @Column(nullable = false, length = 50)
    private String name;

    /**
     * Primitive flags default to false, so an alias built with the no-argument constructor serves
     * no message kind until one is switched on.
     */
    private boolean useForOrders;
    private boolean useForConfirmations;
    private boolean useForInvoices;
    private boolean useForAcknowledgements;
    private boolean useForShippingNotice;
    private String useForRetailerSan;

    /**
     * Used by JPA and by callers that build an alias step by step; only the qualifier gets a value
     * here.
     */
    public MailboxAlias() {
        qualifier = QUALIFIER_SMA_LOCAL_MAILBOX;
    }

    /**
     * Sets everything but mailboxId and takes the qualifier as given, so passing null bypasses the
     * ZZ default.
     */
    public MailboxAlias(MailboxAliasType type, String qualifier, String name, boolean useForOrders, boolean useForConfirmations, boolean useForInvoices, boolean useForAcknowledgements, boolean useForShippingNotice, String useForRetailerSan) {
        this.type = type;
        this.qualifier = qualifier;
        this.name = name;
        this.useForOrders = useForOrders;
        this.useForConfirmations = useForConfirmations;
        this.useForInvoices = useForInvoices;
        this.useForAcknowledgements = useForAcknowledgements;
        this.useForShippingNotice = useForShippingNotice;
        this.useForRetailerSan = useForRetailerSan;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins the string form of type, qualifier and name with colons. For example, type X,
     * qualifier GL and name N give X:GL:N, and a null part appears as the text null.
     */
    public String getFullQualified() {
        return getType() + ":" + getQualifier() + ":" + getName();
    }

    public MailboxAliasType getType() {
        return type;
    }

    public void setType(MailboxAliasType type) {
        this.type = type;
    }

    public boolean isUseForOrders() {
        return useForOrders;
    }

    public void setUseForOrders(boolean useForOrders) {
        this.useForOrders = useForOrders;
    }

    public boolean isUseForConfirmations() {
        return useForConfirmations;
    }

    public void setUseForConfirmations(boolean useForConfirmations) {
        this.useForConfirmations = useForConfirmations;
    }

    public boolean isUseForInvoices() {
        return useForInvoices;
    }

    public void setUseForInvoices(boolean useForInvoices) {
        this.useForInvoices = useForInvoices;
    }

    public boolean isUseForAcknowledgements() {
        return useForAcknowledgements;
    }

    public void setUseForAcknowledgements(boolean useForAcknowledgements) {
        this.useForAcknowledgements = useForAcknowledgements;
    }

    public boolean isUseForShippingNotice() {
        return useForShippingNotice;
    }

    public void setUseForShippingNotice(boolean useForShippingNotice) {
        this.useForShippingNotice = useForShippingNotice;
    }

    public String getUseForRetailerSan() {
        return useForRetailerSan;
    }

    public void setUseForRetailerSan(String useForRetailerSan) {
        this.useForRetailerSan = useForRetailerSan;
    }

}
