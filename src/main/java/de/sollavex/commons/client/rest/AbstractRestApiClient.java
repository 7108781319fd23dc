/*
 * Base for REST clients that call one service: subclasses supply the base URL and an authorization
 * value, and the helpers here build full URLs, send requests through one cached RestTemplate and
 * map the responses. The constructor builds the request factory once, and that factory can attach
 * custom TLS material and hostname checks to every HTTPS connection it opens. Each template gets
 * an interceptor that sets the authorization header and copies the logging context value
 * "requestInfo" into every outgoing request. The TLS and timeout hooks are protected methods meant
 * to be overridden.
 */
package de.sollavex.commons.client.rest;

import de.sollavex.commons.auth.AuthorizationHeaderProvider;
import de.sollavex.commons.auth.BasicAuthorizationHeaderProvider;
import de.sollavex.commons.cache.CachedObject;
import de.sollavex.commons.pki.SSLConfiguration;
import de.sollavex.commons.pki.SSLConfigurationParameters;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriTemplate;

public abstract class AbstractRestApiClient {

	private final static Logger LOGGER = LoggerFactory.getLogger(AbstractRestApiClient.class);

	private static final String SEPARATOR = "/";

	/**
	 * Shared by every template built by getRestApiTemplate, so later timeout changes reach
	 * connections opened after the change.
	 */
	private final ClientHttpRequestFactory requestFactory;

	/**
	 * When the cache no longer returns a valid template, getRestApiTemplate builds a new one on
	 * the same request factory and stores it here.
	 */
	private CachedObject<RestTemplate> restApiTemplate = new CachedObject<RestTemplate>(3600L, true, true);

	/**
	 * Holds one provider per thread; it is filled lazily by getAuthorizationHeaderProvider.
	 */
	private transient ThreadLocal<AuthorizationHeaderProvider> threadLocalAuthorizationHeaderProvider = new ThreadLocal<>();

	/**
	 * createRequestFactory and configureRequestFactory run before a subclass's own fields are
	 * assigned, so overrides of the TLS getters they consult must not read subclass instance
	 * fields.
	 */
	protected AbstractRestApiClient() {
		requestFactory = createRequestFactory();
		configureRequestFactory(requestFactory);
	}

	/**
	 * Configures the default request factory configuration.
	 * <p>
	 * By default <b>connectTimeout</b> and <b>readTimeout</b> of
	 * {@link SimpleClientHttpRequestFactory} of spring are set to <b>10000</b>
	 * milliseconds. Overwrite this method to use another default timeout.
	 * </p>
	 *
	 * @param requestFactory the actual {@link ClientHttpRequestFactory}
	 */
	protected void configureRequestFactory(final ClientHttpRequestFactory requestFactory) {
		// If requestFactory is created by this class or derived using the
		// createRequestFactory factory method, the default timeout of 10
		// seconds.
		if (requestFactory instanceof SimpleClientHttpRequestFactory) {
			SimpleClientHttpRequestFactory factory = (SimpleClientHttpRequestFactory) requestFactory;
			factory.setConnectTimeout(10 * 1000);
			factory.setReadTimeout(10 * 1000);
		}
	}

	protected void configureHttpsConnection(final HttpsURLConnection httpsConnection) {
		configureHttpsConnectionSocketFactory(httpsConnection);
		configureHttpsConnectionHostnameVerification(httpsConnection);
	}

	protected void configureHttpsConnectionSocketFactory(final HttpsURLConnection httpsConnection) {
		if (isUseCustomSocketFactory()) {
			// Each getter forwards to the client's overridable method at the moment it is called;
			// only the two store names are fixed.
			SSLConfigurationParameters params = new SSLConfigurationParameters() {

				@Override
				public boolean isTrustAll() {
					return AbstractRestApiClient.this.isTrustAll();
				}

				@Override
				public String getTruststoreFile() {
					return AbstractRestApiClient.this.getTruststoreFile();
				}

				@Override
				public String getTruststorePassword() {
					return AbstractRestApiClient.this.getTruststorePassword();
				}

				@Override
				public String getKeystoreFile() {
					return AbstractRestApiClient.this.getKeystoreFile();
				}

				@Override
				public String getKeystorePassword() {
					return AbstractRestApiClient.this.getKeystorePassword();
				}

				@Override
				public String getPrivateKeyAlias() {
					return AbstractRestApiClient.this.getPrivateKeyAlias();
				}

				@Override
				public String getPrivateKeyPassword() {
					return AbstractRestApiClient.this.getPrivateKeyPassword();
				}

				@Override
				public String getTruststoreName() {
					return "Truststore";
				}

				@Override
				public String getKeystoreName() {
					return "Keystore";
				}
			};

			// A fresh SSL context is requested for every HTTPS connection, so changes to the TLS
			// getters apply to the next connection opened.
			SSLContext sc = SSLConfiguration.getInitializedSSLContext(params);
			httpsConnection.setSSLSocketFactory(sc.getSocketFactory());
		}
	}

