/*
 * Supplies names, file locations and passwords for a keystore, its private key alias, and a
 * truststore.
 */
package de.sollavex.pubx.commons.pki;

public interface SSLConfigurationParameters {
    String getKeystoreName();

    String getKeystoreFile();

    String getKeystorePassword();

    String getPrivateKeyAlias();

    String getPrivateKeyPassword();

    String getTruststoreName();

    String getTruststoreFile();

    String getTruststorePassword();
}
