/*
 * Single entry point that brings every mailbox service configuration into the context through one
 * import, so an application needs to import only this class. Each imported class either scans one
 * service package or imports specific service classes. Conditions on the scanned beans, such as
 * the data update properties, still decide which beans actually appear.
 */
package de.sollavex.pubx.mailbox.config.services;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ AuthServicesConfiguration.class,
        ConnectionServicesConfiguration.class,
        DocumentServicesConfiguration.class,
        ErrorServicesConfiguration.class,
        BusinessTransactionFileServicesConfiguration.class,
        FileCleanupServicesConfiguration.class,
        FileStorageServicesConfiguration.class,
        InterchangeServicesConfiguration.class,
        InterchangeProcessorClientConfiguration.class,
        MailboxServicesConfiguration.class,
        NotificationServicesConfiguration.class,
        NotificationProcessorClientConfiguration.class,
        OrderServicesConfiguration.class,
        ProductListServicesConfiguration.class,
        PublisherServicesConfiguration.class,
        RealtimeClientConfiguration.class,
        ReportServicesConfiguration.class,
        UploadServicesConfiguration.class })
public class PubXMailboxServicesConfiguration {
    
}
