/*
 * Business exception for a failed document creation that carries only a message and gives the base
 * an empty parameter array.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class DocumentCreationException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public DocumentCreationException(final String message) {
	super(message, new Serializable[0]);
    }

}
