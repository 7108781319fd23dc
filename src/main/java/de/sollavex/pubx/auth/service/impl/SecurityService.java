package de.sollavex.pubx.auth.service.impl;

import de.sollavex.commons.entity.utils.EntityUtil;
import de.sollavex.commons.exception.BusinessException;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.Credential;
import de.sollavex.pubx.model.entity.auth.GrantedRole;
import de.sollavex.pubx.model.entity.auth.GrantedRoleForMailbox;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.util.AuthCredentialUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Facade for getting the security context and checking permissions.
 */
public class SecurityService
{

  /**
   * Role that permits access to a target mailbox.
   * 
   * See getPermittedMailboxIds
   */
  private static final RoleName ROLE_PERMITTED_ACCESS_MAILBOX = RoleName.ROLE_READ_TRANSACTIONS;

  private final CredentialAuthenticationService credentialAuthenticationService;

  public SecurityService(
    final CredentialAuthenticationService credentialAuthenticationService)
  {
    this.credentialAuthenticationService = credentialAuthenticationService;
  }

  /**
   * Tests if current authentication has transaction right for the given
   * mailbox. If not, AccessDeniedException will be thrown
   * 
   * Ignores authentications where {@link #isGlobalTransactionManager()} is
   * true.
   */
  public void assertAccessTransactionRight(final Mailbox... mailboxes)
    throws AccessDeniedException
  {
    // Holders of the global transaction manager role skip the per-mailbox check entirely, even
    // when no mailbox is given.
    if (!isGlobalTransactionManager()) {
      assertAccessTransactionRight(getCredential(), mailboxes);
    }
  }

  /**
   * 
   * Asserts that the current user has the given right for target mailbox.
   * Checks granted roles of credential.
   */
  public void assertRightForTargetMailbox(final Mailbox targetMailbox,
    final RoleName role)
  {
    CredentialAuth credential = getCredential();

    // check roles of credential for mailbox
    if (!hasGrantedRole(getGrantedRoleNamesForMailbox(credential,
      targetMailbox.getId()), role)) {
      throw new AccessDeniedException(BusinessException.formatMessage(
        "Credential '{}' ({}) has not the role '{}' for mailbox {}",
        credential.getUsername(), credential.getId(), role,
        targetMailbox.getMailboxName()));
    }
  }

  /**
   * Asserts that the current user has the role
   * {@link #ROLE_PERMITTED_ACCESS_MAILBOX} for target mailbox.
   */
  public void assertPermittedMailbox(final Mailbox targetMailbox)
  {
    assertRightForTargetMailbox(targetMailbox, ROLE_PERMITTED_ACCESS_MAILBOX);
  }

  /**
   * Asserts that mailbox has the given right for target mailbox. Checks
   * granted roles of mailbox.
   */
  public void assertRightForTargetMailbox(final Mailbox mailbox,
    final Mailbox targetMailbox, final RoleName role)
  {
    // Checks the roles granted to the mailbox itself, not those of the current user.
    if (!hasGrantedRoleForMailboxId(mailbox.getGrantedRoles(),
      targetMailbox.getId(), role)) {
      throw new AccessDeniedException(BusinessException.formatMessage(
        "Mailbox '{}' ({}) has not the role '{}' for mailbox {}",
        mailbox.getMailboxName(), mailbox.getId(), role,
        targetMailbox.getMailboxName()));
    }
  }

  /**
   * Tests if one of the given mailboxIds matches the set of mailboxIds, for
   * which the credential has transaction rights.
   */
  public boolean hasTransactionRightForOneOf(final CredentialAuth credential,
    final String... mailboxIds)
  {
    // Access is decided by the id set from the credential service, not by scanning granted roles
    // here.
    Set<String> idsOfGrantedMailboxes =
      getPermittedMailboxIds(credential);
    boolean result = false;

    // A null array, and any null id inside it, never grants access, so the result stays false.
    if (mailboxIds != null) {
      for (String mailboxId : mailboxIds) {
        result = result
          || (mailboxId != null && idsOfGrantedMailboxes.contains(mailboxId));
      }
    }

    return result;
  }

