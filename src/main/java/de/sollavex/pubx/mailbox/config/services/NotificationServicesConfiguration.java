/*
 * Adds the components scanned from the mailbox notification service package to the context.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.mailbox.service.notification")
public class NotificationServicesConfiguration {
    
}
