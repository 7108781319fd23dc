/*
 * Supplies a header value; the header name defaults to Authorization unless overridden.
 */
package de.sollavex.commons.auth;

public interface AuthorizationHeaderProvider {
  String getAuthorizationHeaderValue();

  default String getAuthorizationHeaderName() {
    return "Authorization";
  }
}
