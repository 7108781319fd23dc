/*
 * Registers the components in Crnk's Spring Boot core setup package and its subpackages as beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("io.crnk.spring.setup.boot.core")
public class CrnkSpringBootCoreConfiguration {

}
