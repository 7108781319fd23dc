/*
 * Grant of a role to a credential that is limited to one protected object, identified by a type
 * name and an id stored as plain strings. The discriminator maps a row here only when its type
 * column names the Mailbox entity and a credential id is present.
 */
package de.sollavex.pubx.model.entity.auth.impl;

import de.sollavex.pubx.auth.model.dto.ProtectedObject;
import de.sollavex.pubx.model.entity.auth.GrantedRoleForObject;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.envers.Audited;

@Entity
@Audited
@DiscriminatorValue("CRFM")
public class CredentialGrantedRoleForProtectedObject<TObject> extends AbstractCredentialGrantedRole
    implements GrantedRoleForObject<TObject> {

  private static final long serialVersionUID = 1L;

  /**
   * Class name of the protected object; a blank value means no object is attached.
   */
  private String protectedObjectType;

  private String protectedObjectId;

  public CredentialGrantedRoleForProtectedObject() {
  }

  @Override
  public String getProtectedObjectType() {
    return protectedObjectType;
  }

  public void setProtectedObjectType(final String protectedObjectType) {
    this.protectedObjectType = protectedObjectType;
  }

  @Override
  public String getProtectedObjectId() {
    return protectedObjectId;
  }

  public void setProtectedObjectId(final String protectedObjectId) {
    this.protectedObjectId = protectedObjectId;
  }

  /**
   * Includes type and id, so the same role on two different objects yields distinct keys.
   */
  @Override
  public String getCompareKey() {
    return createCompareKey(getGrantedRole().getName().name(), getProtectedObjectType(), getProtectedObjectId());
  }

  /**
   * Returns null when the type is null, empty or whitespace. Otherwise it builds a new wrapper on
   * every call, even when the id is null.
   */
  @Override
  public ProtectedObject<TObject> getProtectedObject() {
    if (StringUtils.isNotBlank(getProtectedObjectType())) {
      return new ProtectedObject<>(getProtectedObjectType(), getProtectedObjectId());
    }
    return null;
  }

}
