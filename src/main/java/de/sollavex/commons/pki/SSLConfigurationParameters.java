package de.sollavex.commons.pki;

/**
 * The parameters needed to establish a secured TLS connection.
 * <dl>
 *     <dt>KeyStore</dt>
 *     <dd>Contains the own certificates with their private keys, protected by the keystore password.</dd>
 *     <dt>TrustStore</dt>
 *     <dd>Contains the certificates of other parties which are trusted.</dd>
 *     <dt>Private Key</dt>
 *     <dd>
 *     Contains alias (name) for the certificate (private key). If only single certificate with key on keystore then it's created by keytool instrument
 *     (examples are mycert, cert and server). When wildcard certificate used it will be called by domain (like example.com).
 *     </dd>
 *     <dt>Private Key Password</dt>
 *     <dd>Defines password for the key (certificate). Certificate is defined for given alias and it has separate private password.</dd>
 *
 * </dl>
 */
public interface SSLConfigurationParameters {

    /**
     * Gets the Keystore name to be loaded. This is used to identify the Keystore in log messages.
     */
    String getKeystoreName();

    /**
     * Gets the Keystore file (file system path or classpath resource) to be loaded.
     */
    String getKeystoreFile();

    /**
     * Gets the optional Keystore password. Can be null.
     */
    String getKeystorePassword();

    /**
     * The name by which the private key can found in the keystore. Is optional,
     * but recommended.
     *
     * @return the alias of the private key. Maybe null or an empty string (used when no
     * Alias is used).
     */
    String getPrivateKeyAlias();

    /**
     * Gets the password of the private key. The password of a private key can be different from the password of
     * the key store. When null, the keyStorePassword is used.
     */
    String getPrivateKeyPassword();

    /**
     * Gets the truststore (optional) to be loaded. This is used to identify the Truststore in log messages.
     */
    String getTruststoreName();

    /**
     * Gets the truststore file (optional, file system path or classpath resource) to be loaded.
     */
    String getTruststoreFile();

    /**
     * Gets the truststore password. Can be null.
     */
    String getTruststorePassword();

    /**
     * If this property returns true, all received certificates are trusted, even if a truststore file is configured.
     * Do not use this in production environments (... well, you can do that, but be aware of the security implications!)
     * <p>
     * This is useful if the certificates are changed often/short living and the trust store is not updated with the new
     * certificates.
     */
    boolean isTrustAll();
}
