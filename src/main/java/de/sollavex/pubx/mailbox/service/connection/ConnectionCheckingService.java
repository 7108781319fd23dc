/*
 * Declares a handler that checks one mailbox connection and returns a boolean.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.pubx.model.entity.MailboxConnection;

public interface ConnectionCheckingService extends ConnectionService
{
    boolean checkConnection(MailboxConnection mailboxConnection);
}
