/*
 * Read-only view of a user credential: id, realm, username, email, first and last name, and
 * granted role names.
 */
package de.sollavex.pubx.auth.model.dto;

import java.util.Collection;

public interface CredentialAuth {

    String getId();

    String getRealm();

    String getUsername();

    String getEmail();

    String getFirstName();

    String getLastName();

    Collection<String> getGrantedRoles();
}
