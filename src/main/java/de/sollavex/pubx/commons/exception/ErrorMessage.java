/*
 * Error code paired with its message text: the code is stored as the tuple key, the text as value.
 */
package de.sollavex.pubx.commons.exception;

import de.sollavex.commons.dto.Tuple;

public class ErrorMessage extends Tuple<String, String> {

    public ErrorMessage(final String errorCode, final String errorMessage) {
        super(errorCode, errorMessage);
    }

    public String getErrorCode() {
        return getKey();
    }

    public String getErrorMessage() {
        return getValue();
    }
}