	protected void configureHttpsConnectionHostnameVerification(final HttpsURLConnection httpsConnection) {
		if (isDisableHostnameVerifikation()) {
			// With this verifier every host name is accepted, whatever the certificate says.
			httpsConnection.setHostnameVerifier((hostname, session) -> true);
		}
	}

	protected boolean ignoreSSLProblems() {
		return false;
	}

	protected boolean isDisableHostnameVerifikation() {
		return ignoreSSLProblems();
	}

	protected boolean isTrustAll() {
		return ignoreSSLProblems();
	}

	protected boolean isUseCustomSocketFactory() {
		// A custom socket factory is needed when all certificates are to be trusted or when a
		// truststore or keystore path is set; blank paths count as unset.
		return isTrustAll() || StringUtils.isNotBlank(getTruststoreFile()) || StringUtils.isNotBlank(getKeystoreFile());
	}

	protected String getTruststoreFile() {
		return null;
	}

	protected String getTruststorePassword() {
		return null;
	}

	protected String getKeystoreFile() {
		return null;
	}

	protected String getKeystorePassword() {
		return null;
	}

	protected String getPrivateKeyAlias() {
		return null;
	}

	protected String getPrivateKeyPassword() {
		return null;
	}

	/**
	 * Sets the connection timeout if the current
	 * {@link ClientHttpRequestFactory} is
	 * {@link SimpleClientHttpRequestFactory} of spring.
	 *
	 * @param connectTimeout the connect timeout in milliseconds
	 */
	public void setConnectTimeout(final int connectTimeout) {
		// Other factory types ignore the value without any error, so the call has no effect after
		// createRequestFactory is overridden to return one.
		if (requestFactory instanceof SimpleClientHttpRequestFactory) {
			((SimpleClientHttpRequestFactory) requestFactory).setConnectTimeout(connectTimeout);
		}
	}

	/**
	 * Sets the read timeout if the current
	 * {@link ClientHttpRequestFactory} is
	 * {@link SimpleClientHttpRequestFactory} of spring.
	 *
	 * @param readTimeout the client read timeout in milliseconds
	 */
	public void setReadTimeout(final int readTimeout) {
		if (requestFactory instanceof SimpleClientHttpRequestFactory) {
			((SimpleClientHttpRequestFactory) requestFactory).setReadTimeout(readTimeout);
		}
	}

	protected ClientHttpRequestFactory createRequestFactory() {
		SimpleClientHttpRequestFactory result;
		// The choice is made once, at construction; if neither condition holds then, later changes
		// to the TLS getters never take effect.
		if (isUseCustomSocketFactory() || isDisableHostnameVerifikation()) {
			result = new SimpleClientHttpRequestFactory() {
				@Override
				protected HttpURLConnection openConnection(final URL url, final Proxy proxy) throws IOException {
					HttpURLConnection connection = super.openConnection(url, proxy);

					// Plain HTTP connections are returned unchanged; only HTTPS connections
					// receive the socket factory and hostname settings.
					if (connection instanceof HttpsURLConnection) {
						HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

						configureHttpsConnection(httpsConnection);
					}

					return connection;
				}
			};
		} else {
			result = new SimpleClientHttpRequestFactory();
		}

		return result;
	}

	protected RestTemplate getRestApiTemplate() {
		RestTemplate result;

		// Template building is not synchronized, so concurrent first calls may each build and
		// store a template.
		result = restApiTemplate.getValidObject();
		if (result == null) {
			result = new RestTemplate(requestFactory);
			configureRestTemplate(result);
			restApiTemplate.setObject(result);
		}

		return result;
	}

