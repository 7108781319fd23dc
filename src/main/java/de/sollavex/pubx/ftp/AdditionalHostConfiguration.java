package de.sollavex.pubx.ftp;

import de.sollavex.pubx.commons.pki.SSLConfigurationParameters;

/**
 * Additional params that might be needed to connect at the server
 */
public interface AdditionalHostConfiguration {
	/**
	 * A name for that description
	 */
	public String getName();
	
	/**
	 * The proxy host for communication with a proxy
	 */
	public String getProxyHost();
	
	/**
	 * The proxy port for communication with a proxy
	 */
	public Integer getProxyPort();
	
	/**
	 * The username for login at a proxy
	 * @return username for proxy or <code>null</code> if no login at proxy is required
	 */
	public String getProxyUsername();
	
	/**
	 * The password for login at a proxy
	 */
	public String getProxyPassword();
	
	/**
	 * The FTP entryParserKey to be used. There are the following well known values:
	 * <ul>
	 *  <li>UNIX: System using Unix like folder listing</li>
	 *  <li>VMS: System like VMS system folder listing</li>
	 *  <li>WINDOWS: System like Windows system folder listing</li>
	 *  <li>OS2: System like Microsoft OS/2 System folder listing</li>
	 *  <li>OS400: System like IBM OS/400 system folder listing</li>
	 *  <li>NETWARE: System like Netware server</li>
	 *  <li>MVS: System like M.V.S system folder listing</li>
	 *  <li><null>: Auto detect type. Supported Server types are Unix, VMS, Windows and OS/2</li>
	 * </ul>
	 */
	public String getFtpEntryParserKey();
	
	/**
	 * If FTPS: Enabled cipher suites. Use this only, if you know what you are doing! The default enabled suites are already highly save.
	 * @return array of enabled cipher suites or <code>null</code> if there are no restrictions. 
	 */
	public String[] getFtpsEnabledCipherSuites();

	/**
	 * If FTPS: Enabled protocols. Use this only, if you know what you are doing! The default enabled protocol suites are already highly save.
	 * @return array of enabled protocols or <code>null</code> if there are no restrictions. 
	 */
	public String[] getFtpsEnabledProtocols();
	
	/**
	 * If FTPS: is client authentification by a certificate requested?
	 * @return <code>true</code> if client should present a client certificate on demand
	 */
	public boolean isFtpsClientAuthEnabled();
	
	/**
	 * If FTPS + client authentification is <code>true</code>: the filename of the PKCS12 based identity keystore (must contain one valid private key with matching one pubic key certificate)
	 */
	public String getFtpsClientAuthKeystoreFile();

	/**
	 * If FTPS + client authentification is <code>true</code>: the password for the keystore
	 */
	public String getFtpsClientAuthKeystorePassword();
	
	/**
	 * If FTPS + client authentification is <code>true</code>: the key alias to be used to send a client authentification. If not set and the keystore contains exactly one private key, it will be used.
	 */
	public String getFtpsClientAuthPrivateKeyAlias();
	
	/**
	 * If FTPS + client authentification is <code>true</code>: the private key password for the keystore
	 */
	public String getFtpsClientAuthPrivateKeyPassword();
	
	/**
	 * If FTPS + client authentification is <code>true</code>: the filename of the JKS based trust keystore for trusting server/others sending a client certificate
	 */
	public String getFtpsClientTruststoreFile();
	
	/**
	 * If FTPS + client authentification is <code>true</code>: the password for the truststore keystore
	 */
	public String getFtpsClientTruststorePassword();

	/**
	 * SSL specific params
	 */
	public SSLConfigurationParameters getSSLConfigurationParameters();
	
	/**
	 * If FTPS: the value to be used for the PROT command.
	 */
	public String getFtpsClientPROT();
	
	/**
	 * If FTPS: the size, in bytes, of the buffers used for data transport for the FTP connection (PBSZ).
	 *  Set to '0' for buffer of unspecified size
	 */
	public Integer getFtpsClientPBSZ();
	
	/**
	 * If SFTP: path at local filesystem for a public key so to use this with the additional host configuration. Might be <code>null</code> if password should be used.
	 */
	public String getSftpAdditionalServerHostKey();
	
	/**
	 * If SFTP: if a single allowed alorithm."<algorithm>" is allowed or null if default
	 */
	public String getSftpAdditionalPubkeyAcceptedAlgorithm();
}
