/*
 * Builds a Basic authorization header value from a user and password stored at construction. The
 * instance method delegates to a static helper, which callers can also use without creating a
 * provider.
 */
package de.sollavex.commons.auth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BasicAuthorizationHeaderProvider implements AuthorizationHeaderProvider {

  private final String user;
  private final String password;

  public BasicAuthorizationHeaderProvider(final String user, final String password) {
    this.user = user;
    this.password = password;
  }

  @Override
  public String getAuthorizationHeaderValue() {
    return getAuthorizationHeaderValue(user, password);
  }

  public static String getAuthorizationHeaderValue(final String user, final String password) {
    // Joins user and password with a colon, Base64-encodes the UTF-8 bytes and adds the Basic
    // prefix, so user a with password b gives Basic YTpi.
    return "Basic "
        + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
  }

  public static BasicAuthorizationHeaderProvider createProvider(final String user,
      final String password) {
    return new BasicAuthorizationHeaderProvider(user, password);
  }
}
