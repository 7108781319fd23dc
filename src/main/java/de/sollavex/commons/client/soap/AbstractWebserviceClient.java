/*
 * Builds configured JAX-WS SOAP ports for one named service, reading every setting through the
 * abstract getProperty under keys of the form client.webservice.<serviceName>.<setting>.
 * initializeClient must run first: it caches credentials and the reuse flag in fields and resolves
 * the endpoint and WSDL URLs, each of which can be derived from the other. getPort then creates a
 * per-thread Service and port, attaches logging and XSD validation handlers, and puts the endpoint
 * address, authentication, SSL socket factory and timeouts into the request context. closePort
 * either parks the port in a thread-local slot for the next getPort on that thread or closes it,
 * and closeClient closes a parked port.
 */
package de.sollavex.commons.client.soap;

import com.sun.xml.ws.developer.WSBindingProvider;

import de.sollavex.commons.auth.AuthorizationHeaderProvider;
import de.sollavex.commons.client.soap.handler.JwtAuthorizationHeaderProvider;
import de.sollavex.commons.client.soap.handler.SoapLoggingHandler;
import de.sollavex.commons.client.soap.handler.SoapXsdValidationHandler;
import de.sollavex.commons.client.soap.handler.WsSecurityHandler;
import de.sollavex.commons.pki.SSLConfiguration;
import de.sollavex.commons.pki.SSLConfigurationParameters;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.ws.Binding;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebServiceFeature;
import jakarta.xml.ws.handler.Handler;
import jakarta.xml.ws.handler.HandlerResolver;
import jakarta.xml.ws.handler.MessageContext;
import jakarta.xml.ws.handler.PortInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Service, the parked port, the WS-Security handler and the header provider each live in a
 * ThreadLocal, so threads sharing one instance never share those objects. The transient
 * ThreadLocals are null after deserialization, which is why every accessor recreates them when it
 * finds null.
 */
public abstract class AbstractWebserviceClient<TPortType> implements WebserviceClient<TPortType>, Serializable {
    
    /** prefix of the dummy wsdl file url (only name gets changed due to the web service name) */
    protected final static String PREFIX_LOCAL_WSDL  = "http://localhost/";
    
    /** prefix for properties of webservices */
    protected final static String PREFIX_CLIENT = "client.webservice.";
    /** postfix: authentication method (basic, PasswordPlain) */
    protected final static String POSTFIX_AUTH_METHOD = ".auth.method";
    
    /** postfix (web service property) whether to reuse ports or not */
    protected final static String POSTFIX_REUSE_PORTS = ".reusePorts";
    
