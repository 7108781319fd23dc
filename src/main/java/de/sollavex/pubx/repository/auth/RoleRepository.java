/*
 * Spring Data repository for roles, adding a lookup by role name to the standard CRUD and
 * specification queries.
 */
package de.sollavex.pubx.repository.auth;

import de.sollavex.pubx.model.entity.auth.Role;
import de.sollavex.pubx.model.enums.RoleName;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface RoleRepository extends JpaRepository<Role, String>, JpaSpecificationExecutor<Role> {
  /**
   * Returns null when no role carries this name.
   */
  Role findByName(RoleName name);
}
