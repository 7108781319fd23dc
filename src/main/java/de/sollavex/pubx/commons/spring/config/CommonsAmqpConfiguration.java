/*
 * Registers the annotated components under de.sollavex.commons.amqp and its subpackages as beans.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("de.sollavex.commons.amqp")
public class CommonsAmqpConfiguration {

}
