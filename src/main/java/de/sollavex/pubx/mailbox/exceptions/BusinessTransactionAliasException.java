/*
 * Reports a business transaction alias problem for a mailbox, giving the mailbox name, transaction
 * type and file format to the base as positional parameters instead of named ones.
 */
package de.sollavex.pubx.mailbox.exceptions;

import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.io.Serializable;

public class BusinessTransactionAliasException extends BusinessTransactionException {

    private static final long serialVersionUID = 1L;

    public BusinessTransactionAliasException(final String message, final String mailboxName,
	    final BusinessTransactionType transactionType, final BusinessTransactionFileFormat businessTransactionFileFormat) {
	// The parameters are passed by position in this order: mailbox name, transaction type, file
	// format.
	super(message, new Serializable[] { mailboxName, transactionType, businessTransactionFileFormat });
    }

}
