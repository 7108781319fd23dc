/*
 * Builds TLS key material and an SSLContext from an SSLConfigurationParameters source. The
 * keystore and truststore are loaded as JKS from a file path or, failing that, from the classpath.
 * They then feed a KeyManagerFactory and a TrustManagerFactory that each instance creates once and
 * caches, along with the loaded stores and a derived KeyPair. When a private key alias is
 * configured, the single key manager is wrapped so alias selection prefers that alias.
 * getInitializedSSLContext chains these steps for one parameter set, can substitute a trust
 * manager that accepts every certificate, and wraps checked failures in
 * InvalidConfigurationException.
 */
package de.sollavex.commons.pki;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SsLConfiguration can be used to configure the TLS communications.
 * <p>
 * It is recommended to get the SSLContext by calling {@link #getInitializedSSLContext(SSLConfigurationParameters)}. This
 * does all the necessary steps automatically.
 *
 */
public class SSLConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(SSLConfiguration.class);

    /**
     * Name passed to KeyManagerFactory.getInstance. It selects the JDK's X509 key manager
     * implementation that handles keystores with several keys.
     */
    private static final String KEY_MANAGER_FACTORY_ALGORITHM = "NewSunX509";
    /**
     * This KeyManager wraps another KeyManager (as delegate). It chooses the certificate whose alias equals the
     * configured alias or, if there is none, whose alias ends with "." followed by the configured alias.
     */
    private final static class AliasKeyManager implements X509KeyManager {
        private final X509KeyManager delegate;
        private final String configuredAlias;

        public AliasKeyManager(final X509KeyManager mgr,
                               final String configuredAlias) {
            this.delegate = mgr;
            this.configuredAlias = configuredAlias;
        }

        @Override
        public String chooseClientAlias(final String[] keyTypes, final Principal[] issuers, final Socket socket) {
            // With a non-blank configured alias, the delegate's own choice is bypassed and the
            // socket is ignored. The alias is picked from all client aliases matching any of the
            // key types and issuers.
            if (StringUtils.isNotBlank(configuredAlias)) {
                return getAlias(delegate::getClientAliases, keyTypes, issuers);
            } else {
                return delegate.chooseClientAlias(keyTypes, issuers, socket);
            }
        }

        @Override
        public String chooseServerAlias(final String keyType, final Principal[] issuers, final Socket socket) {
            if (StringUtils.isNotBlank(configuredAlias)) {
                // The server side gets a single key type, which is wrapped in an array so the
                // shared alias lookup can be reused.
                return getAlias(delegate::getServerAliases, new String[]{keyType}, issuers);
            } else {
                return delegate.chooseServerAlias(keyType, issuers, socket);
            }
        }

        /**
         * Every lookup other than alias choice passes straight to the delegate, so the chosen
         * alias resolves to the delegate's chain and key.
         */
        @Override
        public X509Certificate[] getCertificateChain(final String alias) {
            return delegate.getCertificateChain(alias);
        }

        @Override
        public String[] getClientAliases(final String keyType, final Principal[] issuers) {
            return delegate.getClientAliases(keyType, issuers);
        }

        @Override
        public String[] getServerAliases(final String keyType, final Principal[] issuers) {
            return delegate.getServerAliases(keyType, issuers);
        }

        @Override
        public PrivateKey getPrivateKey(final String alias) {
            return delegate.getPrivateKey(alias);
        }

        private String getAlias(final BiFunction<String, Principal[], String[]> aliasesFunction, final String[] keyTypes, final Principal[] issuers) {

            String result = null;
            // The set removes aliases returned for more than one key type. Its iteration order is
            // unspecified, so when several aliases match by suffix, which one wins is not fixed.
            Set<String> possibleAliases = new HashSet<>();
            for (String keyType : keyTypes) {
                String[] aliases = aliasesFunction.apply(keyType, issuers);
                if (aliases != null && aliases.length > 0) {
                    possibleAliases.addAll(Arrays.asList(aliases));
                }
            }

            // First pass: an exact match with the configured alias takes priority over any suffix
            // match.
            for (String possibleAlias : possibleAliases) {
                if (result == null && possibleAlias.equals(configuredAlias)) {
                    result = possibleAlias;
                }
            }
            // Second pass, effective only if no exact match was found: accept the first alias that
            // ends with a dot followed by the configured alias.
            for (String possibleAlias : possibleAliases) {
                if (result == null && matches(possibleAlias)) {
                    result = possibleAlias;
                }
            }

            if (StringUtils.isNotBlank(result)) {
                LOGGER.info("Using certificate with the alias '{}'.", result);
            } else {
                if (possibleAliases.isEmpty()) {
                    LOGGER.warn("No possibles certificate matching the requested information (keyTypes '{}', issuers '{}') to choose alias from.", keyTypes, issuers);
                } else {
                    LOGGER.warn("Non of the possibles certificates with the alisases '{}' matches the configured alias '{}'.", possibleAliases, configuredAlias);
                }
            }

            // Null is returned when nothing matches, which tells the TLS layer that no suitable
            // key is available.
            return result;
        }

        private boolean matches(final String possibleAlias) {
            // For a configured "example.com", the alias "server.example.com" matches, but
            // "myexample.com" does not, because the dot is required.
            return possibleAlias.endsWith("." + this.configuredAlias);
        }
    }

    /**
     * This TrustManager can be used to configure a client or server (e.g. a JAX WS Client or Server) to trust all
     * certificates returned by the other side. Do not use this in production environments (... well, you can
     * do that, but be aware of the security implications!)
     * <p>
     * This is useful if the certificates are changed often/short living and the trust store is not updated with the new
     * certificates.
     */
    private static final TrustManager TRUST_MANAGER_TRUST_ALL = new X509TrustManager() {

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array advertises no preferred certificate authorities to the peer.
            return new X509Certificate[0];
        }

        // Returning without an exception means the chain is accepted; the chain is never
        // inspected.
        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        }

        // Same for server chains: any certificate presented by the server is accepted.
        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        }
    };

    private final SSLConfigurationParameters parameters;

    /**
     * Factories, stores and the key pair are filled on first use and reused afterwards, so later
     * parameter changes do not affect an instance once loaded.
     */
    private KeyManagerFactory keyManagerFactory = null;

    private TrustManagerFactory trustManagerFactory = null;

    private KeyStore keystore = null;

    private KeyStore truststore = null;

    private KeyPair keyPair = null;

    public SSLConfiguration(final SSLConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Lazy initializes a KeyManagerFactory.
     *
     * @return the instance of KeyManagerFactory.
     */
    public KeyManagerFactory getKeyManagerFactory() throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, IOException, CertificateException {
        // The private key password falls back to the keystore password when no separate private
        // key password is set.
        if (keyManagerFactory == null) {
            // 1. Prepare password...
            char[] privateKeyPassword = getPrivateKeyPassword(getParameters().getPrivateKeyPassword(), getParameters().getKeystorePassword());

            // 2. Prepare key store...
            keyManagerFactory = KeyManagerFactory.getInstance(KEY_MANAGER_FACTORY_ALGORITHM); // NOSONAR No problem with "NewSunX509" algorithm, it should only be a factory.
            // Loading the keystore here also caches it in the keystore field for later use by
            // getKeyPair().
            keyManagerFactory.init(loadKeystore(), privateKeyPassword);
        }
        return keyManagerFactory;
    }

    /**
     * @return the KeyManager to be used for cryptographic operations.
     *
     * @see #getKeyManagerFactory()
     */
    public KeyManager getKeyManager()
            throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        KeyManagerFactory kmf = getKeyManagerFactory();
        KeyManager[] kms = kmf.getKeyManagers();
        KeyManager result = null;
        // Only a single key manager is supported; any other count is treated as a configuration
        // error.
        if (kms == null || kms.length != 1) {
            throw new InvalidConfigurationException("Expected exactly one KeyManager");
        } else {
            String alias = getParameters().getPrivateKeyAlias();
            // Wrapping happens only when an alias is set and the manager is X509-based; otherwise
            // the factory's manager is returned unchanged.
            if (StringUtils.isNotBlank(alias) && kms[0] instanceof X509KeyManager) {
                result = new AliasKeyManager((X509KeyManager) kms[0], alias);
            } else {
                result = kms[0];
            }
        }
        return result;
    }

    /**
     * Lazy initializes a TrustManagerFactory.
     *
     * @return the instance of TrustManagerFactory.
     */
    public TrustManagerFactory getTrustManagerFactory()
            throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        if (trustManagerFactory == null) {

            // Prepare keystore...
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with the loaded truststore makes its certificates the trust anchors of
            // the default algorithm.
            trustManagerFactory.init(loadTrustKeystore());
        }
        return trustManagerFactory;
    }

    public TrustManager getTrustManager()
            throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        TrustManagerFactory tmf = getTrustManagerFactory();
        TrustManager[] tms = tmf.getTrustManagers();
        // Same single-manager rule as for key managers.
        if (tms == null || tms.length != 1) {
            throw new InvalidConfigurationException("Expected exactly one TrustManager");
        }
        return tms[0];
    }

    /**
     * Lazy initializes and loads the keystore as configured in the {@link SSLConfigurationParameters}.
     *
     * @return the loaded keystore.
     */
    public KeyStore loadKeystore()
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (keystore == null) {
            // Uses the keystore name only for logging; the file and password come from the
            // parameters.
            keystore = loadKeystore(
                    getParameters().getKeystoreName(),
                    getParameters().getKeystoreFile(),
                    getParameters().getKeystorePassword());
        }
        return keystore;
    }

    /**
     * Lazy initializes and loads the truststore as configured in the {@link SSLConfigurationParameters}.
     *
     * @return the loaded truststore.
     */
    public KeyStore loadTrustKeystore()
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (truststore == null) {
            // The truststore goes through the same file-then-classpath loading as the keystore,
            // with its own password.
            truststore = loadKeystore(
                    getParameters().getTruststoreName(),
                    getParameters().getTruststoreFile(),
                    getParameters().getTruststorePassword());
        }
        return truststore;
    }

    /**
     * Creates (if necessary) a KeyPair from the Certificate and Keyfile.
     *
     * @return a KeyPair representing the currently configured Certificate with Keyfile
     */
    public KeyPair getKeyPair() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException, UnrecoverableKeyException {
        if (keyPair == null) {
            KeyStore keystore = loadKeystore();

            // The public key is taken from the certificate stored under the alias; if there is no
            // certificate, it fails before any private key lookup.
            Certificate cert = keystore.getCertificate(getParameters().getPrivateKeyAlias());
            if (cert == null) {
                throw new InvalidConfigurationException(
                        "Private key with the alias '" + getParameters().getPrivateKeyAlias() + "' not found.");
            }
            PublicKey publicKey = cert.getPublicKey();

            char[] privateKeyPassword = getPrivateKeyPassword(getParameters().getPrivateKeyPassword(),
                    getParameters().getKeystorePassword());
            // The key is read with the private key password, or with the keystore password when
            // that is null.
            PrivateKey privateKey = (PrivateKey) keystore.getKey(getParameters().getPrivateKeyAlias(),
                    privateKeyPassword);
            // A null result means no key entry exists under this alias, for example when the alias
            // holds only a trusted certificate.
            if (privateKey == null) {
                throw new InvalidConfigurationException(
                        "Private key with the alias '" + getParameters().getPrivateKeyAlias() + "' not found in keystore.");
            }

            keyPair = new KeyPair(publicKey, privateKey);
        }
        return keyPair;
    }

    protected char[] getPrivateKeyPassword(final String privateKeyPassword, final String keystorePassword) {
        String result = privateKeyPassword;
        // Only null triggers the fallback; an empty private key password is used as given. If both
        // are null, null is returned.
        if (result == null) {
            result = keystorePassword;
        }
        return result == null ? null : result.toCharArray();
    }

    protected SSLConfigurationParameters getParameters() {
        return parameters;
    }

    /**
     * Loads a Keystore from a jks file, either from the file system or from the classpath.
     *
     * @param keyStorePassword the password to the Keystore. May be null for none or empty password.
     * @param keystorePathAndFilename the path and name of the keystore file.
     * @param keyStoreName the name of the keystore (not the file).
     * @return the loaded Keystore.
     */
    public static KeyStore loadKeystore(final String keyStoreName, final String keystorePathAndFilename, final String keyStorePassword)
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        LOGGER.debug("Trying to load key store '{}'.", keyStoreName);
        // Always the JKS type, regardless of the file extension.
        KeyStore clientKeyStore = KeyStore.getInstance("JKS");
        InputStream keystoreAsStream = null;
        try {


        File ksFile = new File(keystorePathAndFilename);
        // A path on the file system takes precedence; the classpath is consulted only when no such
        // file exists.
        if (ksFile.exists()) {
            try {
                keystoreAsStream = new FileInputStream(ksFile);
            } catch (FileNotFoundException e) {
                LOGGER.error("Could not read keystore file '" + keystorePathAndFilename + "'!", e);
                throw new KeyStoreException("Could not read keystore file '" + keystorePathAndFilename + "'!", e);
            }
            LOGGER.info("Keystore '{}' in file '{}' found, trying to load...", keyStoreName, keystorePathAndFilename);
        } else {
            // Classpath resources are resolved through this class's class loader, so the path must
            // not start with a slash.
            keystoreAsStream = SSLConfiguration.class.getClassLoader().getResourceAsStream(keystorePathAndFilename);
            if (keystoreAsStream == null) {
                LOGGER.error("Could not load the keystore '{}' at path '{}' from classpath.", keyStoreName, keystorePathAndFilename);
                throw new KeyStoreException("Could not load the keystore '" + keyStoreName + "' at path '" + keystorePathAndFilename + "' from classpath.");
            }
            LOGGER.info("Keystore '{}' in classpath file '{}' found, trying to load...", keyStoreName, keystorePathAndFilename);
        }

        // A null password loads the store without checking its integrity.
        clientKeyStore.load(keystoreAsStream, keyStorePassword != null ? keyStorePassword.toCharArray() : null);
        } finally {
            // The stream is closed in every case, including a failed load. A close error is only
            // logged, so it does not hide the load result.
            if (keystoreAsStream != null) {
                try {
                    keystoreAsStream.close();
                } catch (IOException e) {
                    LOGGER.warn("Error closing keystore stream", e);
                        }
            }
        }

        return clientKeyStore;
    }

    /**
     * Gets a TrustManager which ignores every certificate.
     *
     * @return the TrustManager which trusts all certificates.
     */
    public static TrustManager[] getTrustAllTrustManagers() {
        return new TrustManager[]{TRUST_MANAGER_TRUST_ALL};
    }

    /**
     * Gets a new Random ({@link SecureRandom}).
     *
     * @return a new Random object.
     */
    public static SecureRandom getRandom() {
        // A new SecureRandom is created for each call and handed to SSLContext.init.
        return new SecureRandom();
    }

    /**
     * @return an initialized SSLContext, including the given key managers and trust managers.
     */
    public static SSLContext getInitializedSSLContext(final SSLConfigurationParameters params) {
        // A throwaway instance, so nothing is cached across calls of this method.
        SSLConfiguration ssl = new SSLConfiguration(params);

        try {
            // 1. Create context
            SSLContext result = SSLContext.getInstance("TLS");

            // 2. Set key managers
            KeyManager[] keyManagers = null;
            // Without a keystore file, the key managers stay null, and SSLContext.init then uses
            // the platform's default key managers.
            if (StringUtils.isNotBlank(params.getKeystoreFile())) {
                keyManagers = new KeyManager[]{ssl.getKeyManager()};
            }

            // 3. Set trust managers
            TrustManager[] trustManagers = null;
            // Trust-all takes precedence over a configured truststore. When neither applies, the
            // null array makes SSLContext.init use the default trust managers.
            if (params.isTrustAll()) {
                trustManagers = getTrustAllTrustManagers();
            } else if (StringUtils.isNotBlank(params.getTruststoreFile())) {
                trustManagers = new TrustManager[]{ssl.getTrustManager()};
            }

            // 4. Initialize context
            result.init(keyManagers, trustManagers, getRandom());
            return result;
        } catch (KeyManagementException
                 | NoSuchAlgorithmException
                 | KeyStoreException
                 | CertificateException
                 | IOException
                 | UnrecoverableKeyException e) {
            LOGGER.error("Unable to initialize SSLContext.", e);
            // Every checked failure from context creation or store loading is rethrown unchecked,
            // with the original as the cause.
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
    }
}
