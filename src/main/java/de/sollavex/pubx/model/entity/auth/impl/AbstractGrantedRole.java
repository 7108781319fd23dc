/*
 * Base entity for role grants kept in one shared table, where the concrete subclass of each row is
 * picked by a SQL formula instead of a stored type column. It holds the granted role and orders
 * grants by a string compare key. Each subclass builds that key through the static helpers here,
 * so sorting grants of different kinds uses one key format.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.model.entity.auth.GrantedRole;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.DiscriminatorFormula;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * The CASE branches are checked in order: Mailbox-typed rows with a credential give CRFM, untyped
 * credential rows give CGR, then the two mailbox_id variants follow. A row holding both ids lands
 * in a credential branch first, and a row matching no branch gets a NULL discriminator because
 * there is no ELSE.
 */
@Entity
@Table(name = "role_granted")
@Audited
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorFormula("CASE "
    + "WHEN protected_object_type = 'de.sollavex.pubx.model.entity.Mailbox' AND credential_id IS NOT NULL THEN '"
    + "CRFM"
    + "' WHEN protected_object_type IS NULL AND credential_id IS NOT NULL THEN '" + "CGR"
    +
    "' WHEN protected_object_type = 'de.sollavex.pubx.model.entity.Mailbox' AND mailbox_id IS NOT NULL " +
    "THEN '" + "MRFM" + "' " +
    "WHEN protected_object_type IS NULL AND mailbox_id IS NOT NULL THEN '" + "MGR" + "' " +
    "END")
public abstract class AbstractGrantedRole extends AbstractPersistentObject implements GrantedRole,
    Comparable<GrantedRole> {

  private static final long serialVersionUID = 1L;

  @ManyToOne
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private Role grantedRole;

  @Override
  public Role getGrantedRole() {
    return grantedRole;
  }

  public void setGrantedRole(final Role grantedRole) {
    this.grantedRole = grantedRole;
  }

  /**
   * Compares compare-key text, so grants sort by the protected-object part first and by role name
   * last.
   */
  @Override
  public int compareTo(final GrantedRole o) {
    return getCompareKey().compareTo(o.getCompareKey());
  }

  @Override
  public abstract String getCompareKey();

  public static String createCompareKey(final String roleName, final String protectedObjectType,
      final String protectedObjectId) {
    return ProtectedObject.getCompleteId(protectedObjectType,
        StringUtils.upperCase(protectedObjectId, Constants.DEFAULT_LOCALE)) + "@" + roleName;
  }

  public static String createCompareKey(final String roleName) {
    return createCompareKey(roleName, null, null);
  }

}
