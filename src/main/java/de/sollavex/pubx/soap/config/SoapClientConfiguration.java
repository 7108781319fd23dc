/*
 * Spring configuration that registers the annotated components of the de.sollavex.pubx.soap.impl
 * package.
 */
package de.sollavex.pubx.soap.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.soap.impl")
public class SoapClientConfiguration {
}