  /**
   * Collects target mailboxes of every mailbox-scoped role regardless of role name; global roles
   * add nothing. The same target reached by several roles appears once, by Mailbox equality.
   */
  public Set<Mailbox> getMailboxesForAnyRole(final Credential credential)
  {
    Set<Mailbox> mailboxes = new HashSet<Mailbox>();
    for (GrantedRole grantedRole : credential.getGrantedRoles()) {
      if (grantedRole instanceof GrantedRoleForMailbox) {
        GrantedRoleForMailbox grantedRoleForMailbox =
          (GrantedRoleForMailbox) grantedRole;
        mailboxes.add(grantedRoleForMailbox.getTargetMailbox());
      }
    }
    return mailboxes;
  }

  public boolean isGlobalAdmin()
  {
    return hasGlobalRole(RoleName.ROLE_GLOBAL_ADMIN);
  }

  public boolean isGlobalMailboxManager()
  {
    return hasGlobalRole(RoleName.ROLE_GLOBAL_MAILBOX_MANAGER);
  }

  public boolean isGlobalSystemManager()
  {
    return hasGlobalRole(RoleName.ROLE_GLOBAL_SYSTEM_MANAGER);
  }

  public boolean isGlobalTransactionManager()
  {
    return hasGlobalRole(RoleName.ROLE_GLOBAL_TRANSACION_MANAGER);
  }

  public boolean isGlobalReportingManager()
  {
    return hasGlobalRole(RoleName.ROLE_GLOBAL_REPORTING_MANAGER);
  }

  public boolean hasImpersonateRole()
  {
    // Only mailbox managers, transaction managers and admins may impersonate; system and reporting
    // managers may not.
    return isGlobalMailboxManager() || isGlobalTransactionManager()
      || isGlobalAdmin();
  }

  /**
   * Checks, if the current principal is anonymous.
   *
   * @return true, if anonymous
   */
  public boolean isAnonymous()
  {
    Authentication authentication = getAuthentication();
    // A missing authentication is treated like an anonymous one.
    return authentication == null
      || authentication instanceof AnonymousAuthenticationToken;
  }

  /**
   * Gets the credential of the current user. Never null.
   * 
   * @return the credential
   * @throws UsernameNotFoundException
   *           if credential could not be detected.
   */
  public CredentialAuth getCredential()
  {
    // Expects the current context to hold an authentication; its name is used to look up the
    // credential.
    return getCredential(getAuthentication());
  }

  /**
   * Gets the credential of the given authentication object.
   * 
   * @param authentication
   *          the authentication (must not be null)
   * @return the credential. Never null.
   * @throws UsernameNotFoundException
   *           if credential could not be detected.
   */
  public CredentialAuth getCredential(final Authentication authentication)
  {
    String username = authentication.getName();
    CredentialAuth credential =
      getCredentialAuthenticationService().getCredentialByUsername(username);
    // An unknown username is reported as UsernameNotFoundException, so callers never receive null.
    if (credential == null) {
      throw new UsernameNotFoundException(username);
    }
    return credential;
  }

  /**
   * Gets the current authentication object.
   * 
   * @return the authentication
   */
  public Authentication getAuthentication()
  {
    return SecurityContextHolder.getContext().getAuthentication();
  }

