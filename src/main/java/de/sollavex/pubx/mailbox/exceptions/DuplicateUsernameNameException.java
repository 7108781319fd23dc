/*
 * Reports a user name that is already taken; the user name fills the base's mailbox-name slot, so
 * it becomes the "name" parameter.
 */
package de.sollavex.pubx.mailbox.exceptions;

public class DuplicateUsernameNameException extends AbstractMailboxSystemException {

    private static final long serialVersionUID = 1L;

    private final String type;

    public DuplicateUsernameNameException(final String username, final String type) {
	super("User with the name '" + username + "' already exists.", username);
	this.type = type;
    }

    /**
     * The code is prefixed with type, so type "ftp" gives "ftpCredentials.duplicateUserName".
     */
    @Override
    public String getErrorCode() {
	return this.type + "Credentials.duplicateUserName";
    }
}
