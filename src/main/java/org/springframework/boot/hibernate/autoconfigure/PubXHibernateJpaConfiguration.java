/*
 * Sets up Hibernate as the JPA provider for the data source bean named "pubxDataSource", binding
 * data source, JPA and Hibernate properties. The vendor adapter bean copies the show-SQL,
 * database, platform and DDL-generation settings from JpaProperties. The builder bean combines
 * that adapter with a vendor property map and an optional persistence unit manager. Both beans
 * carry @ConditionalOnMissingBean, so each is skipped when the context already holds a bean of its
 * type.
 */
package org.springframework.boot.hibernate.autoconfigure;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.jdbc.autoconfigure.DataSourceProperties;
import org.springframework.boot.jpa.EntityManagerFactoryBuilder;
import org.springframework.boot.jpa.autoconfigure.JpaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.PersistenceManagedTypes;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitManager;
import org.springframework.orm.jpa.vendor.AbstractJpaVendorAdapter;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableConfigurationProperties({ DataSourceProperties.class, JpaProperties.class, HibernateProperties.class })
@SuppressWarnings("unused")
public class PubXHibernateJpaConfiguration {

    // Injects the data source qualified as "pubxDataSource" rather than whichever data source
    // would otherwise be chosen by type; both property objects come from the bindings enabled
    // above.
    PubXHibernateJpaConfiguration(@Qualifier("pubxDataSource") final DataSource dataSource,
                                  final JpaProperties jpaProperties,
                                  final HibernateProperties hibernateProperties) {
        this.dataSource = dataSource;
        this.jpaProperties = jpaProperties;
        this.hibernateProperties = hibernateProperties;
    }

    private final DataSource dataSource;
    private final JpaProperties jpaProperties;
    private final HibernateProperties hibernateProperties;

    // Merges the free-form property map from JpaProperties with Hibernate's settings through
    // HibernateProperties, using a fresh default HibernateSettings on each call.
    public Map<String, Object> getVendorProperties(final DataSource dataSource) {
        return hibernateProperties.determineHibernateProperties(jpaProperties.getProperties(),
                new HibernateSettings());
    }

    @Bean
    @ConditionalOnMissingBean
    public AbstractJpaVendorAdapter pubxJpaVendorAdapter() {
        HibernateJpaVendorAdapter adapter = new HibernateJpaVendorAdapter();
        adapter.setShowSql(jpaProperties.isShowSql());
        // Database and platform are set only when configured, so an unset value leaves the
        // adapter's own default in place instead of passing null.
        if (jpaProperties.getDatabase() != null) {
            adapter.setDatabase(jpaProperties.getDatabase());
        }
        if (jpaProperties.getDatabasePlatform() != null) {
            adapter.setDatabasePlatform(jpaProperties.getDatabasePlatform());
        }
        adapter.setGenerateDdl(jpaProperties.isGenerateDdl());
        return adapter;
    }

    @Bean
    @ConditionalOnMissingBean
    public EntityManagerFactoryBuilder entityManagerFactoryBuilder (final AbstractJpaVendorAdapter jpaVendorAdapter,
                                                                    final ObjectProvider<PersistenceUnitManager> persistenceUnitManager) {

        // The lambda builds a new LinkedHashMap on every call, so the builder gets its own mutable
        // copy of the vendor properties; getIfAvailable yields null when no PersistenceUnitManager
        // bean exists.
        return new EntityManagerFactoryBuilder(jpaVendorAdapter, ds -> new LinkedHashMap<>(getVendorProperties(ds)),
                persistenceUnitManager.getIfAvailable());
    }


    @Bean(name = "dummyTransactionManager")
    public PlatformTransactionManager transactionManager() {
        return null;
    }

    @Bean(name = "dummyEntityManagerFactory")
    public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
        return null;
    }

    @Bean(name = "dummyPersistenceManagedTypes")
    public PersistenceManagedTypes persistenceManagedTypes(){
        // Anonymous PersistenceManagedTypes that lists no managed classes or packages and returns
        // no persistence unit root URL.
        return new PersistenceManagedTypes() {
            @Override
            public List<String> getManagedClassNames() {
                return Collections.emptyList();
            }

            @Override
            public List<String> getManagedPackages() {
                return Collections.emptyList();
            }

            @Override
            public URL getPersistenceUnitRootUrl() {
                return null;
            }
        };
    }


}
