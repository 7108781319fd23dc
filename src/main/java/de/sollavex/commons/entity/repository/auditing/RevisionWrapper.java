package de.sollavex.commons.entity.repository.auditing;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Wrapper for Revision entities. Enables display as tags and carries the rev number.
 * 
 * 
 */
public class RevisionWrapper {

    /** the wrapped revision entity. */
    private RevEntity rev;

    /**
     * Instantiates a new revision wrapper.
     * 
     * @param rev
     *            the revision to wrap
     */
    public RevisionWrapper(final RevEntity rev) {
        // The entity is kept by reference, not copied. Every getter reads through to it, so later
        // changes show up, and a null entity makes every getter throw.
        this.rev = rev;
    }

    /**
     * Gets the revision id.
     * 
     * @return the id
     */
    public int getId() {
        return rev.getId();
    }

    /**
     * Gets the revision date.
     * 
     * @return the revision date
     */
    @DateTimeFormat(style = "MS")
    public Date getRevisionDate() {
        // Style "MS" renders a medium date with a short time when formatted by Spring.
        return rev.getRevisionDate();
    }

    /**
     * Gets the timestamp.
     * 
     * @return the timestamp
     */
    public long getTimestamp() {
        return rev.getTimestamp();
    }

    /**
     * Gets the user name.
     * 
     * @return the user name
     */
    public String getUserName() {
        return rev.getUserName();
    }

}
