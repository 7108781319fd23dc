/*
 * Links a Mailbox to an Address and records an optional seven-character SAN, an address type,
 * ship-to, bill-to and ship-from flags, and an edited flag. It also keeps timestamps for creation,
 * update and last delivery. Envers audits the entity except the address link and those timestamps.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.AddressType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serial;
import java.util.Calendar;

import lombok.Getter;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class MailboxAddress extends AbstractPersistentObject {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * Nullable and at most 7 characters.
     */
    @Column(nullable = true, length = 7)
    private String san;

    @Enumerated(EnumType.STRING)
    @Column(nullable = true, length = 20)
    private AddressType type;

    /**
     * Many of these rows can point to one mailbox. optional = true also allows rows with no
     * mailbox.
     */
    @ManyToOne(optional = true)
    private Mailbox mailbox;

    @NotAudited
    @OneToOne
    private Address address;

    /**
     * The three role flags are primitives, so they default to false and are never null, matching
     * nullable = false.
     */
    @Column(nullable = false)
    private boolean shipTo;

    @Column(nullable = false)
    private boolean billTo;

    @Column(nullable = false)
    private boolean shipFrom;

    /**
     * final with only a getter, so the creation time of an instance built in Java is fixed at
     * construction; updatable = false also keeps it out of UPDATE statements.
     */
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    @Getter
    private final Calendar createdAt = CalendarUtil.getNow();

    /**
     * Declared after createdAt, so this field and lastDeliveredAt both start as the same Calendar
     * object as createdAt.
     */
    @NotAudited
    @Column(nullable = false)
    private Calendar updatedAt = getCreatedAt();

    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    @NotAudited
    private Calendar lastDeliveredAt = getCreatedAt();

    private boolean edited;

    public MailboxAddress() {
    }

    /**
     * Sets the id explicitly from the caller instead of waiting for persistence. The mailbox may
     * be null because the association is optional.
     */
    public MailboxAddress(final String id, final Mailbox mailbox) {
        setId(id);
        setMailbox(mailbox);
    }

    public String getSan() {
        return san;
    }

    public void setSan(final String san) {
        this.san = san;
    }

    public AddressType getType() {
        return type;
    }

    public void setType(final AddressType type) {
        this.type = type;
    }

    public Mailbox getMailbox() {
        return mailbox;
    }

    public void setMailbox(final Mailbox mailbox) {
        this.mailbox = mailbox;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(final Address address) {
        this.address = address;
    }

    public boolean isShipTo() {
        return shipTo;
    }

    public void setShipTo(final boolean shipTo) {
        this.shipTo = shipTo;
    }

    public boolean isBillTo() {
        return billTo;
    }

    public void setBillTo(final boolean billTo) {
        this.billTo = billTo;
    }

    public boolean isShipFrom() {
        return shipFrom;
    }

    public void setShipFrom(final boolean shipFrom) {
        this.shipFrom = shipFrom;
    }

    public Calendar getLastDeliveredAt() {
        return lastDeliveredAt;
    }

    public void setLastDeliveredAt(final Calendar lastDeliveredAt) {
        this.lastDeliveredAt = lastDeliveredAt;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(final boolean edited) {
        this.edited = edited;
    }

}
