package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.commons.spring.config.CommonsSpringConfiguration;
import de.sollavex.pubx.commons.spring.config.CommonsStorageConfiguration;
import de.sollavex.pubx.commons.spring.config.PropertiesConfiguration;
import de.sollavex.pubx.config.PubXJpaConfiguration;
import de.sollavex.pubx.edi.config.EdiServicesConfiguration;
import de.sollavex.pubx.ws.legacy.config.LegacyWebserviceConfiguration;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * The start of the mailbox services: the service layer with its persistence unit, the EDI services,
 * the storage and the shared Spring beans, with the settings of the active profile
 * (pubxMailboxSystem-&lt;profile&gt;.properties). Of web requests it serves only the legacy supplier SOAP
 * service (LegacySupplierEndpoint); it runs until stopped.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
// The settings come first, the conditions on them are read while the configurations are parsed.
@Import({ PropertiesConfiguration.class, PubXMailboxServicesConfiguration.class, EdiServicesConfiguration.class,
        PubXJpaConfiguration.class, CommonsStorageConfiguration.class, CommonsSpringConfiguration.class,
        LegacyWebserviceConfiguration.class, LegacyServicesConfiguration.class })
public class PubXMailboxServicesApplication {

    public static void main(final String[] args) {
        final SpringApplication application = new SpringApplication(PubXMailboxServicesApplication.class);
        application.setWebApplicationType(WebApplicationType.NONE);
        application.setKeepAlive(true);
        // documentService -> BusinessTransactionAccessService -> interchangeStatusService -> documentService
        application.setAllowCircularReferences(true);
        application.run(args);
    }
}
