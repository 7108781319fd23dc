package de.sollavex.pubx.repository;

import de.sollavex.pubx.commons.spring.config.PropertiesConfiguration;
import de.sollavex.pubx.commons.spring.config.SpringBootFlywayAutoConfiguration;
import de.sollavex.pubx.config.PubXJpaConfiguration;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The persistence unit as the program joins it: the JPA configuration, Boot's Flyway
 * auto-configuration and the profile's settings file.
 */
@Configuration
@Import({ PubXJpaConfiguration.class, SpringBootFlywayAutoConfiguration.class, PropertiesConfiguration.class })
public class PersistenceTestConfiguration {
}
