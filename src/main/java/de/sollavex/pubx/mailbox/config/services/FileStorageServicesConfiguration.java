/*
 * Registers FileService as a bean through a direct import instead of scanning its package.
 */
package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.mailbox.service.file.FileService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(FileService.class)
public class FileStorageServicesConfiguration {
    
}
