/*
 * Adds the components scanned from the notification processor client implementation package to the
 * context.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.client.notification.processor.impl")
public class NotificationProcessorClientConfiguration {
    
}
