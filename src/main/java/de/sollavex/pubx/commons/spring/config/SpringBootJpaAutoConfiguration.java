/*
 * Registers the components in Spring Boot's JPA autoconfigure package and its subpackages as
 * beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("org.springframework.boot.autoconfigure.orm.jpa")
public class SpringBootJpaAutoConfiguration {

}
