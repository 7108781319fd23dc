/*
 * Routes delivery and polling requests to handler beans chosen by connection type. Spring passes
 * the ConnectionDeliveryService and QueryingConnectionDeliveryService beans to the two setters,
 * which index each bean by the type it reports. The deliverX methods hand an interchange id to the
 * handler for a fixed type. queryConnections loads active connections from
 * MailboxConnectionService, filters them by mailbox name and polls each one through
 * queryConnection. A lookup with no registered handler ends in InvalidConfigurationException.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.mailbox.exceptions.DeliveryException;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeliveryService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DeliveryService.class);

    /**
     * Keyed by the type each handler returns from getMailboxConnectionType and filled only by
     * setDeliveryServices, so it stays empty if that setter never runs; a second handler reporting
     * the same type replaces the first.
     */
    private final Map<MailboxConnectionType, ConnectionDeliveryService> deliveryServices = new HashMap<>();
    /**
     * Kept apart from deliveryServices, so a type can have a delivery handler without a polling
     * handler, or the reverse.
     */
    private final Map<MailboxConnectionType, QueryingConnectionDeliveryService> queryingDeliveryServices = new HashMap<>();
    private final MailboxConnectionService connectionService;

    public DeliveryService(final MailboxConnectionService connectionService)
    {
        this.connectionService = connectionService;
    }

    /**
     * The redeliver flag is passed on as the handler's alwaysSend argument; the deliverX methods
     * below differ only in the fixed type they look up.
     */
    public void deliverSoap(final String interchangeId, final boolean redeliver) throws DeliveryException
    {
        getDeliveryService(MailboxConnectionType.SOAP)
            .deliver(interchangeId, redeliver);
    }

    public void deliverFTPPush(final String interchangeId, final boolean redeliver) throws DeliveryException
    {
        getDeliveryService(MailboxConnectionType.FTP)
            .deliver(interchangeId, redeliver);
    }

    public void deliverInterconnect(final String interchangeId, final boolean redeliver) throws DeliveryException
    {
        getDeliveryService(MailboxConnectionType.INTERCONNECT)
            .deliver(interchangeId, redeliver);
    }

    public void deliverAS2(final String interchangeId, final boolean redeliver) throws DeliveryException
    {
        getDeliveryService(MailboxConnectionType.AS2)
            .deliver(interchangeId, redeliver);
    }

    public void deliverMail(final String interchangeId, final boolean redeliver) throws DeliveryException
    {
        getDeliveryService(MailboxConnectionType.EMAIL)
            .deliver(interchangeId, redeliver);
    }

    public void queryConnections(final MailboxConnectionType connectionType, final Set<String> excludedMailboxNames, final Set<String> includedMailboxNames)
    {
        List<MailboxConnection> connections;

        // A null type selects active connections of every type; otherwise only those of the given
        // type are polled.
        if (connectionType == null)
        {
            connections = connectionService.findActiveInConnections();
        }
        else
        {
            connections = connectionService.findActiveInConnectionsOfType(connectionType);
        }

        for (MailboxConnection connection : connections)
        {
            boolean skip = false;
            String mailboxName = null;
            // A connection without a mailbox is never filtered out and is logged with a null name.
            if (connection.getMailbox() != null)
            {
                mailboxName = connection.getMailbox().getMailboxName();

                // A null set turns that filter off, and both checks only set skip, so a name in
                // both sets is skipped. Example: included {A, B} and excluded {B} polls A and
                // skips B and every other name.
                if (includedMailboxNames != null && !includedMailboxNames.contains(mailboxName))
                {
                    skip = true;
                }

                if (excludedMailboxNames != null && excludedMailboxNames.contains(mailboxName))
                {
                    skip = true;
                }
            }

            if (!skip)
            {
                LOGGER.info("Processing mailbox '{}'", mailboxName);
                queryConnection(connection.getId());
            }
            else
            {
                LOGGER.info("Skipping mailbox '{}'", mailboxName);
            }
        }
    }

    /**
     * Reloads the connection by id and picks the polling handler by that entity's own connection
     * type.
     */
    public void queryConnection(final String connectionId)
    {
        MailboxConnection connection = connectionService.findConnectionById(connectionId);

        getQueryingDeliveryService(connection.getConnectionType())
            .queryConnection(connection);
    }

    /**
     * Turns a missing map entry into an InvalidConfigurationException that names the type, instead
     * of returning null to the caller.
     */
    private ConnectionDeliveryService getDeliveryService(final MailboxConnectionType connectionType)
    {
        final ConnectionDeliveryService result = findDeliveryService(connectionType);

        if (result == null)
        {
            throw new InvalidConfigurationException("DeliveryService for connectionType '" + connectionType + "' not found.");
        }

        return result;
    }

    private QueryingConnectionDeliveryService getQueryingDeliveryService(final MailboxConnectionType connectionType)
    {
        final QueryingConnectionDeliveryService result = findQueryingDeliveryService(connectionType);

        if (result == null)
        {
            throw new InvalidConfigurationException("DeliveryService for connectionType '" + connectionType + "' not found.");
        }

        return result;
    }

    private ConnectionDeliveryService findDeliveryService(final MailboxConnectionType connectionType)
    {
        return deliveryServices.get(connectionType);
    }

    private QueryingConnectionDeliveryService findQueryingDeliveryService(final MailboxConnectionType connectionType)
    {
        return queryingDeliveryServices.get(connectionType);
    }

    /**
     * With required set to false, the bean can start without handler beans; each handler is stored
     * under the type it reports, and for a duplicate type the later list entry wins.
     */
    @Autowired(required = false)
    public void setDeliveryServices(final List<ConnectionDeliveryService> deliveryServices)
    {
        for (ConnectionDeliveryService deliveryService : deliveryServices)
        {
            this.deliveryServices.put(deliveryService.getMailboxConnectionType(), deliveryService);
        }
    }

    @Autowired(required = false)
    public void setQueryingDeliveryService(final List<QueryingConnectionDeliveryService> queryingDeliveryServices)
    {
        for (QueryingConnectionDeliveryService queryingDeliveryService : queryingDeliveryServices)
        {
            this.queryingDeliveryServices.put(queryingDeliveryService.getMailboxConnectionType(), queryingDeliveryService);
        }
    }
}
