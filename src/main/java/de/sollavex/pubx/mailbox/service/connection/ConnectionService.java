package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.pubx.model.enums.MailboxConnectionType;

/**
 * The returned type is the key under which implementations are registered and looked up.
 */
public interface ConnectionService
{
    /**
     * Defines the ConnectionType, that will be used by this delivery service
     *
     */
    MailboxConnectionType getMailboxConnectionType();
}
