/*
 * Registers the three authentication service beans when AuthenticationException is on the
 * classpath. Each bean is registered only if no bean with the same name exists, so an application
 * can supply its own. The beans form a chain: the credential service is built from the two
 * property beans, SecurityService wraps it, and LegacyPinAuthService takes both plus a
 * MailboxAccessService from the context.
 */
package de.sollavex.pubx.auth.service.impl;

import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring configuration class to register required service beans.
 */
@Configuration
@ConditionalOnClass(AuthenticationException.class)
public class AuthConfiguration {

    @Bean(name = "credentialAuthenticationService")
    @ConditionalOnMissingBean(name = "credentialAuthenticationService")
    public CredentialAuthenticationService credentialAuthenticationService(final PubxAuthorizationProperties authorizationProperties,
            final PubxAuthenticationProperties authenticationProperties) {
        return new CredentialAuthenticationService(authorizationProperties, authenticationProperties);
    }

    @Bean(name = "securityService")
    @ConditionalOnMissingBean(name = "securityService")
    public SecurityService securityService(final CredentialAuthenticationService credentialAuthenticationService) {
        return new SecurityService(credentialAuthenticationService);
    }

    @Bean(name = "legacyPinAuthService")
    @ConditionalOnMissingBean(name = "legacyPinAuthService")
    public LegacyPinAuthService legacyPinAuthService(final CredentialAuthenticationService credentialAuthenticationService,
            final MailboxAccessService mailboxAccessService, final SecurityService securityService) {
        return new LegacyPinAuthService(credentialAuthenticationService, mailboxAccessService, securityService);
    }
}
