/*
 * Adds a user-name column to every revision row that Envers writes through a subclass of this
 * mapping.
 */
package de.sollavex.commons.entity.repository.auditing;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import org.hibernate.envers.RevisionMapping;

/**
 * The base of the revision entity: revision number and timestamp of Envers, plus the name of the
 * acting user that {@link RevListener} sets.
 */
@MappedSuperclass
public class RevEntity extends RevisionMapping {

    private static final long serialVersionUID = 1L;

    /** The acting user. */
    @Column(length = 100)
    private String userName;

    public String getUserName() {
        return userName;
    }

    /**
     * Stored in a column of at most 100 characters; it stays null when nothing sets it.
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

}
