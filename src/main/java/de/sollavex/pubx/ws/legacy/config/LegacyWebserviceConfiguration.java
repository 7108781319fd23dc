/*
 * Spring configuration that enables JPA repositories, entity scanning and transaction management
 * for the packages holding the legacy supplier query repository and entity, and publishes
 * per-supplier settings as named map beans. Each bean starts as an empty HashMap that Spring Boot
 * fills from properties under its prefix. The key after the prefix becomes the map key and the
 * property value becomes the entry. There are three groups: integer record limits, sequence names
 * and boolean upload switches. The first two use the same value types as the maps the abstract
 * query and construct services read.
 */
package de.sollavex.pubx.ws.legacy.config;

import de.sollavex.pubx.ws.legacy.model.LegacySupplierQuery;
import de.sollavex.pubx.ws.legacy.repository.LegacySupplierQueryRepository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableJpaRepositories(basePackageClasses = LegacySupplierQueryRepository.class)
@EnableTransactionManagement
@EntityScan(basePackageClasses = LegacySupplierQuery.class)
public class LegacyWebserviceConfiguration {

    /**
     * A property such as pubx.webservice.legacy.order.max-records.supplier.42=25 yields the entry
     * "42" → 25, the same key form that Long.toString builds from an affiliate id.
     */
    @Bean(name = "maxRecordsOrderSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.order.max-records.supplier")
    public Map<String, Integer> getMaxRecordsOrderSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "maxRecordsOrderStatusSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.order-status.max-records.supplier")
    public Map<String, Integer> getMaxRecordsOrderStatusSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "maxRecordsPpiSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.ppi.max-records.supplier")
    public Map<String, Integer> getMaxRecordsPpiSupplier() {
        return new HashMap<>();
    }

    /**
     * Each sequence map holds, per supplier key, the name of the database sequence to draw query
     * numbers from. An absent key leaves the choice to the caller's default.
     */
    @Bean(name = "sequenceOrderLineSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.order.line.sequence.supplier")
    public Map<String, String> getSequenceOrderSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "sequenceOrderStatusSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.order-status.sequence.supplier")
    public Map<String, String> getSequenceOrderStatusSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "sequenceBackorderStatusSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.backorder-status.sequence.supplier")
    public Map<String, String> getSequenceBackorderStatusSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "sequencePpiSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.ppi.sequence.supplier")
    public Map<String, String> getSequencePpiSupplier() {
        return new HashMap<>();
    }

    /**
     * Upload switches per supplier. When no properties exist under a prefix, the map stays empty
     * rather than null.
     */
    @Bean(name = "disabledUploadProductSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.upload-product.disabled.supplier")
    public Map<String, Boolean> isDisabledUploadProductSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "disabledUploadSeriesSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.upload-series.disabled.supplier")
    public Map<String, Boolean> isDisabledUploadSeriesSupplier() {
        return new HashMap<>();
    }

    @Bean(name = "disabledUploadPublisherSupplier")
    @ConfigurationProperties(prefix = "pubx.webservice.legacy.upload-publisher.disabled.supplier")
    public Map<String, Boolean> isDisabledUploadPublisherSupplier() {
        return new HashMap<>();
    }
}
