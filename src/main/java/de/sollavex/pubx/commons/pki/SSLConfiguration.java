package de.sollavex.pubx.commons.pki;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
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
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class encapsulates the key and trust stores needed the SSL connection
 * and provide the {@link KeyManagerFactory}, the private {@link KeyPair} of the
 * current PubX client and the {@link TrustManagerFactory} needed to establish
 * the SSL connections.
 *
 */
public class SSLConfiguration {
    private static final Logger LOGGER = LoggerFactory.getLogger(SSLConfiguration.class);
    /**
     * Fixed algorithm name instead of the platform default; getKeyManager wraps the resulting
     * manager only if it is an X509KeyManager.
     */
    private static final String KEY_MANAGER_FACTORY_ALGORITHM = "NewSunX509";

    private final SSLConfigurationParameters parameters;

    /**
     * This class is a wrapper about the provided X509KeyManager instance, which
     * is used for the http client to fetch the keys to authenticate this host
     * against another host. If an alias is configured, it checks the possible
     * aliases for this host and picks the certificate with exactly the
     * configured alias, or else one whose alias ends with "." followed by the
     * configured alias. If none matches, no alias is chosen. Without a
     * configured alias, the default behavior of the delegate is applied.
     *
     */
    private static final class AliasKeyManager implements X509KeyManager {

        private final X509KeyManager delegate;
        private final String configuredAlias;

        public AliasKeyManager(final X509KeyManager mgr, final String configuredAlias) {
            this.delegate = mgr;
            this.configuredAlias = configuredAlias;
        }

        @Override
        public String chooseClientAlias(final String[] keyType, final Principal[] issuers, final Socket socket) {
            // With a configured alias the socket is ignored and selection goes by alias; a blank
            // alias keeps the delegate's own choice.
            if (StringUtils.isNotBlank(this.configuredAlias)) {
                return getAlias(delegate::getClientAliases, keyType, issuers);
            } else {
                return this.delegate.chooseClientAlias(keyType, issuers, socket);
            }
        }

        @Override
        public String chooseServerAlias(final String keyType, final Principal[] issuers, final Socket socket) {
            if (StringUtils.isNotBlank(this.configuredAlias)) {
                // The single server key type is wrapped in an array so client and server share one
                // selection routine.
                return getAlias(delegate::getServerAliases, new String[] { keyType }, issuers);
            } else {
                return this.delegate.chooseServerAlias(keyType, issuers, socket);
            }
        }

        @Override
        public X509Certificate[] getCertificateChain(final String alias) {
            return this.delegate.getCertificateChain(alias);
        }

        @Override
        public String[] getClientAliases(final String keyType, final Principal[] issuers) {
            return this.delegate.getClientAliases(keyType, issuers);
        }

        @Override
        public String[] getServerAliases(final String keyType, final Principal[] issuers) {
            return this.delegate.getServerAliases(keyType, issuers);
        }

        @Override
        public PrivateKey getPrivateKey(final String alias) {
            return this.delegate.getPrivateKey(alias);
        }

        /**
         * Returns null when nothing matches, which tells JSSE that no key is available for this
         * connection.
         */
        private String getAlias(final BiFunction<String, Principal[], String[]> aliasesFunction,
                final String[] keyTypes, final Principal[] issuers) {
            String result = null;

            // get all possible aliases
            Set<String> possibleAliases = new HashSet<>();
            for (String keyType : keyTypes) {
                String[] aliases = aliasesFunction.apply(keyType, issuers);
                // The delegate may answer null or an empty array for a key type; both add nothing.
                if (aliases != null && aliases.length > 0) {
                    possibleAliases.addAll(Arrays.asList(aliases));
                }
            }

            // if one aliases exactly matches the configured one, pick it
            for (String possibleAlias : possibleAliases) {
                // Exact matches take priority; the null check keeps the first hit and later
                // entries are skipped.
                if (result == null && possibleAlias.equals(this.configuredAlias)) {
                    result = possibleAlias;
                }
            }

            // otherwise pick one ending with "." followed by the configured alias
            for (String possibleAlias : possibleAliases) {
                // If several aliases share the suffix, which one wins depends on HashSet order and
                // is not stable.
                if (result == null && matches(possibleAlias)) {
                    result = possibleAlias;
                }
            }

            // at least log the reason for choosing ..
            if (StringUtils.isNotBlank(result)) {
                LOGGER.info("Using certificate with the alias '{}'.", result);
            } else {
                if (possibleAliases.isEmpty()) {
                    LOGGER.warn(
                            "No possibles certificate matching the requested information (keyTypes '{}', issuers '{}') to choose alias from.",
                            keyTypes, issuers);
                } else {
                    LOGGER.warn(
                            "Non of the possibles certificates with the alisases '{}' matches the configured alias '{}'.",
                            possibleAliases, this.configuredAlias);
                }
            }

            return result;
        }

