/*
 * Reads role grants from the AbstractGrantedRole hierarchy, with each JPQL query aimed at one
 * concrete subtype. The queries cover roles a mailbox holds globally or for a target mailbox,
 * grants aimed at a mailbox, and roles held by a credential. Results come back as sets, so
 * duplicate rows collapse by equals.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.impl.AbstractGrantedRole;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedRoleForMailbox;
import de.sollavex.pubx.model.entity.auth.impl.MailboxGrantedGlobalRole;
import de.sollavex.pubx.model.entity.auth.impl.MailboxGrantedRoleForMailbox;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
@Component
public interface GrantedRoleRepository extends JpaRepository<AbstractGrantedRole, String>, JpaSpecificationExecutor<AbstractGrantedRole>
{

    /**
     * Compares both mailbox entities directly and keeps only roles whose roleRetailer flag is
     * true. The result is the retailer roles that the first mailbox holds for the second.
     */
    @Query(value = "FROM MailboxGrantedRoleForMailbox WHERE mailbox=:retailerMailbox AND targetMailbox=:supplierMailbox AND grantedRole.roleRetailer=true")
    Set<MailboxGrantedRoleForMailbox> findRetailerGrantedRolesForMailbox(@Param("retailerMailbox") Mailbox retailerMailbox, @Param("supplierMailbox") Mailbox supplierMailbox);

    @Query(value = "FROM MailboxGrantedGlobalRole WHERE mailbox.id=:mailboxId")
    Set<MailboxGrantedGlobalRole> findAllMailboxGrantedGlobalRole(@Param("mailboxId") String mailboxId);

    @Query(value = "FROM MailboxGrantedRoleForMailbox WHERE mailbox.id=:mailboxId")
    Set<MailboxGrantedRoleForMailbox> findAllMailboxGrantedRoleForMailbox(@Param("mailboxId") String mailboxId);

    /**
     * Works in the reverse direction: it returns grants whose target is the given mailbox,
     * whichever mailbox holds them.
     */
    @Query(value = "FROM MailboxGrantedRoleForMailbox WHERE targetMailbox.id=:mailboxId")
    Set<MailboxGrantedRoleForMailbox> findAllMailboxGrantedRoleForMailboxToMailbox(@Param("mailboxId") String mailboxId);

    @Query(value = "FROM CredentialGrantedRoleForMailbox WHERE targetMailbox.id=:mailboxId")
    Set<CredentialGrantedRoleForMailbox> findAllCredentialGrantedRoleForMailboxToMailbox(@Param("mailboxId") String mailboxId);

    @Query(value = "FROM CredentialGrantedGlobalRole WHERE credential.id=:credentialId")
    Set<CredentialGrantedGlobalRole> findAllCredentialGrantedGlobalRole(@Param("credentialId") String credentialId);

    @Query(value = "FROM CredentialGrantedRoleForMailbox WHERE credential.id=:credentialId")
    Set<CredentialGrantedRoleForMailbox> findAllCredentialGrantedRoleForMailbox(@Param("credentialId") String credentialId);

    /**
     * Queries the shared supertype AbstractCredentialGrantedRole, so global and per-mailbox
     * credential grants both count. Grants whose role name is in ignoredRoles are left out, and
     * the count is reduced to a boolean that is true when any grant remains.
     */
    @Query(value = "SELECT COUNT(*) > 0 FROM AbstractCredentialGrantedRole WHERE credential.id=:credentialId AND NOT grantedRole.name IN :ignoredRoles")
    boolean existsGrantedRoleForCredential(@Param("credentialId") String credentialId, @Param("ignoredRoles") Set<RoleName> ignoredRoles);

    /**
     * Derived delete over a set of ids. Spring Data first loads the matching entities, then
     * removes each one.
     */
    void deleteByIdIn(Iterable<String> ids);
}
