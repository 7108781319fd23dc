/*
 * Configures the credential-loading client with a base URL, basic authentication built from the
 * client id and secret, and optional realm injection. When the realm is non-blank, each Jackson
 * JSON converter of the REST template gets its own mapper for CredentialAuthImpl. That mapper
 * fills the realm field from the configured value during deserialization.
 */
package de.sollavex.pubx.auth.client.impl;

import com.fasterxml.jackson.annotation.JacksonInject;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.auth.service.impl.CredentialAuthImpl;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.JacksonJsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import tools.jackson.databind.InjectableValues;
import tools.jackson.databind.json.JsonMapper;

public class LoadCredentialRestApiClientImpl extends AbstractLoadCredentialRestApiClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(LoadCredentialRestApiClientImpl.class);
	
	private static final String FIELD_REALM = "realm";
	
	
	/**
	 * Mixin that lets the realm be injected into deserialized {@link CredentialAuthImpl} instances.
	 */
	private static abstract class CredentialAuthImplRealmMixin {
		/**
		 * Jackson applies this annotation to the same-named field of CredentialAuthImpl, binding
		 * it to the injectable value registered under "realm".
		 */
		@JacksonInject(FIELD_REALM)
		private String realm;
	}
	

	private final URI baseUrl;
	private final String clientId;
	private final String clientSecret;

	
	private final String realm;
	
	
	public LoadCredentialRestApiClientImpl(final URI baseUrl, final String clientId, final String clientSecret, final String realm) {
		this.baseUrl = baseUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.realm = realm;
	}
	
	
	@Override
	protected String getAuthenticationHeaderValue() {
		return getBasicAuthenticationHeaderValue(clientId, clientSecret);
	}
	
	@Override
	protected String getBaseUrl() {
		return this.baseUrl.toString();
	}
	

	@Override
	protected void configureRestTemplateMessageConverters(final RestTemplate template) {
		// A null or blank realm skips all mapper changes, leaving CredentialAuthImpl deserialized
		// with the converter defaults.
		if (StringUtils.isNotBlank(realm)) {
			int found = 0;
			
			for (final HttpMessageConverter<?> c : template.getMessageConverters()) {
				if (c instanceof final JacksonJsonHttpMessageConverter mc) {
					found++;
					// rebuild() starts from the converter's current mapper settings, so only the
					// mixin and the injectable value are added.
					final JsonMapper mapper = mc.getMapper()
						.rebuild()
						.addMixIn(CredentialAuthImpl.class, CredentialAuthImplRealmMixin.class)
						.injectableValues(new InjectableValues.Std().addValue(FIELD_REALM, realm))
						.build();
					// The new mapper is registered for each media type this converter supports,
					// but only for CredentialAuthImpl.
					mc.registerMappersForType(CredentialAuthImpl.class, m -> {
						for (final MediaType mediaType : mc.getSupportedMediaTypes()) {
							m.put(mediaType, mapper);
						}
					});
				}
			}
			
			// With no matching converter the realm could not be injected, so configuration fails.
			// Several matches are all configured, with only a warning.
			if (found == 0) {
				throw new InvalidConfigurationException("Found no Jackson HTTP message converter to set realm mixin.");
			}
			if (found > 1) {
				LOGGER.warn("Found multiple Jackson HTTP message converters to set realm mixin.");
			}
		}
		
		super.configureRestTemplateMessageConverters(template);
	}
	
}