        private boolean matches(final String possibleAlias) {
            // The dot is required: configured "client" matches "prod.client" but not "myclient" or
            // "client.prod".
            return possibleAlias.endsWith("." + configuredAlias);
        }
    }

    /**
     * Factory to generate the key manager used to authenticate the client.
     */
    private KeyManagerFactory keyManagerFactory = null;

    /**
     * Factory to generate the trust manager used to authenticate the server.
     */
    private TrustManagerFactory trustManagerFactory = null;

    /**
     * Keystore to fetch the private key and public certificate chain of this
     * client.
     */
    private KeyStore keystore = null;

    /**
     * Truststore to fetch the public certificates of the remote server.
     */
    private KeyStore truststore = null;

    /**
     * @see SSLConfiguration#getKeyPair()
     */
    private KeyPair keyPair = null;

    public SSLConfiguration(final SSLConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * @return the factory instance to retrieve key managers, e.g. containing the private key, for SSL connections
     */
    public KeyManagerFactory getKeyManagerFactory() throws NoSuchAlgorithmException, KeyStoreException,
            UnrecoverableKeyException, IOException, CertificateException {
        // Built once per instance and cached, so later changes to the parameters have no effect.
        if (keyManagerFactory == null) {
            // The private key password falls back to the keystore password when it is null.
            char[] privateKeyPassword = getPrivateKeyPassword(getParameters().getPrivateKeyPassword(),
                    getParameters().getKeystorePassword());
            this.keyManagerFactory = KeyManagerFactory.getInstance(KEY_MANAGER_FACTORY_ALGORITHM);
            this.keyManagerFactory.init(loadKeystore(), privateKeyPassword);
        }
        return this.keyManagerFactory;
    }

    /**
     * @return the instance of the only key manager needed to establish the SSL
     *         connections; if a private key alias is configured, it is wrapped
     *         to choose the certificate based on that alias
     */
    public KeyManager getKeyManager() throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            CertificateException, IOException {
        KeyManagerFactory kmf = getKeyManagerFactory();
        KeyManager[] kms = kmf.getKeyManagers();
        // Exactly one manager is expected; any other count is treated as a configuration error.
        if (kms == null || kms.length != 1) {
            throw new InvalidConfigurationException("Expected exactly one KeyManager");
        } else {
            String alias = getParameters().getPrivateKeyAlias();
            KeyManager result;
            // only use the alias key manager, if a certificate alias is
            // configured and we have a x509 key manager
            if (StringUtils.isNotBlank(alias) && kms[0] instanceof X509KeyManager) {
                result = new AliasKeyManager((X509KeyManager) kms[0], alias);
            } else {
                result = kms[0];
            }
            return result;
        }
    }

    /**
     * @return the factory instance to retrieve trust managers, e.g. containing the needed certificate chains, for SSL connections
     */
    public TrustManagerFactory getTrustManagerFactory()
            throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        if (trustManagerFactory == null) {
            trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(loadTrustKeystore());
        }
        return trustManagerFactory;
    }

    /**
     * @return the instance of the only trust manager needed to establish the SSL connections, extract the needed certificate
     */
    public TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException, CertificateException,
            IOException {
        TrustManagerFactory tmf = getTrustManagerFactory();
        TrustManager[] tms = tmf.getTrustManagers();
        // Same rule as for key managers: anything but exactly one trust manager is rejected.
        if (tms == null || tms.length != 1) {
            throw new InvalidConfigurationException("Expected exactly one TrustManager");
        } else {
            return tms[0];
        }
    }

    /**
     * @return the keystore, containing the private key, certificate chains of this client needed to establish the SSL connection
     */
    public KeyStore loadKeystore() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException {
        // Cached so that the key manager factory and getKeyPair read the same keystore instance.
        if (keystore == null) {
            keystore = loadKeystore(getParameters().getKeystoreName(),
                    getParameters().getKeystoreFile(), getParameters().getKeystorePassword());
        }
        return keystore;
    }

