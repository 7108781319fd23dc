/*
 * Abstraction over how a notification leaves this process, implemented by the queue caller.
 */
package de.sollavex.pubx.client.notification.processor;

import de.sollavex.pubx.client.notification.dto.Notification;
import de.sollavex.pubx.model.enums.NotificationReceiver;

/**
 * Hands a notification on to the notification service, which sends it to the receivers named.
 */
public interface NotificationProcessor {

    void sendNotification(NotificationReceiver receiver, Notification notification);
}
