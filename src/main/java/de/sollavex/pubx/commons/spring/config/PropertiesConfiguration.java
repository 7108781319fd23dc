/*
 * Imports one nested configuration per profile, and each adds a classpath properties file to the
 * environment while its profile is active. The user file is optional. The other files must exist
 * whenever their profile is active, or startup fails. The Order values set the ranking among these
 * nested classes, from user at 0 to unittest at 9.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.annotation.Order;

@Import({ PropertiesConfiguration.UnittestProperties.class, PropertiesConfiguration.DevProperties.class,
          PropertiesConfiguration.StagingGCloudProperties.class,
          PropertiesConfiguration.SandboxGCloudProperties.class,
          PropertiesConfiguration.ProdGCloudProperties.class,
          PropertiesConfiguration.UserProperties.class })
public final class PropertiesConfiguration {
  // The constructor is private because the class only holds the import list and the nested
  // classes.
  private PropertiesConfiguration() {}

  @Order(0)
  @Configuration
  @Profile("user")
  @PropertySource(value = "classpath:/pubxMailboxSystem-user.properties", ignoreResourceNotFound = true)
  static class UserProperties {

  }

  @Order(2)
  @Configuration
  @Profile("prod-gcloud")
  @PropertySource("classpath:/pubxMailboxSystem-prod-gcloud.properties")
  static class ProdGCloudProperties {

  }

  @Order(4)
  @Configuration
  @Profile("sandbox-gcloud")
  @PropertySource("classpath:/pubxMailboxSystem-sandbox-gcloud.properties")
  static class SandboxGCloudProperties {

  }

  @Order(6)
  @Configuration
  @Profile("staging-gcloud")
  @PropertySource("classpath:/pubxMailboxSystem-staging-gcloud.properties")
  static class StagingGCloudProperties {

  }

  @Order(8)
  @Configuration
  @Profile("dev")
  @PropertySource("classpath:/pubxMailboxSystem-dev.properties")
  static class DevProperties {

  }

  @Order(9)
  @Configuration
  @Profile("unittest & !dev & !staging & !prod")
  @PropertySource("classpath:/pubxMailboxSystem-unittest.properties")
  static class UnittestProperties {

  }
}
