/*
 * Defines the exception for an expired token as a subtype of InvalidTokenException, so handlers
 * that catch the parent also catch it.
 */
package de.sollavex.pubx.commons.spring.exception;

import java.io.Serializable;

public class InvalidTokenHasExpiredException extends InvalidTokenException {
  private static final long serialVersionUID = 1L;

  public InvalidTokenHasExpiredException(final String message, final Serializable... params) {
    super(message, params);
  }
}
