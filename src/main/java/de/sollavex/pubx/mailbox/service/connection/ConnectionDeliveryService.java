package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.pubx.mailbox.exceptions.DeliveryException;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.TargetSystem;

/**
 * DeliveryService keeps one implementation per connection type; a later bean of the same type
 * replaces an earlier one.
 */
public interface ConnectionDeliveryService extends ConnectionService
{
    /**
     * Defines the TargetSystem, that will be used by this delivery service
     *
     */
    TargetSystem getTargetSystem();

    /**
     * Defines wich source a certain delivery service is set up for.
     *
     */
    SourceSystem getSource();

    /**
     * DeliveryService passes its redeliver flag in as alwaysSend.
     */
    void deliver(final String interchangeId, final boolean alwaysSend) throws DeliveryException;
}