	protected void configureRestTemplate(final RestTemplate template) {
		configureRestTemplateMessageConverters(template);
		configureRestTemplateInterceptor(template);
	}

	protected void configureRestTemplateMessageConverters(final RestTemplate template) {
		if (isSupportFormUrlEncoded()) {
			// The converter is appended after the default converters, so earlier converters still
			// take precedence for the types they accept.
			template.getMessageConverters().add(new FormHttpMessageConverter());
		}
	}

	protected void configureRestTemplateInterceptor(final RestTemplate template) {
		// A subclass that returns null here sends requests with no authorization header and no
		// requestInfo header.
		ClientHttpRequestInterceptor interceptor = getClientHttpRequestInterceptor();
		if (interceptor != null) {
			template.getInterceptors().add(interceptor);
		}
	}

	protected abstract String getAuthenticationHeaderValue();

	protected abstract String getBaseUrl();

	/**
	 * Returns the current thread local authorization header provider.
	 * <p>
	 * To prevent switching of authorization with thread local tokens by using
	 * single cached rest template in several threads, all methods from
	 * spring{@link #getRestApiTemplate()} are called with the same
	 * {@link AuthorizationHeaderProvider} stored within the thread.
	 * </p>
	 * The {@link #createAuthorizationHeaderProvider()} is called for each
	 * thread until the method returns a non null value.
	 *
	 * @return the current {@link AuthorizationHeaderProvider} for the thread
	 */
	protected AuthorizationHeaderProvider getAuthorizationHeaderProvider() {
		AuthorizationHeaderProvider authorizationHeaderProvider = threadLocalAuthorizationHeaderProvider.get();

		if (authorizationHeaderProvider == null) {
			authorizationHeaderProvider = createAuthorizationHeaderProvider();
			threadLocalAuthorizationHeaderProvider.set(authorizationHeaderProvider);
		}

		return authorizationHeaderProvider;
	}

	/**
	 * Creates the authorization header provider used for the actual thread.
	 *
	 * @return the new {@link AuthorizationHeaderProvider}
	 */
	protected AuthorizationHeaderProvider createAuthorizationHeaderProvider() {
		return new AuthorizationHeaderProvider() {
			@Override
			public String getAuthorizationHeaderValue() {
				return AbstractRestApiClient.this.getAuthenticationHeaderValue();
			}
		};
	}

	protected ClientHttpRequestInterceptor getClientHttpRequestInterceptor() {
		// The provider is looked up once, when the interceptor is built, so every request through
		// this template uses the provider of the thread that built it.
		final AuthorizationHeaderProvider authHeaderProvider = getAuthorizationHeaderProvider();

		return new ClientHttpRequestInterceptor() {
			@Override
			public ClientHttpResponse intercept(final HttpRequest request, final byte[] body,
					final ClientHttpRequestExecution execution) throws IOException {
				HttpRequestWrapper requestWrapper = new HttpRequestWrapper(request);

				HttpHeaders headers = requestWrapper.getHeaders();

				// put replaces any authorization header already on the request with exactly one
				// value, which is fetched again on every request so a provider can renew it.
				if (authHeaderProvider != null) {
					headers.put(authHeaderProvider.getAuthorizationHeaderName(),
							Collections.singletonList(authHeaderProvider.getAuthorizationHeaderValue()));
				}

				addRequestUUID(headers);

				return execution.execute(requestWrapper, body);
			}
		};
	}

	protected void addRequestUUID(final HttpHeaders headers) {
		// The value comes from the SLF4J MDC of the calling thread; a missing or blank entry adds
		// no header, and add appends rather than replaces.
		String requestUuidHeader = MDC.get("requestInfo");
		if (StringUtils.isNotBlank(requestUuidHeader)) {
			headers.add("requestInfo", requestUuidHeader);
		}
	}

	protected void addRequestUUID(final HttpURLConnection con) {
		// Same rule as the header variant, for requests made on a raw connection;
		// setRequestProperty overwrites an existing value.
		String requestUuidHeader = MDC.get("requestInfo");
		if (StringUtils.isNotBlank(requestUuidHeader)) {
			con.setRequestProperty("requestInfo", requestUuidHeader);
		}
	}

