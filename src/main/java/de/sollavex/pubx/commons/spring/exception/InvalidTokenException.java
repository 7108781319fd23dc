/*
 * Defines a technical exception for a rejected token, which passes its message and serializable
 * parameters straight to TechnicalException.
 */
package de.sollavex.pubx.commons.spring.exception;

import de.sollavex.commons.exception.TechnicalException;

import java.io.Serializable;

public class InvalidTokenException extends TechnicalException {
  private static final long serialVersionUID = 1L;

  public InvalidTokenException(final String message, final Serializable... params) {
    super(message, params);
  }
}
