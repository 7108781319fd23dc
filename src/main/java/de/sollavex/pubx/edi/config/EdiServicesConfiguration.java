/*
 * Loads the JPA setup above and registers the Spring components found in the EDI service package,
 * such as the identification service.
 */
package de.sollavex.pubx.edi.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(EdiJpaConfiguration.class)
@ComponentScan("de.sollavex.pubx.edi.service")
public class EdiServicesConfiguration
{

}
