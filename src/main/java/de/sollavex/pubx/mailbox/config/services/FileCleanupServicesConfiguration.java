/*
 * Registers exactly two cleanup services, one for interchanges and one for raw data, as beans by
 * direct import instead of a package scan.
 */
package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.mailbox.service.file.InterchangeCleanupService;
import de.sollavex.pubx.mailbox.service.file.RawDataCleanupService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ InterchangeCleanupService.class, RawDataCleanupService.class })
public class FileCleanupServicesConfiguration {
    
}
