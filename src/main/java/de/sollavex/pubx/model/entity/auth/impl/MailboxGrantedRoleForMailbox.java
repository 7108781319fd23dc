/*
 * Audited entity, stored with discriminator MRFM, recording that one mailbox holds a role on
 * another target mailbox. The target is written to protected_object_id, and the Mailbox type name
 * is kept in protectedObjectType. The compare key and protected object descriptor are both derived
 * from the granted role and the target.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.GrantedRoleForMailbox;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
@DiscriminatorValue(value = "MRFM")
public class MailboxGrantedRoleForMailbox extends AbstractMailboxGrantedRole
		implements
			GrantedRoleForMailbox {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "protected_object_id")
	private Mailbox targetMailbox;

	private String protectedObjectType = PROTECTED_OBJECT_TYPE_NAME;

	public MailboxGrantedRoleForMailbox() {
		super();
	}

	/**
	 * The target is the second argument and the holder is the third. Both are Mailbox, so swapping
	 * them still compiles but grants the role in the opposite direction.
	 */
	public MailboxGrantedRoleForMailbox(final Role grantedRole, final Mailbox targetMailbox, final Mailbox mailbox) {
		super(grantedRole, mailbox);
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
	 * Throws NullPointerException when either the granted role or the target mailbox is null.
	 */
	public String getCompareKey() {
		return GrantedRoleForMailbox.createCompareKey(getGrantedRole().getName(), getTargetMailbox());
	}

	/**
	 * Returns null when no target is set. Otherwise it returns the Mailbox class with the target
	 * id.
	 */
	public ProtectedObject<Mailbox> getProtectedObject() {
		if (getTargetMailbox() != null) {
			return new ProtectedObject<>(PROTECTED_OBJECT_CLASS, getTargetMailbox().getId());
		}
		return null;
	}
}
