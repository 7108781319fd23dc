/*
 * Persistent role definition made of a RoleName and a set of boolean flags, each mapped to its own
 * column. The flags describe which kinds of entity or mailbox the role applies to, who may assign
 * it, and whether it is added automatically. Flags change only through their setters, and nothing
 * here links them, so any combination can be stored.
 */
package de.sollavex.pubx.model.entity.auth;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.model.enums.RoleName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

/**
 * Entity to store a role.
 */
@Entity
public class Role extends AbstractPersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * Name of the role.
     */
    @Column(length = 50)
    @Enumerated(EnumType.STRING)
    private RoleName name;

    /**
     * The flags are primitive booleans, so a new Role starts with every flag false, and a NULL in
     * one of these columns cannot be represented when a row is loaded.
     */
    @Column
    private boolean roleCredential;

    @Column
    private boolean roleSupplier;

    @Column
    private boolean roleRetailer;

    @Column
    private boolean roleForMailbox;

    @Column
    private boolean roleTargetMailboxRetailer;

    @Column
    private boolean roleTargetMailboxSupplier;

    @Column
    private boolean assignableByGlobalMailboxManager;

    @Column
    private boolean assignableByUserManager;

    @Column
    private boolean automaticallyAdded;


    /**
     * @return Name of the role.
     */
    public RoleName getName() {
        // Persisted as the enum constant's name in a column of at most 50 characters, so renaming
        // a RoleName constant breaks loading of rows that hold the old name.
        return name;
    }

    public boolean isRoleCredential() {
        return roleCredential;
    }

    public boolean isRoleSupplier() {
        return roleSupplier;
    }

    public boolean isRoleRetailer() {
        return roleRetailer;
    }

    public boolean isRoleForMailbox() {
        return roleForMailbox;
    }

    public boolean isRoleTargetMailboxRetailer() {
        return roleTargetMailboxRetailer;
    }

    public boolean isRoleTargetMailboxSupplier() {
        return roleTargetMailboxSupplier;
    }

    public boolean isAssignableByGlobalMailboxManager() {
        return assignableByGlobalMailboxManager;
    }

    public boolean isAssignableByUserManager() {
        return assignableByUserManager;
    }

    public boolean isAutomaticallyAdded() {
        return automaticallyAdded;
    }

    /**
     * The column keeps the default nullable mapping, so null is accepted here and stored as-is.
     */
    public void setName(RoleName name) {
        this.name = name;
    }

    /**
     * Only stores the flag; nothing prevents a role from being assignable by both kinds of manager
     * or by neither.
     */
    public void setAssignableByGlobalMailboxManager(boolean assignableByGlobalMailboxManager) {
        this.assignableByGlobalMailboxManager = assignableByGlobalMailboxManager;
    }

    public void setAssignableByUserManager(boolean assignableByUserManager) {
        this.assignableByUserManager = assignableByUserManager;
    }

    /**
     * Only records the flag; the code that acts on automatically added roles sits outside this
     * entity.
     */
    public void setAutomaticallyAdded(boolean automaticallyAdded) {
        this.automaticallyAdded = automaticallyAdded;
    }

    public void setRoleForMailbox(boolean roleForMailbox) {
        this.roleForMailbox = roleForMailbox;
    }

    public void setRoleSupplier(boolean roleSupplier) {
        this.roleSupplier = roleSupplier;
    }

    public void setRoleRetailer(boolean roleRetailer) {
        this.roleRetailer = roleRetailer;
    }

    public void setRoleCredential(final boolean roleCredential) {
        this.roleCredential = roleCredential;
    }

    public void setRoleTargetMailboxRetailer(final boolean roleTargetMailboxRetailer) {
        this.roleTargetMailboxRetailer = roleTargetMailboxRetailer;
    }

    public void setRoleTargetMailboxSupplier(final boolean roleTargetMailboxSupplier) {
        this.roleTargetMailboxSupplier = roleTargetMailboxSupplier;
    }
}
