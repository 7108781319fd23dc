/*
 * Registers the components in Spring Boot's servlet security autoconfigure package and its
 * subpackages as beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("org.springframework.boot.security.autoconfigure.web.servlet")
public class SpringBootSecurityServletAutoConfiguration {

}
