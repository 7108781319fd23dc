/*
 * Connection service variant that works through queryConnection, taking one connection per call.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.pubx.model.entity.MailboxConnection;

public interface QueryingConnectionDeliveryService extends ConnectionService {
  void queryConnection(final MailboxConnection connection);
}
