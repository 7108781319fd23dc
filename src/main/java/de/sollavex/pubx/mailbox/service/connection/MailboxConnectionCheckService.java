/*
 * Checks a mailbox's connections by passing each one to the ConnectionCheckingService bean
 * registered for its connection type. Spring hands the checking beans to
 * setConnectionCheckingService, which indexes them by type. checkConnections loads a mailbox's
 * connections and passes the active ones to checkConnection, which looks up the handler and runs
 * it.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MailboxConnectionCheckService
{
    private final Map<MailboxConnectionType, ConnectionCheckingService> connectionCheckingServices = new HashMap<>();
    private final MailboxConnectionService connectionService;

    public MailboxConnectionCheckService(final MailboxConnectionService connectionService)
    {
        this.connectionService = connectionService;
    }

    public void checkConnections(final String mailboxId)
    {
        List<MailboxConnection> connections = connectionService.findByMailboxId(mailboxId);

        for (MailboxConnection connection : connections)
        {
            // Inactive connections are skipped here, but checkConnection itself checks any
            // connection it is given.
            if (connection.isActive())
            {
                checkConnection(connection);
            }
        }
    }

    public void checkConnection(final MailboxConnection connection)
    {
        ConnectionCheckingService deliveryService = findConnectionCheckingService(connection.getConnectionType());

        // An unregistered type throws InvalidConfigurationException, which also stops
        // checkConnections before the remaining connections are checked.
        if (deliveryService == null)
        {
            throw new InvalidConfigurationException(
                "No delivery service configured for connection type: " + connection.getConnectionType());
        }

        deliveryService.checkConnection(connection);
    }

    private ConnectionCheckingService findConnectionCheckingService(final MailboxConnectionType connectionType) 
    {
        return connectionCheckingServices.get(connectionType);
    }

    /**
     * Injection is optional: with no checking beans the map stays empty and every check throws,
     * and a later bean reporting a type already stored replaces the earlier one.
     */
    @Autowired(required = false)
    public void setConnectionCheckingService(final List<ConnectionCheckingService> connectionCheckingServices)
    {
        for (ConnectionCheckingService connectionCheckingService : connectionCheckingServices)
        {
            this.connectionCheckingServices.put(connectionCheckingService.getMailboxConnectionType(), connectionCheckingService);
        }
    }
}
