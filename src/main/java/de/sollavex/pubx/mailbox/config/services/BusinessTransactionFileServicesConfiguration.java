/*
 * Registers BusinessTransactionAccessService as a bean by direct import rather than by scanning
 * its package.
 */
package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.mailbox.service.file.BusinessTransactionAccessService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(BusinessTransactionAccessService.class)
public class BusinessTransactionFileServicesConfiguration {
    
}
