/*
 * Registers the asset store client beans by scanning two client packages, but only when
 * vlx.assetstore.livestore.baseurl is set to a value other than false.
 */
package de.sollavex.pubx.commons.spring.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "vlx.assetstore.livestore.baseurl")
@ComponentScan({ "de.sollavex.vlx.assetstore.client", "de.sollavex.vlx.assetstore.livestore.client" })
public class AssetstoreClientConfiguration {
}
