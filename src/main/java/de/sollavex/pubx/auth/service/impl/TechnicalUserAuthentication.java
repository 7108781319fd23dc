/*
 * Authentication token for a technical user, holding a principal name and authorities but no
 * password; SecurityService.setupSecurityContext builds one from role names and installs it.
 */
package de.sollavex.pubx.auth.service.impl;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class TechnicalUserAuthentication extends UsernamePasswordAuthenticationToken {

  public TechnicalUserAuthentication(final String principal,
      final Collection<? extends GrantedAuthority> authorities) {
    // This three-argument constructor marks the token as already authenticated.
    super(principal, null, authorities);
  }
}
