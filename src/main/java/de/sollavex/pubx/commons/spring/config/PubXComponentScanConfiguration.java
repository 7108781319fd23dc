/*
 * Registers every annotated component under de.sollavex.pubx and its subpackages as beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx")
public class PubXComponentScanConfiguration {

}
