/*
 * Imported by the application, so that Spring registers every component in the helper package and
 * its subpackages.
 */
package de.sollavex.pubx.integrationtest.helper;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.pubx.integrationtest.helper")
public class TestHelperComponentsConfiguration {

}
