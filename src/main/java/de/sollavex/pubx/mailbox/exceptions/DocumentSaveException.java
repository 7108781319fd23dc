/*
 * Business exception for a failed document save that records a status string and exposes it to the
 * base as the "status" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.commons.exception.BusinessException;

import java.io.Serializable;

public class DocumentSaveException extends BusinessException {

    private static final String STATUS_ERROR = "error";

    private static final long serialVersionUID = 1L;

    private final String status;

    public DocumentSaveException(final String message, final String status) {
	super(message, new Serializable[0]);
	this.status = status;
    }

    /**
     * With a cause, the status is always "error" and the cause becomes the only positional
     * parameter.
     */
    public DocumentSaveException(final String message, final Throwable t) {
	super(message, new Serializable[] { t });
	this.status = STATUS_ERROR;
    }

    public String getStatus() {
	return this.status;
    }

    @Override
    protected void fillParameters() {
	this.addParameter("status", this.getStatus());
    }
}
