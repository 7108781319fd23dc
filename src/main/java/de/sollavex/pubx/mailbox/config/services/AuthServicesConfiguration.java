/*
 * Registers the Spring components found in the auth service implementation package.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.auth.service.impl")
public class AuthServicesConfiguration {
    
}