  /**
   * Replaces the current authentication by a new {@link TechnicalUserAuthentication} object.
   * 
   * @param principal the principal
   * @param roles the roles
   */
  public static void setupSecurityContext(final String principal,
    final Collection<String> roles)
  {
    // Each role string becomes an authority exactly as given; no prefix is added. roles must not
    // be null.
    final List<SimpleGrantedAuthority> authorities = roles.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList());
    final TechnicalUserAuthentication authentication = new TechnicalUserAuthentication(principal, authorities);
    // Overwrites whatever authentication the current security context held before.
    SecurityContextHolder.getContext().setAuthentication(authentication);
  }

  /**
   * Tests if the current user has the role
   * {@link #ROLE_PERMITTED_ACCESS_MAILBOX} for target mailbox.
   * 
   * @param targetMailboxId
   *          the id of the target mailbox
   */
  public boolean isPermittedForMailboxId(final String targetMailboxId)
  {
    return hasGrantedRoleForMailboxId(targetMailboxId,
      ROLE_PERMITTED_ACCESS_MAILBOX);
  }

  /**
   * Tests if the current user has the given right for target mailbox.
   * 
   * @param targetMailboxId
   *          the id of the target mailbox
   * @param role
   *          the role that the current user must have
   */
  public boolean hasGrantedRoleForMailboxId(final String targetMailboxId,
    final RoleName role)
  {
    return hasGrantedRoleForMailboxId(getCredential(), targetMailboxId, role);
  }

  /**
   * Tests if the given credential has the role
   * {@link #ROLE_PERMITTED_ACCESS_MAILBOX} for target mailbox.
   * 
   * @param credential
   *          the credential to check
   * @param targetMailboxId
   *          the id of the target mailbox
   */
  public boolean isPermittedForMailboxId(final CredentialAuth credential,
    final String targetMailboxId)
  {
    return hasGrantedRoleForMailboxId(credential, targetMailboxId,
      ROLE_PERMITTED_ACCESS_MAILBOX);
  }

  /**
   * Tests if the given credential has the given right for target mailbox.
   * 
   * @param credential
   *          the credential to check
   * @param targetMailboxId
   *          the id of the target mailbox
   * @param role
   *          the role that the credential must have
   */
  public boolean hasGrantedRoleForMailboxId(final CredentialAuth credential,
    final String targetMailboxId, final RoleName role)
  {
    return hasGrantedRole(
      getGrantedRoleNamesForMailbox(credential, targetMailboxId), role);
  }

  /**
   * Gets the names of granted roles.
   * 
   * @param credential
   *          the credential
   * @param mailbox
   *          the mailbox
   * @return the names
   */
  public Set<RoleName> getGrantedRoleNamesForMailbox(
    final CredentialAuth credential, final Mailbox mailbox)
  {
    return getGrantedRoleNamesForMailbox(credential, mailbox.getId());
  }

  /**
   * Gets the ids of all mailboxes the given credential is permitted to
   * access.
   * 
   * @param credential
   *          the credential
   * @return the ids
   */
  public Set<String> getPermittedMailboxIds(final CredentialAuth credential)
  {
    return getCredentialAuthenticationService().getPermittedMailboxIds(credential);
  }

  public static GrantedRoleForMailbox getGrantedRoleForMailboxId(
    final Mailbox mailbox, final String targetMailboxId, final RoleName role)
  {
    return getGrantedRoleForMailbox(mailbox.getGrantedRoles(), targetMailboxId,
      role);
  }

  public static boolean hasGrantedRoleForMailboxId(final Mailbox mailbox,
    final String targetMailboxId, final RoleName role)
  {
    return hasGrantedRoleForMailboxId(mailbox.getGrantedRoles(),
      targetMailboxId, role);
  }

  public static boolean hasGrantedRoleForMailboxId(
    final Iterable<? extends GrantedRole> grantedRoles,
    final String targetMailboxId, final RoleName role)
  {
    return getGrantedRoleForMailbox(grantedRoles, targetMailboxId, role) != null;
  }

  public static boolean hasGrantedRole(
    final Iterable<? extends RoleName> grantedRoles, final RoleName role)
  {
    return getGrantedRole(grantedRoles, role) != null;
  }

  public static boolean hasGrantedGlobalRole(final Mailbox mailbox,
    final RoleName role)
  {
    return AuthCredentialUtil.getGrantedGlobalRole(mailbox.getGrantedRoles(),
      role) != null;
  }

  protected boolean hasGlobalRole(final RoleName globalRole)
  {
    Authentication authentication = getAuthentication();
    // Without an authentication no global role is granted; the check reads the token's
    // authorities, not the stored credential.
    return authentication != null
      && AuthCredentialUtil.hasGrantedGlobalRoleInAuthorities(
        authentication.getAuthorities(), globalRole);
  }

  /**
   * The credential service resolves the role names, so the result depends on its data, not on this
   * class.
   */
  private Set<RoleName> getGrantedRoleNamesForMailbox(
    final CredentialAuth credential, final String mailboxId)
  {
    return getCredentialAuthenticationService().getGrantedRoleNamesForMailbox(
        credential, mailboxId);
  }

  private void assertAccessTransactionRight(final CredentialAuth credential,
    final Mailbox... mailboxes) throws AccessDeniedException
  {
    // Passes if the credential may access at least one of the mailboxes, not all of them. Example:
    // permitted ids {m1, m2} and mailboxes with ids m3 and m2 pass.
    if (!hasTransactionRightForOneOf(credential,
      EntityUtil.getIds(mailboxes))) {
      // A null array, an empty array or a single null element counts as "no mailbox" and gets its
      // own message. Several nulls fall through to the list message, where each shows as "<null>".
      if (mailboxes == null
        || (mailboxes != null)
        && (mailboxes.length == 0 || (mailboxes.length == 1 && mailboxes[0] == null))) {
        throw new AccessDeniedException(BusinessException.formatMessage(
          "Missing mailbox for checking permissions for credential '{}' ({})",
          credential.getUsername(), credential.getId()));
      }

      // mailboxes[0] is non-null here because the single-null case was handled above.
      if (mailboxes.length == 1) {
        throw new AccessDeniedException(BusinessException.formatMessage(
          "Credential '{}' ({}) has no transaction rights for mailbox {}",
          credential.getUsername(), credential.getId(),
          mailboxes[0].getMailboxName()));
      }
      throw new AccessDeniedException(BusinessException.formatMessage(
        "Credential '{}' ({}) has no transaction rights for mailbox {}",
        credential.getUsername(), credential.getId(),
        formatMailboxNamesList(mailboxes)));
    }
  }

  private String formatMailboxNamesList(final Mailbox... mailboxes)
  {
    StringBuilder buf = new StringBuilder();
    if (mailboxes != null) {
      for (Mailbox m : mailboxes) {
        if (buf.length() > 0) {
          buf.append(", ");
        }
        if (m != null) {
          buf.append(m.getMailboxName());
        }
        else {
          buf.append("<null>");
        }
      }
    }
    return buf.toString();
  }

  private static <TRole extends GrantedRole> Set<GrantedRoleForMailbox> getGrantedRolesForMailbox(
    final Iterable<TRole> grantedRoles, final Mailbox m)
  {
    Set<GrantedRoleForMailbox> result = new HashSet<GrantedRoleForMailbox>();
    // A mailbox without an id can match no role, so the result is empty rather than an error.
    if (m == null || m.getId() == null) {
      return result;
    }
    for (TRole grantedRole : grantedRoles) {
      if (grantedRole instanceof GrantedRoleForMailbox) {
        GrantedRoleForMailbox grantedRoleForMailbox =
          (GrantedRoleForMailbox) grantedRole;

        // Roles without a target mailbox are skipped; matching compares ids, not mailbox
        // instances.
        if (grantedRoleForMailbox.getTargetMailbox() != null
          && m.getId().equals(
            grantedRoleForMailbox.getTargetMailbox().getId())) {
          result.add(grantedRoleForMailbox);
        }
      }
    }
    return result;
  }

  private static GrantedRoleForMailbox getGrantedRoleForMailbox(
    final Iterable<? extends GrantedRole> grantedRoles,
    final String targetMailboxId, final RoleName role)
  {
    // A null id or role never matches, so callers see "not granted" instead of an exception.
    if (targetMailboxId == null || role == null) {
      return null;
    }
    for (GrantedRole grantedRole : grantedRoles) {
      if (grantedRole instanceof GrantedRoleForMailbox) {
        GrantedRoleForMailbox grantedRoleForMailbox =
          (GrantedRoleForMailbox) grantedRole;
        // An entry matches only if target id and role name both match; entries with a null target
        // or null granted role are ignored. The first match is returned.
        if (grantedRoleForMailbox.getTargetMailbox() != null
          && targetMailboxId.equals(grantedRoleForMailbox.getTargetMailbox().getId())
          && grantedRoleForMailbox.getGrantedRole() != null
          && role.equals(grantedRoleForMailbox.getGrantedRole().getName())) {
          return grantedRoleForMailbox;
        }
      }
    }
    return null;
  }

  private static RoleName getGrantedRole(
    final Iterable<? extends RoleName> grantedRoles, final RoleName role)
  {
    // A null role is never granted. Null entries in the list never match because role.equals(null)
    // is false.
    if (role == null) {
      return null;
    }
    for (RoleName grantedRole : grantedRoles) {
      if (role.equals(grantedRole)) {
        return grantedRole;
      }
    }
    return null;
  }

  public CredentialAuthenticationService getCredentialAuthenticationService()
  {
    return this.credentialAuthenticationService;
  }

}