    /**
     * @return the truststore, containing the certificates needed to verify the trust of the remote server when using the SSL connection
     */
    public KeyStore loadTrustKeystore() throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            IOException {
        // The truststore is loaded the same way as the keystore; its password must not be null.
        if (truststore == null) {
            truststore = loadKeystore(getParameters().getTruststoreName(),
                    getParameters().getTruststoreFile(), getParameters().getTruststorePassword());
        }
        return truststore;
    }

    /**
     * @return the key pair represented by the private key of the current SSL client and the public key of the first certificate in the chain
     */
    public KeyPair getKeyPair() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException,
            UnrecoverableKeyException {
        if (this.keyPair == null) {
            KeyStore keystore = loadKeystore();

            // The alias must name an entry with a certificate; otherwise an
            // InvalidConfigurationException is thrown.
            Certificate cert = keystore.getCertificate(getParameters().getPrivateKeyAlias());
            if (cert == null) {
                throw new InvalidConfigurationException(
                        "Private key with the alias '" + getParameters().getPrivateKeyAlias() + "' not found.");
            } else {
                PublicKey publicKey = cert.getPublicKey();
                char[] privateKeyPassword = getPrivateKeyPassword(getParameters().getPrivateKeyPassword(),
                        getParameters().getKeystorePassword());
                // getKey returns null for an entry without a key, so the pair may then hold no
                // private key.
                PrivateKey privateKey = (PrivateKey) keystore.getKey(getParameters().getPrivateKeyAlias(),
                        privateKeyPassword);
                this.keyPair = new KeyPair(publicKey, privateKey);
            }
        }
        return keyPair;
    }

    /**
     * Return the private key password. If the private key password is missing, the keystore password is used
     * instead. If both are missing, {@code null} is returned.
     */
    protected char[] getPrivateKeyPassword(final String privateKeyPassword, final String keystorePassword) {
        String result = privateKeyPassword;
        // Only null falls back; a blank private key password is used as given.
        if (result == null) {
            result = keystorePassword;
        }
        return result == null ? null : result.toCharArray();
    }

    protected SSLConfigurationParameters getParameters() {
        return this.parameters;
    }

    /**
     * @param keyStoreName
     *            human readable name of the keyStore
     * @param keystorePathAndFilename
     *            local file system or classpath resource for the keyStore
     * @param keyStorePassword
     *            internal password to open the keyStore
     *
     * @return the keystore identified by the given file and password
     *
     * @throws KeyStoreException
     *             the keystore could not be found or could not be read
     */
    public static KeyStore loadKeystore(final String keyStoreName, final String keystorePathAndFilename, final String keyStorePassword)
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        LOGGER.debug("Trying to load key store '{}'.", keyStoreName);

        // Always opened as JKS, whatever the file name or extension.
        KeyStore clientKeyStore = KeyStore.getInstance("JKS");
        InputStream keystoreAsStream = null;
        try {
            // The path must not be null; the same string serves as a file path first and as a
            // classpath resource second.
            File ksFile = new File(keystorePathAndFilename);
            // An existing file wins over a classpath resource of the same name.
            if (ksFile.exists()) {
                try {
                    keystoreAsStream = new FileInputStream(ksFile);
                } catch (FileNotFoundException e) {
                    LOGGER.error("Could not read keystore file '" + keystorePathAndFilename + "'!", e);
                    throw new KeyStoreException("Could not read keystore file '" + keystorePathAndFilename + "'!", e);
                }
                LOGGER.info("Keystore '{}' in file '{}' found, trying to load...", keyStoreName,
                        keystorePathAndFilename);
            } else {
                // The name is resolved by the class loader, relative to the classpath root.
                keystoreAsStream = SSLConfiguration.class.getClassLoader().getResourceAsStream(keystorePathAndFilename);
                if (keystoreAsStream == null) {
                    LOGGER.error("Could not load the keystore '{}' at path '{}' from classpath.", keyStoreName,
                            keystorePathAndFilename);
                    throw new KeyStoreException("Could not load the keystore '" + keyStoreName + "' at path '"
                            + keystorePathAndFilename + "' from classpath.");
                }
                LOGGER.info("Keystore '{}' in classpath file '{}' found, trying to load...", keyStoreName,
                        keystorePathAndFilename);
            }

            // keyStorePassword must not be null, since toCharArray is called on it.
            clientKeyStore.load(keystoreAsStream, keyStorePassword.toCharArray());
        } finally {
            // The stream is null when no source was opened; otherwise it is closed even if load
            // fails.
            if (keystoreAsStream != null) {
                keystoreAsStream.close();
            }
        }

        return clientKeyStore;
    }
}
