/*
 * Turns on Spring Data JPA repositories in the package of FileFormatEdiSettingRepository,
 * annotation-driven transactions, and entity scanning in the package of FileFormatEdiSetting, so
 * the EDI setting entity and its repository are registered together.
 */
package de.sollavex.pubx.edi.config;

import de.sollavex.pubx.edi.entity.FileFormatEdiSetting;
import de.sollavex.pubx.edi.repository.FileFormatEdiSettingRepository;

import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableJpaRepositories(basePackageClasses = FileFormatEdiSettingRepository.class)
@EnableTransactionManagement()
@EntityScan(basePackageClasses = FileFormatEdiSetting.class)
public class EdiJpaConfiguration
{
}
