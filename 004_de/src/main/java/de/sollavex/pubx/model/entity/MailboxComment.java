package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serial;
import java.util.Calendar;

/**
 * A comment on a mailbox, with its author and time.
 */
@Entity
public class MailboxComment extends AbstractPersistentObject {

    @Serial
    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private Mailbox mailbox;

    @Column(columnDefinition = "text")
    private String text;

    @Column(length = 100)
    private String createdBy;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar createdAt = CalendarUtil.getNow();

    public Mailbox getMailbox() {
        return mailbox;
    }

    public void setMailbox(final Mailbox mailbox) {
        this.mailbox = mailbox;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(final String createdBy) {
        this.createdBy = createdBy;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Calendar createdAt) {
        this.createdAt = createdAt;
    }

}
