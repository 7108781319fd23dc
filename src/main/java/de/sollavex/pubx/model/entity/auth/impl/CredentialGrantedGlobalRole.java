/*
 * Grant of a role to a credential that applies globally, with no protected object; rows with the
 * CGR discriminator map here.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.CredentialGrantedRole;
import de.sollavex.pubx.model.entity.auth.GrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.Role;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
@DiscriminatorValue("CGR")
public class CredentialGrantedGlobalRole extends AbstractCredentialGrantedRole implements CredentialGrantedRole,
    GrantedGlobalRole {

  private static final long serialVersionUID = 1L;

  /**
   * No-argument constructor required by JPA to instantiate loaded rows.
   */
  public CredentialGrantedGlobalRole() {

  }

  public CredentialGrantedGlobalRole(final Role grantedRole, final Credential credential) {
    super(grantedRole, credential);
  }

  @Override
  public String getCompareKey() {
    return createCompareKey(getGrantedRole().getName().name());
  }

}
