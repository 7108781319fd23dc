/*
 * Audited entity, stored with discriminator CRFM, recording that a credential holds a role on one
 * target mailbox. The target is written to protected_object_id, and the Mailbox type name is kept
 * in protectedObjectType. getCompareKey and getProtectedObject both derive their values from the
 * granted role and that target. The constructor passes the role and credential to the parent
 * before setting the target.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.GrantedRoleForMailbox;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
@DiscriminatorValue(value = "CRFM")
public class CredentialGrantedRoleForMailbox extends AbstractCredentialGrantedRole
		implements GrantedRoleForMailbox {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "protected_object_id")
	private Mailbox targetMailbox;

	/**
	 * Set from the interface constant at construction, so new grants store the Mailbox canonical
	 * class name. There is no setter, and a loaded row's stored value replaces the default.
	 */
	private String protectedObjectType = PROTECTED_OBJECT_TYPE_NAME;

	public CredentialGrantedRoleForMailbox() {
		super();
	}

	public CredentialGrantedRoleForMailbox(final Role grantedRole, final Mailbox targetMailbox, final Credential credential) {
		super(grantedRole, credential);
		this.setTargetMailbox(targetMailbox);
	}

	public String getProtectedObjectId() {
		return getTargetMailbox() == null ? null : getTargetMailbox().getId();
	}

	public String getProtectedObjectType() {
		return protectedObjectType;
	}

	@Override
	public Mailbox getTargetMailbox() {
		return targetMailbox;
	}

	public void setTargetMailbox(final Mailbox targetMailbox) {
		this.targetMailbox = targetMailbox;
	}

	/**
	 * Needs both a granted role and a target mailbox. If either is null, the call throws
	 * NullPointerException.
	 */
	public String getCompareKey() {
		return GrantedRoleForMailbox.createCompareKey(getGrantedRole().getName(), getTargetMailbox());
	}

	/**
	 * Returns null when no target is set. Otherwise it returns the Mailbox class together with the
	 * target id, the same pair stored in protectedObjectType and protected_object_id.
	 */
	public ProtectedObject<Mailbox> getProtectedObject() {
		if (getTargetMailbox() != null) {
			return new ProtectedObject<>(PROTECTED_OBJECT_CLASS, getTargetMailbox().getId());
		}
		return null;
	}
}