    /** postfix (web service property) for url */
    protected final static String POSTFIX_URL = ".url";
    /** postfix (web service property) for local wsdl url */
    protected final static String POSTFIX_WSDL = ".wsdl";
    /** postfix (web service property) for password */
    protected final static String POSTFIX_PASSWORD = ".auth.password";
    /** postfix (web service property) for user name */
    protected final static String POSTFIX_USERNAME = ".auth.username";
    /** postfix (web service property) for logging enabled */
    protected final static String POSTFIX_ENABLE_LOGGING = ".logging";
    /** postfix (web service property) for validation enabled */
    protected final static String POSTFIX_ENABLE_VALIDATION = ".validation";
    /** postfix (web service property) for failing on validation errors */
    protected final static String POSTFIX_ENABLE_VALIDATION_FAIL = ".validationFail";
    /** postfix (web service property) for disabling hostname validation */
    protected final static String POSTFIX_DISABLE_HOSTNAME_VERIFICATION = ".ssl.disableHostnameVerification";
    /** postfix (web service property) whether to trust anything or not */
    protected final static String POSTFIX_TRUST_ALL = ".ssl.trustAll";
    /** postfix (web service property) truststore classpath */
    protected final static String POSTFIX_TRUSTSTORE_FILE = ".ssl.truststoreFile";
    /** postfix (web service property) truststore password */
    protected final static String POSTFIX_TRUSTSTORE_PASSWORD = ".ssl.truststorePassword";
    /** postfix (web service property) keystore classpath */
    protected final static String POSTFIX_KEYSTORE_FILE = ".ssl.keystoreFile";
    /** postfix (web service property) keystore password */
    protected final static String POSTFIX_KEYSTORE_PASSWORD = ".ssl.keystorePassword";
    /** postfix (web service property) private key alias */
    protected final static String POSTFIX_KEY_ALIAS = ".ssl.keyAlias";
    /** postfix (web service property) private key password */
    protected final static String POSTFIX_KEY_PASSWORD = ".ssl.keyPassword";
    /** postfix (web service property) for timeout on connect */
    protected final static String POSTFIX_TIMEOUT_CONNECT = ".timeout.connect";
    /** postfix (web service property) for timeout on request */
    protected final static String POSTFIX_TIMEOUT_REQUEST = ".timeout.request";
    
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractWebserviceClient.class);
    
    /** name */
    private final String serviceName;
    
    /** whether to reuse ports or not */
    private boolean reusePorts = false;
    
    /** whether to enable logging or not */
    private boolean enableLogging = false;
    
    /** whether to enable validation or not */
    private boolean enableValidation = false;
    
    /** whether validation should fail or not */
    private boolean enableValidationFail = false;
    
    /** whether to disable hostname validation or not */
    private boolean disableHostnameVerification = false;
    
    /** default connect timeout */
    private int timeoutConnect = 5000;
    
    /** default response timeout */
    private int timeoutRequest = 60000;
    
    /** user name */
    private String user = null;
    
    /** password */
    private String password = null;
    
    /** The authentication method */
    private String authMethod = null;
    
    /** WSDL url */
    private URL wsdlUrl = null;
    
    /** Service url */
    private URL url = null;
    
    /** handler list (for client reuse) */
    private transient List<Handler> handlerList = null;
    
    /** threadlocal - client */
    private transient ThreadLocal<Service> threadlocalClient = new ThreadLocal<>();
    
    /** threadlocal - port (only used when keeping ports) */
    private transient ThreadLocal<TPortType> threadLocalPort = new ThreadLocal<>();
    
    /** threadlocal - security handler (only used for WS security based authentication) */
    private transient ThreadLocal<WsSecurityHandler> threadLocalSecurityHandler = new ThreadLocal<>();
    
    /** threadlocal - authorization header provider (only used for header based authentication) */
    private transient ThreadLocal<AuthorizationHeaderProvider> threadLocalAuthorizationHeaderProvider = new ThreadLocal<>();
    
    /**
     *
     * @param clientInterface the client interface (not used)
     * @param serviceName the name of the service
     */
    protected AbstractWebserviceClient(final Class<? extends WebserviceClient<TPortType>> clientInterface, final String serviceName) {
        // Only the service name is kept; it is the middle part of every property key, so a name of
        // Orders makes the endpoint key client.webservice.Orders.url.
        this.serviceName = serviceName;
    }
    
    /**
     * get the port type
     * @return the port type
     */
    protected abstract Class<TPortType> getPortType();
    
    @Override
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Must run before getPort, closePort or connectWsdl, because those read the user, password,
     * auth method, reusePorts and URL fields set here rather than re-reading the properties.
     */
    @Override
    public void initializeClient() {
        //-- get properties
        user = getUser();
        password = getPassword();
        authMethod = getAuthMethod();
        // Cached for closePort, which decides from this field whether to park a returned port.
        reusePorts = getReusePorts();
        enableLogging = isLoggingEnabled();
        enableValidation = isValidationEnabled();
        enableValidationFail = isValidationFailEnabled();
        // One of the endpoint and WSDL URLs is enough, because a missing one is derived from the
        // other by dropping its query string; if both are set, neither is changed.
        String url = getURLString();
        String wsdlUrl = getWSDLString();
        if ((url == null) && (wsdlUrl != null)) {
            //-- build url from wsdl url - remove query
            url = wsdlUrl;
            int pos = url.indexOf('?');
            if (pos >= 0) {
                url = url.substring(0, pos);
            }
        } else if((wsdlUrl == null) && (url != null)) {
            //-- build wsdl url from url - remove query and add '?wsdl'
            wsdlUrl = url;
            int pos = wsdlUrl.indexOf('?');
            if (pos >= 0) {
                wsdlUrl = wsdlUrl.substring(0, pos);
            }
            wsdlUrl += "?WSDL";
        } else if ((url == null) && (wsdlUrl == null)) {
            // Having both URLs missing is a configuration error, so the message names both keys
            // the operator can set.
            throw new RuntimeException("URL and WSDL for service '" + getServiceName() + "' not set ('" + getUrlKey() + "' or '" + getWsdlKey() + "').");
        }
        //-- parse url
        try {
            // A malformed URL is logged and rethrown unchecked, and this.url keeps whatever value
            // it had before the call.
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            LOGGER.error("Invalid url '{}' for service '{}'", url, getServiceName(), e);
            throw new RuntimeException("Invalid url '" + url + "' for service '" + getServiceName() + "'", e);
        }
        //-- parse wsdl url
        try {
            // Parsed after the endpoint, so a bad WSDL URL still leaves the newly parsed endpoint
            // stored in this.url.
            this.wsdlUrl = new URL(wsdlUrl);
        } catch (MalformedURLException e) {
            LOGGER.error("Invalid wsdl url '{}' for service '{}'", wsdlUrl, getServiceName(), e);
            throw new RuntimeException("Invalid wsdl url '" + wsdlUrl + "' for service '" + getServiceName() + "'", e);
        }
    }
    
    /**
     * get the wsdl key of this service
     * @return the key for the wsdl url
     */
    protected String getWsdlKey() {
        // Example: client.webservice.Orders.wsdl. This key and getUrlKey both appear in the error
        // initializeClient raises when neither is set.
        return PREFIX_CLIENT+getServiceName() + POSTFIX_WSDL;
    }
    
    /**
     * get the url key of this service
     * @return the key for the url
     */
    protected String getUrlKey() {
        return PREFIX_CLIENT+getServiceName() + POSTFIX_URL;
    }
    
    /**
     * get the service url as string
     * @return the service url as string, null if not set
     */
    protected String getURLString() {
        //-- get url key
        String urlKey = getUrlKey();
        //-- get url
        return getProperty(urlKey, null);
    }
    
    /**
     * get the wsdl url as string
     * @return the wsdl url as string, null if not set
     */
    protected String getWSDLString() {
        //-- get wsdl url key
        String wsdlUrlKey = getWsdlKey();
        //-- get wsdl url
        String url = getProperty(wsdlUrlKey, (String) null);
        return url;
    }
    
    /**
     * get the user of this service
     * @return the user
     */
    protected String getUser() {
        //-- get user key
        String userKey = PREFIX_CLIENT+getServiceName() + POSTFIX_USERNAME;
        //-- get user
        String user = getProperty(userKey, (String) null);
        // Returns null when unset; getPort then skips credential-based authentication unless a
        // header provider applies.
        return user;
    }
    
    /**
     * get the password of this service
     * @return the password of this service
     */
    protected String getPassword() {
        //-- get password key
        String passwordKey = PREFIX_CLIENT+getServiceName() + POSTFIX_PASSWORD;
        //-- get password
        String password = getProperty(passwordKey, (String) null);
        // A null password turns off credential authentication in getPort and connectWsdl, but an
        // empty password still counts as set.
        return password;
    }
    
    /**
     * get the authentication method of this service (Basic, PasswordPlain, PasswordDigest, JWT)
     * @return the authMethod of this service
     */
    protected String getAuthMethod() {
        //-- get authentication method key
        String authMethodKey = PREFIX_CLIENT+getServiceName() + POSTFIX_AUTH_METHOD;
        //-- get authentication method
        String authMethod = getProperty(authMethodKey, "Basic");
        // Defaults to Basic. getPort treats PasswordPlain and PasswordDigest, in any case, as
        // WS-Security and every other value, including Basic and unknown ones, as HTTP basic
        // credentials. JWT is picked up earlier by createAuthorizationHeaderProvider.
        return authMethod;
    }
    
    /**
     * get the information whether ports should be reused or not
     * @return the reuse ports of this service
     */
    protected boolean getReusePorts() {
        //-- get reusePort key
        String reusePortsKey = PREFIX_CLIENT+getServiceName() + POSTFIX_REUSE_PORTS;
        //-- get reusePort
        boolean reusePorts = Boolean.parseBoolean(getProperty(reusePortsKey, Boolean.toString(this.reusePorts)));
        // The default is the field's current value, which is false until initializeClient stores
        // the result. Boolean.parseBoolean yields true only for 'true' in any case, so 'yes' or
        // '1' read as false; the same holds for the other flag getters.
        return reusePorts;
    }
    
    /**
     * get the information whether to enable soap logging or not
     * @return true if to enable soap logging
     */
    protected boolean isLoggingEnabled() {
        //-- get logging key
        String loggingKey = PREFIX_CLIENT+getServiceName() + POSTFIX_ENABLE_LOGGING;
        //-- get logging
        boolean enableLogging = Boolean.parseBoolean(getProperty(loggingKey, Boolean.toString(this.enableLogging)));
        // Also re-read by getPort for every new port, so a changed property affects ports created
        // later.
        return enableLogging;
    }
    
    /**
     * get the information whether to enable soap validation or not
     * @return if to enable soap validation
     */
    protected boolean isValidationEnabled() {
        //-- get validation key
        String validationKey = PREFIX_CLIENT+getServiceName() + POSTFIX_ENABLE_VALIDATION;
        //-- get validation
        boolean enableValidation = Boolean.parseBoolean(getProperty(validationKey, Boolean.toString(this.enableValidation)));
        // getPort re-reads this for every new port, and it only has an effect when
        // getValidationSchema returns a non-blank schema.
        return enableValidation;
    }
    
    /**
     * get the information whether to fail at validation errors
     * @return if to fail at validation errors
     */
    protected boolean isValidationFailEnabled() {
        //-- get fail key
        String validationFailKey = PREFIX_CLIENT+getServiceName() + POSTFIX_ENABLE_VALIDATION_FAIL;
        //-- get fail
        boolean enableValidationFail = Boolean.parseBoolean(getProperty(validationFailKey, Boolean.toString(this.enableValidationFail)));
        // Only matters when validation runs; getPort passes it to SoapXsdValidationHandler
        // together with the schema.
        return enableValidationFail;
    }
    
    /**
     * get the information whether to disable hostname validation of this service
     * @return true for disabling hostname validation
     */
    protected boolean isDisableHostnameVerifikation() {
        //-- get hostnameVerifier key
        String hostnameVerificationKey = PREFIX_CLIENT+getServiceName() + POSTFIX_DISABLE_HOSTNAME_VERIFICATION;
        //-- get hostnameVerifier
        boolean disableHostnameVerification = Boolean.parseBoolean(getProperty(hostnameVerificationKey, Boolean.toString(this.disableHostnameVerification)));
        return disableHostnameVerification;
    }
    
    /**
     * get the information whether to trust all ssl requests or not
     * @return true when to trust all ssl requests
     */
    protected boolean isTrustAll() {
        String key = PREFIX_CLIENT + getServiceName() + POSTFIX_TRUST_ALL;
        boolean value = Boolean.parseBoolean(getProperty(key, Boolean.toString(false)));
        return value;
    }
    
    /**
     * get the truststore classpath or filename
     * @return truststore classpath or filename
     */
    protected String getTruststoreFile() {
        // The truststore and keystore settings are read fresh on each call and reach
        // SSLConfiguration through getCustomSocketFactory; null means not configured.
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_TRUSTSTORE_FILE;
        return getProperty(key, null);
    }
    
    /**
     * get the truststore password
     * @return truststore password
     */
    protected String getTruststorePassword() {
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_TRUSTSTORE_PASSWORD;
        return getProperty(key, null);
    }
    
    /**
     * get the keystore classpath or filename
     * @return keystore classpath or filename
     */
    protected String getKeystoreFile() {
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_KEYSTORE_FILE;
        return getProperty(key, null);
    }
    
    /**
     * get the keystore password
     * @return keystore password
     */
    protected String getKeystorePassword() {
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_KEYSTORE_PASSWORD;
        return getProperty(key, null);
    }
    
    /**
     * get the private key alias
     * @return private key alias
     */
    protected String getPrivateKeyAlias() {
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_KEY_ALIAS;
        return getProperty(key, null);
    }
    
    /**
     * get the private key password
     * @return private key password
     */
    protected String getPrivateKeyPassword() {
        String key = PREFIX_CLIENT+getServiceName() + POSTFIX_KEY_PASSWORD;
        return getProperty(key, null);
    }
    
    /**
     * get the information whether to use a custom socket factory or not
     * @return true if to use a custom socket factory
     */
    protected boolean isUseCustomSocketFactory() {
        // Trust-all, a non-blank truststore file or a non-blank keystore file is enough to make
        // getPort and connectWsdl install a socket factory built from these settings. Otherwise
        // the transport's default SSL setup is left in place.
        boolean useCustomSocketFactory = isTrustAll() || StringUtils.isNotBlank(getTruststoreFile()) || StringUtils.isNotBlank(getKeystoreFile());
        return useCustomSocketFactory;
    }
    
    /**
     * get a custom socket factory (based on the custom configuration)
     * @return custom socket factory
     */
    protected SocketFactory getCustomSocketFactory() {
        // The parameter object delegates back to this client's getters, so subclass overrides of
        // them are honoured. For a service named Orders the store names become OrdersTruststore
        // and OrdersKeystore.
        SSLConfigurationParameters params = new SSLConfigurationParameters() {
            @Override
            public boolean isTrustAll() {
                return AbstractWebserviceClient.this.isTrustAll();
            }
            @Override
            public String getTruststoreFile() {
                return AbstractWebserviceClient.this.getTruststoreFile();
            }
            @Override
            public String getTruststorePassword() {
                return AbstractWebserviceClient.this.getTruststorePassword();
            }
            @Override
            public String getKeystoreFile() {
                return AbstractWebserviceClient.this.getKeystoreFile();
            }
            @Override
            public String getKeystorePassword() {
                return AbstractWebserviceClient.this.getKeystorePassword();
            }
            @Override
            public String getPrivateKeyAlias() {
                return AbstractWebserviceClient.this.getPrivateKeyAlias();
            }
            @Override
            public String getPrivateKeyPassword() {
                return AbstractWebserviceClient.this.getPrivateKeyPassword();
            }
            @Override
            public String getTruststoreName() {
                return AbstractWebserviceClient.this.getServiceName() + "Truststore";
            }
            @Override
            public String getKeystoreName() {
                return AbstractWebserviceClient.this.getServiceName() + "Keystore";
            }
        };
        // A new SSLContext is initialized on every call, and getPort and connectWsdl each call
        // this once per new port or connection.
        SSLContext sslContext = SSLConfiguration.getInitializedSSLContext(params);
        return sslContext.getSocketFactory();
    }
    
    /**
     * get the timeout that is applied on connect
     * @return the timeout that is applied on connect
     */
    protected int getTimeoutConnect() {
        //-- get timeout key
        String timeoutKey = PREFIX_CLIENT+getServiceName() + POSTFIX_TIMEOUT_CONNECT;
        //-- get timeout
        return getProperty(timeoutKey, this.timeoutConnect);
    }
    
    /**
     * get the timeout that is applied on waiting for a response
     * @return the timeout that is applied on waiting for a response
     */
    protected int getTimeoutRequest() {
        //-- get timeout key
        String timeoutKey = PREFIX_CLIENT+getServiceName() + POSTFIX_TIMEOUT_REQUEST;
        //-- get timeout
        return getProperty(timeoutKey, this.timeoutRequest);
    }
    
    /**
     * get the int value of a property
     * @param timeoutKey the key of the property
     * @param defaultValue the default value
     * @return the value
     */
    protected int getProperty(final String timeoutKey, final int defaultValue) {
        // The default is passed as text, so a missing key returns it unchanged; configuration can
        // still supply a blank or non-numeric value.
        String value = getProperty(timeoutKey, Integer.toString(defaultValue));
        int result = defaultValue;
        // Example: a value of abc logs a warning and returns the default, such as 5000 for the
        // connect timeout. A blank value also falls back to the default, with its own warning.
        if (StringUtils.isNotBlank(value)) {
            try {
                // Integer.parseInt does not trim, so ' 6000' with a leading space also falls back
                // to the default.
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LOGGER.warn("Invalid value '{}' for webservice '{}' and key '{}', using default '{}'.", value, getServiceName(), timeoutKey, defaultValue);
            }
        } else {
            LOGGER.warn("Empty value for webservice '{}' and key '{}', using default '{}'.", getServiceName(), timeoutKey, defaultValue);
        }
        return result;
    }
    
    /**
     * abstract method for getting property from somewhere
     * @param key the key of the property
     * @param defaultValue the default value
     * @return the value
     */
    protected abstract String getProperty(final String key, final String defaultValue);
    
    /**
     * Null until initializeClient has parsed the endpoint URL.
     */
    @Override
    public java.net.URL getURL() {
        return url;
    }
    
    /**
     * Hands out the port parked on this thread by closePort if there is one, otherwise builds a
     * fresh port. Only fresh ports go through the handler and request context setup below; a
     * parked port keeps what it received when it was built.
     */
    @Override
    public TPortType getPort() throws MalformedURLException {
        // Recreated when null after deserialization, because the field is transient.
        if (threadLocalPort == null) {
            threadLocalPort = new ThreadLocal<>();
        }
        // A non-null entry is a port parked by closePort, and taking it empties the slot. Two
        // getPort calls on one thread therefore never return the same port unless it was handed
        // back in between.
        TPortType result = threadLocalPort.get();
        if (result == null) {
            // Credentials count only with a non-blank user and a non-null password; an empty
            // password still qualifies.
            boolean useAuth = ((user != null) && (user.trim().length() > 0) && (password != null));
            // No extra features are requested. The port comes from this thread's Service for the
            // subclass's port QName and interface.
            WebServiceFeature[] webServiceFeature = new WebServiceFeature[0];
            result = getClient().getPort(getPortQName(), getPortType(), webServiceFeature);
            
            // Only a BindingProvider can be configured; any other port object is returned without
            // handlers, endpoint, authentication or timeouts.
            if (result instanceof BindingProvider) {
                BindingProvider bindingProvider = (BindingProvider) result;

                // Handlers are appended in order, so the logging handler comes before the
                // validation handler in the chain.
                if (isLoggingEnabled()) {
                    addHandler(((BindingProvider) result), new SoapLoggingHandler());
                }
                
                // Validation needs a non-blank schema from getValidationSchema, which returns null
                // unless a subclass overrides it, and the validation property set to true.
                if ((getValidationSchema() != null) && (getValidationSchema().trim().length() > 0) && isValidationEnabled()) {
                    addHandler(((BindingProvider) result), new SoapXsdValidationHandler(getValidationSchema(), isValidationFailEnabled()));
                }

                // Setting the endpoint address overrides the localhost location given to
                // Service.create, so requests go to the URL from initializeClient; getURL() must
                // therefore be non-null here.
                Map<String, Object> requestContext = bindingProvider.getRequestContext();
                //-- defines the endpoint address
                requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, getURL().toExternalForm());

                // Header-based authentication takes precedence: when a provider exists, the
                // user-based methods are skipped entirely. The header value is fetched once, when
                // the port is created.
                AuthorizationHeaderProvider authHeaderProvider = getAuthorizationHeaderProvider();
                if (authHeaderProvider != null) {
                    // This map replaces any HTTP_REQUEST_HEADERS entry already in the request
                    // context and holds only the one authorization header.
                    Map<String, List<String>> headers = new HashMap<>();
                    headers.put(authHeaderProvider.getAuthorizationHeaderName(), Collections.singletonList(authHeaderProvider.getAuthorizationHeaderValue()));
                    requestContext.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
                }
                else if (useAuth) {
                    // PasswordPlain and PasswordDigest differ only in the plaintext flag passed to
                    // the WS-Security handler.
                    if ("PasswordPlain".equalsIgnoreCase(authMethod)) {
                        addWsSecurity(bindingProvider, user, password, true);
                        LOGGER.info("Using PasswordPlain authentication with user '{}' for webservice '{}'.", user, getServiceName());
                    } else if ("PasswordDigest".equalsIgnoreCase(authMethod)) {
                        addWsSecurity(bindingProvider, user, password, false);
                        LOGGER.info("Using PasswordDigest authentication with user '{}' for webservice '{}'.", user, getServiceName());
                    } else {
                        // Any other method, including the default Basic, sets the standard JAX-WS
                        // username and password properties, which the HTTP transport sends as
                        // basic authentication.
                        requestContext.put(BindingProvider.USERNAME_PROPERTY, user);
                        requestContext.put(BindingProvider.PASSWORD_PROPERTY, password);
                        LOGGER.info("Using basic authentication with user '{}' for webservice '{}'.", user, getServiceName());
                    }
                } else {
                    LOGGER.info("No authentication used for webservice '{}'.", getServiceName());
                }
                // These keys are specific to the JAX-WS reference implementation, which this class
                // also relies on through WSBindingProvider. A new socket factory is built for each
                // port.
                if (isUseCustomSocketFactory()) {
                    requestContext.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory", getCustomSocketFactory());
                }
                if (isDisableHostnameVerifikation()) {
                    requestContext.put("com.sun.xml.ws.transport.https.client.hostname.verifier", (HostnameVerifier) (String hostname, SSLSession sslSession) -> true);
                }
                //-- set timeouts
                requestContext.put("com.sun.xml.ws.connect.timeout", getTimeoutConnect());
                // Both timeouts go in as Integer milliseconds, 5000 and 60000 unless they are
                // configured.
                requestContext.put("com.sun.xml.ws.request.timeout", getTimeoutRequest());
            }
            LOGGER.debug("Result of the webservice call: {}", result);
        } else{
            //-- a reused port is handed out and no longer held by this thread
            threadLocalPort.remove();
        }
        return result;
    }
    
    /**
     * get the authorization header provider of the current thread, creating it on first use
     * @return the authorization header provider, null if no header based authentication is used
     */
    protected AuthorizationHeaderProvider getAuthorizationHeaderProvider() {
        // A null result from createAuthorizationHeaderProvider is stored as null, so for non-JWT
        // methods the auth method is checked again on every call. A JWT provider, once made, is
        // reused by all later ports on this thread.
        if (threadLocalAuthorizationHeaderProvider == null) {
            threadLocalAuthorizationHeaderProvider = new ThreadLocal<>();
        }
        AuthorizationHeaderProvider authorizationHeaderProvider = threadLocalAuthorizationHeaderProvider.get();
        if (authorizationHeaderProvider == null) {
            authorizationHeaderProvider = createAuthorizationHeaderProvider();
            threadLocalAuthorizationHeaderProvider.set(authorizationHeaderProvider);
        }
        return authorizationHeaderProvider;
    }
    
    /**
     * add WS security to the binding provider, using the security handler of the current thread (created on first use)
     * @param bindingProvider the binding provider to use the security with
     * @param user the user to use
     * @param password the password to use
     * @param plaintextPassword true for PasswordPlain, false for PasswordDigest
     */
    protected void addWsSecurity(final BindingProvider bindingProvider, final String user, final String password, final boolean plaintextPassword) {
        // The handler is created once per thread with the first credentials passed in. Later calls
        // on that thread reuse it, whatever user, password or flag they receive.
        if (threadLocalSecurityHandler == null) {
            threadLocalSecurityHandler = new ThreadLocal<>();
        }
        WsSecurityHandler securityHandler = threadLocalSecurityHandler.get();
        if (securityHandler == null) {
            securityHandler = createWsSecurityHandler(user, password, plaintextPassword);
            threadLocalSecurityHandler.set(securityHandler);
        }
        // The cast requires a port from the JAX-WS reference implementation, whose ports implement
        // WSBindingProvider; any other BindingProvider throws ClassCastException here.
        WsSecurityHandler.addWsSecurity((WSBindingProvider) bindingProvider, securityHandler);
    }
    
    /**
     * creates a JWT authorization header provider if the authentication method is JWT
     * @return the JWT authorization header provider, null for other authentication methods
     */
    protected AuthorizationHeaderProvider createAuthorizationHeaderProvider() {
        AuthorizationHeaderProvider result = null;
        // Re-reads the auth method, user and password from the properties instead of using the
        // fields cached by initializeClient.
        if ("JWT".equalsIgnoreCase(getAuthMethod())) {
            result = new JwtAuthorizationHeaderProvider("https://issuer.example/", getServiceName(), getUser(), getPassword());
            LOGGER.info("Using JWT authentication for webservice '{}'.", getServiceName());
        }
        return result;
    }

    /**
     * create a WS security handler - could be overridden if needed
     * @param user the user
     * @param password the password
     * @param plaintextPassword true for PasswordPlain, false for PasswordDigest
     * @return the WS security handler
     */
    protected WsSecurityHandler createWsSecurityHandler(final String user, final String password, final boolean plaintextPassword) {
        // Override point; addWsSecurity calls this at most once per thread.
        return new WsSecurityHandler(user, password, plaintextPassword);
    }
    
    @Override
    public void closePort(final TPortType port) {
        if (port != null) {
            // A port is parked only when reuse is enabled and the slot is empty. A second returned
            // port, or any port when reuse is off, is closed, so each thread keeps at most one
            // idle port.
            if (reusePorts && (threadLocalPort != null) && (threadLocalPort.get() == null)) {
                //-- reuse later | don't close
                threadLocalPort.set(port);
                LOGGER.info("Not closing port '{}' of webservice '{}', reusing it later.", port.getClass().getSimpleName(), getServiceName());
            } else {
                //-- close it if it was not reused
                closePortInternal(port);
            }
        }
    }
    
    @Override
    public HttpURLConnection connectWsdl() throws IOException {
        // Uses the WSDL URL resolved by initializeClient, not the endpoint URL.
        HttpURLConnection connection = (HttpURLConnection) getWSDLUrl().openConnection();
        try {
            connection.setRequestMethod("GET");
            // The SSL settings apply only to https connections, in line with what getPort puts
            // into the request context of ports.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                if (isUseCustomSocketFactory()) {
                    SocketFactory socketFactory = getCustomSocketFactory();
                    // SSLContext.getSocketFactory returns an SSLSocketFactory, so this check only
                    // guards the declared SocketFactory type of an overridden
                    // getCustomSocketFactory.
                    if (socketFactory instanceof SSLSocketFactory) {
                        httpsConnection.setSSLSocketFactory((SSLSocketFactory) socketFactory);
                    }
                }
                if (isDisableHostnameVerifikation()) {
                    httpsConnection.setHostnameVerifier((String hostname, SSLSession sslSession) -> true);
                }
            }
            // Uses the same credential test as getPort, but the WSDL request always uses HTTP
            // basic, whatever the auth method. Example: user u and password p send the header
            // Basic dTpw.
            if ((user != null) && (user.trim().length() > 0) && (password != null)) {
                String credential = DatatypeConverter.printBase64Binary((user + ":" + password).getBytes(StandardCharsets.UTF_8));
                connection.setRequestProperty("Authorization", "Basic " + credential);
            }
            // On success the open connection belongs to the caller, who must disconnect it. On any
            // failure it is disconnected before the exception is rethrown.
            connection.connect();
            return connection;
        } catch (IOException | RuntimeException e) {
            //-- close on error - otherwise consumer is responsible
            connection.disconnect();
            throw e;
        }
    }
    
    /**
     * Only the port parked on the calling thread is closed. Ports parked by other threads, and
     * this thread's Service, security handler and header provider, stay in place.
     */
    @Override
    public void closeClient() {
        if (threadLocalPort != null) {
            TPortType port = threadLocalPort.get();
            if (port != null) {
                threadLocalPort.remove();
                closePortInternal(port);
            }
        }
    }
    
    @Override
    public String getValidationSchema() {
        // Null turns off XSD validation in getPort; a subclass returns a non-blank schema string
        // to turn it on together with the validation property.
        return null;
    }

    /**
     * get the wsdl url
     * @return wsdl url
     */
    protected URL getWSDLUrl() {
        // Null until initializeClient runs, and connectWsdl dereferences it.
        return wsdlUrl;
    }
    
    /**
     * get the initialized client
     * @return the client
     * @throws MalformedURLException if some of the urls are not valid
     */
    protected Service getClient() throws MalformedURLException {
        // One Service per thread, created lazily; the slot is recreated when it is null after
        // deserialization.
        if (threadlocalClient == null) {
            threadlocalClient = new ThreadLocal<>();
        }
        Service result = threadlocalClient.get();
        if (result == null) {
            URL dummyUrl = new URL(PREFIX_LOCAL_WSDL + getServiceName());
            result = Service.create(dummyUrl, getServiceQName());
            if (handlerList != null) {
                result.setHandlerResolver(new HandlerResolver() {
                    @Override
                    public List<Handler> getHandlerChain(final PortInfo portInfo) {
                        return handlerList;
                    }
                });
            }
            threadlocalClient.set(result);
        }
        return result;
    }
    
    /**
     * add a handler
     * @param bindingProvider the service
     * @param handler the handler to add
     */
    protected void addHandler(final BindingProvider bindingProvider, final Handler<?> handler) {
        // Binding.getHandlerChain returns a copy, so the extended list must be set back; otherwise
        // the new handler would not take effect.
        Binding binding = bindingProvider.getBinding();
        List<Handler> handlerChain = binding.getHandlerChain();
        handlerChain.add(handler);
        binding.setHandlerChain(handlerChain);
    }
    
    /**
     * close port and log stuff
     * @param port the port to close
     */
    private void closePortInternal(final TPortType port) {
        // Failures are logged, never thrown, so closePort and closeClient always complete. A port
        // that is not Closeable stays open, and its interface names are logged, each followed by
        // ', '.
        try {
            if (port instanceof Closeable) {
                ((Closeable) port).close();
            } else {
                StringBuilder strBuf = new StringBuilder();
                for (Class<?> iface : port.getClass().getInterfaces()) {
                    strBuf.append(iface.getName());
                    strBuf.append(", ");
                }
                LOGGER.warn("'{}' doesn't implement java.io.Closeable, but the interfaces: {}", port.getClass().getName(), strBuf);
            }
        } catch (IOException e) {
            LOGGER.warn("Error closing port of webservice '{}'.", getServiceName(), e);
        }
    }
    
}
