/*
 * Narrows the superclass's generic object-permission lookups to mailboxes, using the canonical
 * class name of Mailbox as the object type key. One method gives the mailbox ids a credential may
 * access; the other gives the roles a credential holds on a single mailbox id.
 */
package de.sollavex.pubx.auth.service.impl;

import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.RoleName;

import java.util.Set;

/**
 * Authentication implementation configured by {@link PubxAuthorizationProperties} and {@link PubxAuthenticationProperties}.</br>
 * see {@link AbstractCredentialAuthenticationService}
 */
public class CredentialAuthenticationService extends AbstractCredentialAuthenticationService {

    public CredentialAuthenticationService(final PubxAuthorizationProperties authorizationProperties,
            final PubxAuthenticationProperties authenticationProperties) {
        super(authorizationProperties, authenticationProperties);
    }

    public Set<String> getPermittedMailboxIds(final CredentialAuth credential) {
        // The type key is the fully qualified name de.sollavex.pubx.model.entity.Mailbox, so
        // mailbox permissions must be recorded under exactly that string to be found.
        return getAccessibleObjectIds(credential, Mailbox.class.getCanonicalName());
    }

    public Set<RoleName> getGrantedRoleNamesForMailbox(final CredentialAuth credential, final String mailboxId) {
        return getRolesForProtectedObject(credential, Mailbox.class.getCanonicalName(), mailboxId);
    }
}
