/*
 * Spring configuration that registers the authorization and authentication property classes as
 * bound configuration-properties beans.
 */
package de.sollavex.pubx.auth.service.impl;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({PubxAuthorizationProperties.class, PubxAuthenticationProperties.class})
public class AuthServiceConfiguration {

}
