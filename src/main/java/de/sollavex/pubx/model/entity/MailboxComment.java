/*
 * Maps a free-text comment to a JPA table; each comment belongs to exactly one mailbox, and the
 * creation time defaults to when the object is built.
 */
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

    /**
     * optional = false makes the owning mailbox mandatory.
     */
    @ManyToOne(optional = false)
    private Mailbox mailbox;

    /**
     * A text column has no length limit, unlike the varchar columns elsewhere.
     */
    @Column(columnDefinition = "text")
    private String text;

    @Column(length = 100)
    private String createdBy;

    /**
     * The time defaults to when the object is constructed, and the column is NOT NULL.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar createdAt = CalendarUtil.getNow();

}
