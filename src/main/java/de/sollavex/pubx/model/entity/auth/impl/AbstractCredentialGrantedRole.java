/*
 * Abstract audited link entity between one credential and one role. The role is held by
 * AbstractGrantedRole and set through its setter. This class adds the mandatory many-to-one
 * credential reference, which is the owning side of AbstractCredential's grantedRoles set.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.CredentialGrantedRole;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Entity to store a PubxCredential and a granted role.
 */
@Entity
@Audited
public abstract class AbstractCredentialGrantedRole extends AbstractGrantedRole implements CredentialGrantedRole {

    private static final long serialVersionUID = 1L;

    /**
     * PubxCredential.
     */
    @ManyToOne(optional = false)
    private AbstractCredential credential;

    public AbstractCredentialGrantedRole() {
        // Default
    }

    /**
     * Constructor.
     * 
     * @param grantedRole Role to grant.
     * @param credential PubxCredential
     */
    public AbstractCredentialGrantedRole(final Role grantedRole, final Credential credential) {
        setGrantedRole(grantedRole);
        // Setting this side alone does not add the link to the credential's in-memory grantedRoles
        // set, which is the mappedBy inverse side.
        setCredential(credential);
    }

    @Override
    public Credential getCredential() {
        return credential;
    }

    public void setCredential(final Credential credential) {
        // The cast means any Credential outside the AbstractCredential hierarchy throws
        // ClassCastException; null passes the cast but conflicts with the non-optional
        // association.
        this.credential = (AbstractCredential) credential;
    }

}
