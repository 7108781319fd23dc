package de.sollavex.pubx.soap;

import de.sollavex.commons.client.soap.WebserviceClient;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;

/**
 * The Class AbstractWebserviceClient adds support for providing webservice client configuration via the spring environment.
 *
 * @param <TPortType> the generic type
 */
public abstract class AbstractWebserviceClient<TPortType> extends de.sollavex.commons.client.soap.AbstractWebserviceClient<TPortType> implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The env. */
	private Environment env;

	/** The override url string. */
	private final String overrideUrlString;

	/** The override auth method. */
	private final String overrideAuthMethod;

	/** The override user. */
	private final String overrideUser;

	/** The override password. */
	private final String overridePassword;

	/** The override enable logging. */
	private final boolean overrideEnableLogging;

	/** The override enable validation. */
	private final boolean overrideEnableValidation;

	/**
	 * Instantiates a new abstract webservice client.
	 *
	 * @param clazz the clazz
	 * @param serviceName the service name
	 */
	public AbstractWebserviceClient(final Class<? extends WebserviceClient<TPortType>> clazz, final String serviceName) {
		// No overrides: every getter falls back to the base configuration, and logging and
		// validation stay off.
		this(clazz, serviceName, null, null, null, null);
	}

	/**
	 * Instantiates a new abstract webservice client.
	 *
	 * @param clazz the clazz
	 * @param serviceName the service name
	 * @param url the url string to be overriden
	 * @param authMethod the auth method
	 * @param user the user
	 * @param password the password to be overriden
	 */
	public AbstractWebserviceClient(final Class<? extends WebserviceClient<TPortType>> clazz, final String serviceName, final String url, final String authMethod, final String user, final String password) {
		// Logging and validation default to false when only connection overrides are given.
		this(clazz, serviceName, url, authMethod, user, password, false, false);
	}

	/**
	 * Instantiates a new abstract webservice client.
	 *
	 * @param clazz the clazz
	 * @param serviceName the service name
	 * @param url the url string to be overriden
	 * @param authMethod the auth method
	 * @param user the user
	 * @param password the password to be overriden
	 * @param enableLogging the enable logging
	 * @param enableValidation the enable validation
	 */
	public AbstractWebserviceClient(final Class<? extends WebserviceClient<TPortType>> clazz, final String serviceName, final String url, final String authMethod, final String user, final String password,
			final boolean enableLogging, final boolean enableValidation) {
		// Overrides are stored as given. The getters treat blank values as unset.
		super(clazz, serviceName);
		this.overrideUrlString = url;
		this.overrideAuthMethod = authMethod;
		this.overrideUser = user;
		this.overridePassword = password;
		this.overrideEnableLogging = enableLogging;
		this.overrideEnableValidation = enableValidation;
	}

	/**
	 * Initialize client.
	 *
	 * @param env the env
	 */
	public void initializeClient(final Environment env) {
		// The environment is assigned before base initialization, so getProperty works if that
		// initialization reads properties.
		this.env = env;
		super.initializeClient();
	}

	/**
	 * Reads a property from the spring environment.
	 *
	 * @param key the property key
	 * @param defaultValue the default value
	 * @return the property value
	 */
	protected String getProperty(final String key, final String defaultValue) {
		// Precondition: initializeClient(Environment) has run. Before that, env is null and this
		// call throws NullPointerException.
		return this.env.getProperty(key, defaultValue);
	}

	/**
	 * Returns the override user if set, otherwise the configured user.
	 */
	@Override
	protected String getUser() {
		// isBlank treats null, empty and whitespace-only overrides as unset. A user made only of
		// spaces therefore falls back to the configured one.
		if (StringUtils.isBlank(this.overrideUser)) {
			return super.getUser();
		} else {
			return this.overrideUser;
		}
	}

	/**
	 * Returns the override password if set, otherwise the configured password.
	 */
	@Override
	protected String getPassword() {
		// Same blank rule as the user. A whitespace-only override password is ignored.
		if (StringUtils.isBlank(this.overridePassword)) {
			return super.getPassword();
		} else {
			return this.overridePassword;
		}
	}

	/**
	 * @see de.sollavex.commons.client.soap.AbstractWebserviceClient#getURLString()
	 */
	@Override
	protected String getURLString() {
		// A non-blank override URL replaces the configured URL entirely.
		if (StringUtils.isBlank(this.overrideUrlString)) {
			return super.getURLString();
		} else {
			return this.overrideUrlString;
		}
	}

	/**
	 * Returns the override auth method if set, otherwise the configured auth method.
	 */
	@Override
	protected String getAuthMethod() {
		// Same blank rule applies to the auth method.
		if (StringUtils.isBlank(this.overrideAuthMethod)) {
			return super.getAuthMethod();
		} else {
			return this.overrideAuthMethod;
		}
	}

	/**
	 * Checks if logging is enabled.
	 *
	 * @return the enable logging flag
	 */
	protected boolean isLoggingEnabled() {
		// Set only through the constructor; the spring environment is not read here.
		return this.overrideEnableLogging;
	}

	/**
	 * Checks if validation is enabled.
	 *
	 * @return the enable validation flag
	 */
	protected boolean isValidationEnabled() {
		return this.overrideEnableValidation;
	}

}
