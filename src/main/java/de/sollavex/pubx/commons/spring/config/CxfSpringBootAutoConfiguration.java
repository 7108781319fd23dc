/*
 * Registers the components in CXF's Spring Boot autoconfigure package and its subpackages as
 * beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("org.apache.cxf.spring.boot.autoconfigure")
public class CxfSpringBootAutoConfiguration {

}
