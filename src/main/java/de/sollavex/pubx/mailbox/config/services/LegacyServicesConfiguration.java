package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every component found in the legacy supplier service package: the service, its query
 * and construct services and the endpoint that publishes the service.
 */
@Configuration
@ComponentScan("de.sollavex.pubx.mailbox.service.legacy")
public class LegacyServicesConfiguration {

}
