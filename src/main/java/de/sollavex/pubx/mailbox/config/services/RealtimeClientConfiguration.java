/*
 * Scans the realtime client package, picking up the data update caller and its nested conditional
 * configurations.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.mailbox.client.realtime")
public class RealtimeClientConfiguration {
    
}
