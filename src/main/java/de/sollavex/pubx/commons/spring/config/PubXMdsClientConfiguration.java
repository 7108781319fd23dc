/*
 * Registers the metadata store client components under their package and its subpackages as beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.vlx.metadatastore.client")
public class PubXMdsClientConfiguration {
}
