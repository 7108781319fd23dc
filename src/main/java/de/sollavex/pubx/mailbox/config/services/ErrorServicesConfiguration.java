/*
 * Registers the components found in the mailbox error service package.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.mailbox.service.error")
public class ErrorServicesConfiguration {
    
}