	@Deprecated
	protected String getBasicAuthenticationHeaderValue(final String clientId, final String clientSecret) {
		AuthorizationHeaderProvider authorizationHeaderProvider = new BasicAuthorizationHeaderProvider(clientId,
				clientSecret);
		return authorizationHeaderProvider.getAuthorizationHeaderValue();
	}

	@Deprecated
	protected String getOAuth2AuthenticationHeaderValue(final String loginUrl, final String clientId,
			final String clientSecret) {
		// A new provider is created on every call, so no token is cached between calls and each
		// call goes to the login URL.
		AuthorizationHeaderProvider authorizationHeaderProvider = new OAuth2AuthorizationHeaderProvider(loginUrl,
				clientId, clientSecret);
		return authorizationHeaderProvider.getAuthorizationHeaderValue();
	}

	protected String appendUrl(final String url, final String... subPaths) {
		StringBuilder result = new StringBuilder(url);
		if (subPaths != null && subPaths.length > 0) {

			for (String subPath : subPaths) {
				if (StringUtils.isNotBlank(subPath)) {
					// A separator is added when the builder is empty or does not already end with
					// one, so an empty base URL starts with a slash.
					if (result.length() < SEPARATOR.length() || !SEPARATOR
							.equals(result.substring(result.length() - SEPARATOR.length(), result.length()))) {
						result.append(SEPARATOR);
					}
					// Only one leading slash is removed, and a trailing slash on the part is kept.
					if (subPath.startsWith(SEPARATOR)) {
						result.append(subPath.substring(SEPARATOR.length()));
					} else {
						result.append(subPath);
					}
				}
			}
		}

		return result.toString();
	}

	protected boolean isSupportFormUrlEncoded() {
		return true;
	}

	protected URI getUrl(final String path, final Map<String, String> uriVariables) {
		String url = appendUrl(getBaseUrl(), path);

		return new UriTemplate(url).expand(uriVariables);
	}

	protected <T> List<T> postForObjects(final String url, final MultiValueMap<String, String> requestParams,
			final ParameterizedTypeReference<List<T>> typeRef) {
		// Unlike the path-based helpers, this one takes a full URL and does not prepend the base
		// URL.
		ResponseEntity<List<T>> response = getRestApiTemplate().exchange(url, HttpMethod.POST,
				createRequestFormUrlEncoded(requestParams), typeRef);

		return response.getBody();
	}

	protected <T> T getForObject(final String path, final Class<T> responseType) {
		// An empty map is passed so paths without placeholders expand unchanged.
		return getForObject(path, responseType, new HashMap<>());
	}

	protected <T> T getForObject(final String path, final Class<T> responseType,
			final Map<String, String> uriVariables) {
		URI uri = getUrl(path, uriVariables);

		return getRestApiTemplate().getForObject(uri, responseType);
	}

	protected <T> T postForObject(final String path, final Object object, final Class<T> responseType) {
		return postForObject(path, object, responseType, new HashMap<>());
	}

	protected <T> T postForObject(final String path, final Object object, final Class<T> responseType,
			final Map<String, String> uriVariables) {
		URI uri = getUrl(path, uriVariables);

		return getRestApiTemplate().postForObject(uri, object, responseType);
	}

	protected void delete(final String path) {
		delete(path, new HashMap<>());
	}

	protected void delete(final String path, final Map<String, String> uriVariables) {
		URI uri = getUrl(path, uriVariables);

		getRestApiTemplate().delete(uri);
	}

	protected static HttpEntity<MultiValueMap<String, String>> createRequestFormUrlEncoded(
			final MultiValueMap<String, String> requestParams) {
		return createRequestFormUrlEncoded(requestParams, null);
	}

	protected static HttpEntity<MultiValueMap<String, String>> createRequestFormUrlEncoded(
			final MultiValueMap<String, String> requestParams,
			final AuthorizationHeaderProvider authorizationHeaderProvider) {
		// The content type is always form-urlencoded; set replaces a header value rather than
		// appending one.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		// With a null provider the entity carries only the content type; the shared template's
		// interceptor may still add its own authorization header.
		if (authorizationHeaderProvider != null) {
			headers.set(authorizationHeaderProvider.getAuthorizationHeaderName(),
					authorizationHeaderProvider.getAuthorizationHeaderValue());
		}
		HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(requestParams, headers);

		return request;
	}
}
