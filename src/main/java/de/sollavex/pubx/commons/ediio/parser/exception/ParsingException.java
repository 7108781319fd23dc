package de.sollavex.pubx.commons.ediio.parser.exception;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class ParsingException extends BusinessException {
  private final String rawStringValue;

  /**
   * Constructs a new {@link ParsingException} with the given raw string value, message and parameters.
   *
   * @param rawStringValue the raw string value that caused the parsing error
   * @param message the error message
   * @param params additional parameters to be included in the message
   */
  public ParsingException(final String rawStringValue, final String message, final Serializable... params) {
    // Message "bad date" with raw value "2x" becomes "bad date; value: '2x' ", including the
    // trailing space. A null raw value shows as 'null'.
    super(message + "; value: '" + rawStringValue + "' ", params);
    this.rawStringValue = rawStringValue;
  }

  /**
   * Returns the raw string value.
   *
   * @return the raw string value
   */
  public String getRawStringValue() {
    return rawStringValue;
  }
}
