/*
 * Sets up one JPA persistence unit named "pubx" on the spring.datasource data source, and binds
 * Spring Data repositories and transactions to it. The data source feeds two beans: the
 * persistence unit manager, which scans de.sollavex.pubx for entities, and the entity manager
 * factory, which takes the Hibernate vendor properties and is then pointed at that manager. The
 * transaction manager wraps the resulting factory. Bean names and @Qualifier values tie these
 * pieces together, and @Primary makes each bean the default for its type wherever it is injected
 * without a qualifier.
 */
package de.sollavex.pubx.config;

import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.commons.adddata.repository.AddDataRepository;
import de.sollavex.pubx.entitiy.entity.UserRevEntity;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.auth.impl.CredentialGrantedRoleForProtectedObject;
import de.sollavex.pubx.model.enums.AddDataBaseClassAuth;
import de.sollavex.pubx.model.enums.adddata.AddDataBaseClass;
import de.sollavex.pubx.repository.MailboxRepository;

import jakarta.persistence.EntityManagerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.hibernate.autoconfigure.PubXHibernateJpaConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceProperties;
import org.springframework.boot.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.DefaultPersistenceUnitManager;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableJpaRepositories(
        basePackageClasses = {MailboxRepository.class, AddDataRepository.class},
        entityManagerFactoryRef = "entityManagerFactory",
        transactionManagerRef = "transactionManager")
@EnableTransactionManagement
@Import(PubXHibernateJpaConfiguration.class)
public class PubXJpaConfiguration {
    // The data source of the persistence unit, built from the spring.datasource.* properties.
    @Bean(value = "pubxDataSource")
    public DataSource pubxDataSource(final DataSourceProperties dataSourceProperties) {
        return dataSourceProperties.initializeDataSourceBuilder().build();
    }

    @Bean(value = "persistenceUnitManager")
    @Primary
    public PersistenceUnitManager persistenceUnitManager(@Qualifier("pubxDataSource") final DataSource dataSource) {
        // AddData rows are read back through the entity type name, which the two enums register
        // when they are first used: use them before anything is loaded.
        AddDataBaseClass.values();
        AddDataBaseClassAuth.values();
        // Spring initialises this manager as a bean, so the scan and the post-processor run before
        // the factory asks it for the unit.
        final DefaultPersistenceUnitManager persistenceUnitManager = new DefaultPersistenceUnitManager();
        persistenceUnitManager.setDefaultDataSource(dataSource);
        persistenceUnitManager.setPackagesToScan("de.sollavex.pubx");
        // The factory below builds its unit under the name "pubx", so the two names must stay
        // equal or the unit lookup fails.
        persistenceUnitManager.setDefaultPersistenceUnitName("pubx");
        // Scanning "de.sollavex.pubx" would pick up CredentialGrantedRoleForProtectedObject, so
        // this post-processor drops it from the managed classes of this unit.
        persistenceUnitManager.setPersistenceUnitPostProcessors(
                p -> p.getManagedClassNames().remove(CredentialGrantedRoleForProtectedObject.class.getCanonicalName())
        );

        return persistenceUnitManager;
    }

    @Bean(value = "entityManagerFactory")
    @Primary
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(
            @Qualifier("pubxDataSource") final DataSource dataSource,
            @Qualifier("persistenceUnitManager") final PersistenceUnitManager persistenceUnitManager,
            final EntityManagerFactoryBuilder builder,
            final PubXHibernateJpaConfiguration jpaConfiguration
    ) {
        // The vendor properties are copied into a fresh mutable map, so entries can be added here
        // without touching the map that was returned.
        final Map<String, Object> properties = new HashMap<>();

        // Hibernate's vendor properties are derived for this particular data source, for example
        // its dialect and naming settings.
        final Map<? extends String, ? extends Object> vendorProperties = jpaConfiguration.getVendorProperties(dataSource);

        properties.putAll(vendorProperties);

        final LocalContainerEntityManagerFactoryBean result =
                builder.dataSource(dataSource)
                        .properties(properties)
                        .packages(
                                Mailbox.class,
                                UserRevEntity.class,
                                AddData.class
                        )
                        .persistenceUnit("pubx")
                        .build();

        // With an external manager set, the factory takes the "pubx" unit from that manager, so
        // the manager's package scan and post-processor decide which classes are managed, not the
        // builder's package list.
        result.setPersistenceUnitManager(persistenceUnitManager);

        return result;
    }

    @Bean(value = "transactionManager")
    @Primary
    public PlatformTransactionManager transactionManager(@Qualifier("entityManagerFactory") final EntityManagerFactory entityManagerFactory) {
        // The qualifier injects the EntityManagerFactory that the "entityManagerFactory" factory
        // bean produces, so transactions run on the same unit the repositories use.
        return new JpaTransactionManager(entityManagerFactory);
    }
}
