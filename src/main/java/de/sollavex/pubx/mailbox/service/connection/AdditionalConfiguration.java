/*
 * Builds the extra settings of one file-transfer host connection: proxy, inbound and outbound
 * paths, transfer flags, FTPS cipher, protocol and client-auth material, and SFTP extras. Values
 * are layered. Property lookups through ConfigurationUtil on the MessageSource come first, with
 * built-in defaults. For a MailboxConnection, non-blank additional-data values then override them.
 * Each layer ends with verifyFtps, so each must be consistent on its own. Per-transaction out
 * paths and file name patterns are resolved on demand. getSSLConfigurationParameters exposes the
 * FTPS fields as a live view.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.spring.util.ConfigurationUtil;
import de.sollavex.pubx.commons.pki.SSLConfigurationParameters;
import de.sollavex.pubx.ftp.AdditionalHostConfiguration;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxConnection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.MessageSource;

/**
 * Represents all additional properties of a host connection. Sourced from the
 * properties and the additional data of a mailbox connection. Takes care of some
 * defaults too.
 */
@Getter
@Setter
public class AdditionalConfiguration implements AdditionalHostConfiguration
{

   /**
    * Property keys for the proxy, read in setProxyFromProps; the connection's additional data can
    * replace all four values afterwards.
    */
   private static final String PROPERTY_NAME_PROXY_HOST = "proxyHost";

   private static final String PROPERTY_NAME_PROXY_PORT = "proxyPort";

   private static final String PROPERTY_NAME_PROXY_USERNAME = "proxyUsername";

   private static final String PROPERTY_NAME_PROXY_PASSWORD = "proxyPassword";

   /**
    * Read from properties as arrays through getProperties; from connection additional data they
    * arrive as one comma-separated string that split breaks up.
    */
   private static final String PROPERTY_NAME_FTPS_ENABLED_CIPHER_SUITES = "ftpsEnabledCipherSuites";
   
   private static final String PROPERTY_NAME_FTPS_ENABLED_PROTOCOLS = "ftpsEnabledProtocols";
   
   /**
    * Enables client authentication for FTPS. If enabled, the keystore file, the
    * private key alias and the truststore file are required.
    */
   private static final String PROPERTY_NAME_FTPS_CLIENT_AUTH_ENABLED = "ftpsClientAuthEnabled";
   /**
    * The keystore file, key alias and truststore file are the three values verifyFtps requires
    * when client auth is on; the three passwords default to an empty string, not null.
    */
   private static final String PROPERTY_NAME_FTPS_CLIENT_AUTH_KEYSTORE_FILE = "ftpsClientAuthKeystoreFile";
   private static final String PROPERTY_NAME_FTPS_CLIENT_AUTH_KEYSTORE_PASSWORD = "ftpsClientAuthKeystorePassword";
   private static final String PROPERTY_NAME_FTPS_CLIENT_AUTH_PRIVATE_KEY_ALIAS = "ftpsClientAuthPrivateKeyAlias";
   private static final String PROPERTY_NAME_FTPS_CLIENT_AUTH_PRIVATE_KEY_PASSWORD = "ftpsClientAuthPrivateKeyPassword";
   private static final String PROPERTY_NAME_FTPS_CLIENT_TRUSTSTORE_FILE = "ftpsClientTruststoreFile";
   private static final String PROPERTY_NAME_FTPS_CLIENT_TRUSTSTORE_PASSWORD = "ftpsClientTruststorePassword";
   /**
    * PBSZ is read as an Integer and PROT as a String; both stay null unless a property or
    * additional data supplies them.
    */
   private static final String PROPERTY_NAME_FTPS_CLIENT_PBSZ = "ftpsClientPBSZ";
   private static final String PROPERTY_NAME_FTPS_CLIENT_PROT = "ftpsClientPROT";

   /**
    * pathsIn and pathOut both default to defaultPath; pathOut is also looked up with a bracketed
    * document type suffix, for example "pathOut[order]", in getOutPath.
    */
   private static final String PROPERTY_NAME_PATHS_IN = "pathsIn";
   private static final String PROPERTY_NAME_ALTERNATIVE_PATH_HANDLING = "alternativePathHandling";
   private static final String PROPERTY_NAME_PATH_OUT = "pathOut";

   /**
    * Also looked up in the bracketed form "fileNamePatternOut[documentType]" by
    * getOutFileNamePattern.
    */
   private static final String PROPERTY_NAME_FILE_OUT_PATTERN = "fileNamePatternOut";

   /**
    * Defaults to true when the property is absent, so downloaded files are flagged for deletion
    * unless configured otherwise.
    */
   private static final String PROPERTY_NAME_DELETE_DOWNLOADED_FILES = "deleteDownloadedFiles";

   private static final String PROPERTY_NAME_FTP_ENTRY_PARSER_KEY = "ftpEntryParserKey";

   private static final String PROPERTY_NAME_UNZIP_DOWNLOADED_FILES = "unzipDownloadedFiles";

   /**
    * Defaults to true when absent.
    */
   private static final String PROPERTY_BINARY_MODE = "binaryMode";
   
   private static final String PROPERTY_NAME_SFTP_ADDITIONAL_SERVER_HOST_KEY = "sftpAdditionalServerHostKey";
   
   private static final String PROPERTY_NAME_SFTP_ADDITIONAL_PUBKEY_ACCEPTED_ALGORITHM = "sftpAdditionalPubkeyAcceptedAlgorithm";

   /**
    * Host of the connection, or the name given to the first constructor; used as a suffix of the
    * truststore and keystore names.
    */
   private final String name;
   /**
    * The connection's path, or null for the name-only constructor; it is the default for pathsIn
    * and pathOut and becomes the first in-path when the connection lists pull paths.
    */
   private final String defaultPath;
   /**
    * Kept after construction because the out-path and pattern getters do property lookups on every
    * call.
    */
   private final MessageSource props;
   /**
    * Filled with one entry per BusinessTransactionType only by the connection constructor, where
    * entries may be null; both maps stay empty for the name-only constructor, so lookups go
    * straight to the fallbacks.
    */
   private final Map<BusinessTransactionType, String> outPathMap = new HashMap<>();
   private final Map<BusinessTransactionType, String> outFileNamePatternMap = new HashMap<>();

   private String proxyHost;
   /**
    * Integer so that null can mean that no port is configured.
    */
   private Integer proxyPort;
   private String proxyUsername;
   private String proxyPassword;
   private String ftpEntryParserKey;
   
   /**
    * Null when neither properties nor additional data supply a value.
    */
   private String[] ftpsEnabledCipherSuites;
   private String[] ftpsEnabledProtocols;
   private boolean ftpsClientAuthEnabled;
   private String ftpsClientAuthKeystoreFile;
   private String ftpsClientAuthKeystorePassword;
   private String ftpsClientAuthPrivateKeyAlias;
   private String ftpsClientAuthPrivateKeyPassword;
   private String ftpsClientTruststoreFile;
   private String ftpsClientTruststorePassword;
   private Integer ftpsClientPBSZ;
   private String ftpsClientPROT;
   
   private String sftpAdditionalServerHostKey;
   private String sftpAdditionalPubkeyAcceptedAlgorithm;

   /**
    * After setValuesFromProps this holds at least one element, which may be null.
    */
   private String[] inPaths;
   private boolean alternativePathHandling;
   private String outPath;
   private String outFileNamePattern;
   private boolean deleteInFiles;
   private boolean unzipInFiles;
   private boolean binaryMode;

   /**
    * Constructor which will provide reasonable defaults.
    * 
    * @param name
    *           the name.
    * @param props
    *           the properties.
    */
   public AdditionalConfiguration( final String name, final MessageSource props )
   {
      // Used when there is no connection: nothing supplies proxy defaults and defaultPath is null.
      this.name = name;
      this.props = props;

      // Must be assigned before setValuesFromProps, which reads getDefaultPath() for the pathsIn
      // and pathOut defaults.
      this.defaultPath = null;
      // All proxy defaults are null, so only properties can set a proxy here.
      setProxyFromProps( props, null, null, null, null );
      setValuesFromProps( props );
   }

   /**
    * Constructor.
    * 
    * @param props
    *           the {@link MessageSource properties} to be used as helper to retrieve specific configuration values and provide reasonable defaults.
    * @param connection
    *           the connection of which the host configuration is.
    */
   public AdditionalConfiguration( final MessageSource props, final MailboxConnection connection )
   {
      // The host doubles as the configuration name, which ends up in the truststore and keystore
      // names.
      this.name = connection.getHost();
      this.props = props;
      // Assigned before the property pass for the same reason as in the other constructor: the
      // in-path and out-path defaults come from it.
      this.defaultPath = connection.getPath();

      // The connection's port, username and password serve as defaults for the proxy properties,
      // for example proxyPort falls back to the connection port when the property is absent; the
      // proxy host has no default.
      setProxyFromProps( props, null, connection.getPort(), connection.getUsername(), connection.getPassword() );
      setValuesFromProps( props );

      // Runs after the property pass so that a proxy host in additional data overrides the
      // property-derived proxy; without one, the property values stay.
      setProxyFromConnection( connection, connection.getPort(), connection.getUsername(), connection.getPassword() );
      // Runs last so non-blank additional data wins over properties; its own verifyFtps checks the
      // merged result.
      setValuesFromConnection( connection );
   }

   /**
    * Evaluates the out-path for a given {@link BusinessTransactionType}. If no out-path is specified explicitly for it, the out-path
    * property for the document type is used, falling back to the default {@link #getOutPath() out-path}.
    * 
    * @param transactionType
    *           the {@link BusinessTransactionType} to find the out-path
    *           for.
    * @param documentType
    *           the document type used for the fallback property.
    * @return the value of the property.
    */
   public String getOutPath( final BusinessTransactionType transactionType, final String documentType )
   {
      // Blank counts as absent. Example: with no entry for the type and documentType "order", the
      // property "pathOut[order]" is used, else outPath, which itself came from pathOut or
      // defaultPath.
      String result = this.outPathMap.get( transactionType );
      if ( StringUtils.isBlank( result ) )
         result = ConfigurationUtil.getProperty( getProps(), PROPERTY_NAME_PATH_OUT + "[" + documentType + "]", getOutPath() );
      return result;
   }

   /**
    * Evaluates the out file name pattern for a given {@link BusinessTransactionType}. If no pattern is specified explicitly for it, the
    * pattern property for the document type is used, falling back to the default {@link #getOutFileNamePattern() pattern}.
    * 
    * @param transactionType
    *           the {@link BusinessTransactionType} to find the file name pattern
    *           for.
    * @param documentType
    *           the document type used for the fallback property.
    * @return the value of the property.
    */
   public String getOutFileNamePattern( final BusinessTransactionType transactionType, final String documentType )
   {
      // Same three-step fallback as getOutPath; the final default may already have been overridden
      // by the unqualified push pattern from additional data.
      String result = this.outFileNamePatternMap.get( transactionType );
      if ( StringUtils.isBlank( result ) )
         result = ConfigurationUtil.getProperty( getProps(), PROPERTY_NAME_FILE_OUT_PATTERN + "[" + documentType + "]", getOutFileNamePattern() );
      return result;
   }
   
   /**
    * Sets the enabled FTPS cipher suites from a comma-separated list.
    */
   public void setFtpsEnabledCipherSuitesList(final String ftpsEnabledCipherSuites)
   {
      // No trimming is done, so "a, b" yields "a" and " b".
      setFtpsEnabledCipherSuites(split(ftpsEnabledCipherSuites));
   }

   /**
    * Sets the enabled FTPS protocols from a comma-separated list.
    */
   public void setFtpsEnabledProtocolsList(final String ftpsEnabledProtocols)
   {
      setFtpsEnabledProtocols(split(ftpsEnabledProtocols));
   }
   
   /**
    * Each of the four properties falls back to the matching argument when absent.
    */
   private void setProxyFromProps( final MessageSource props, final String defaultProxyHost, final Integer defaultProxyPort, final String defaultProxyUser,
                                   final String defaultProxyPassword )
   {
      setProxyHost( ConfigurationUtil.getProperty( props, PROPERTY_NAME_PROXY_HOST, defaultProxyHost ) );
      setProxyPort( ConfigurationUtil.getProperty( props, PROPERTY_NAME_PROXY_PORT, defaultProxyPort ) );
      setProxyUsername( ConfigurationUtil.getProperty( props, PROPERTY_NAME_PROXY_USERNAME, defaultProxyUser ) );
      setProxyPassword( ConfigurationUtil.getProperty( props, PROPERTY_NAME_PROXY_PASSWORD, defaultProxyPassword ) );
   }

   private void setProxyFromConnection( final MailboxConnection connection, final Integer defaultProxyPort, final String defaultProxyUser,
                                        final String defaultProxyPassword )
   {
      // Only a non-blank proxy host in additional data triggers this pass; then all four proxy
      // values are rewritten, replacing what the properties set. The casts throw
      // ClassCastException if the stored values are not String or Integer.
      String proxyHost = (String) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_FTP_PROXY_HOST );
      if ( StringUtils.isNotBlank( proxyHost ) )
      {
         setProxyHost( proxyHost );

         // A missing port falls back to the connection's port passed in by the constructor, not to
         // the proxyPort property.
         Integer proxyPort = (Integer) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_FTP_PROXY_PORT );
         if ( proxyPort != null )
            setProxyPort( proxyPort );
         else
            setProxyPort( defaultProxyPort );

         // The password is only taken from additional data when a username is present there too.
         String proxyUsername = (String) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_FTP_PROXY_USERNAME );
         if ( StringUtils.isNotBlank( proxyUsername ) )
         {
            setProxyUsername( proxyUsername );

            String proxyPassword = (String) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_FTP_PROXY_PASSWORD );
            if ( StringUtils.isNotBlank( proxyPassword ) )
               setProxyPassword( proxyPassword );
            else
               setProxyPassword( defaultProxyPassword );
         }
         else
         {
            // Without a proxy username in additional data, user and password revert to the
            // connection's credentials even if proxy properties had set them.
            setProxyUsername( defaultProxyUser );
            setProxyPassword( defaultProxyPassword );
         }
      }
   }

   private void setValuesFromProps( final MessageSource props )
   {
      // The array default is the single defaultPath; an empty or null result is replaced by a
      // one-element array holding null, so inPaths always has one entry.
      String[] inPathsFromProperties = ConfigurationUtil.getProperties( props, PROPERTY_NAME_PATHS_IN, getDefaultPath() );
      if (inPathsFromProperties == null || inPathsFromProperties.length == 0)
    	  inPathsFromProperties = new String[] { null };
      setInPaths( inPathsFromProperties );
      // Defaults applied when properties are absent: out path is defaultPath, pattern and parser
      // key null, alternative handling false, delete true, unzip false, binary mode true.
      setOutPath( ConfigurationUtil.getProperty( props, PROPERTY_NAME_PATH_OUT, getDefaultPath() ) );
      setOutFileNamePattern( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FILE_OUT_PATTERN, (String) null ) );
      setAlternativePathHandling( ConfigurationUtil.getProperty( props, PROPERTY_NAME_ALTERNATIVE_PATH_HANDLING, false ) );
      setDeleteInFiles( ConfigurationUtil.getProperty( props, PROPERTY_NAME_DELETE_DOWNLOADED_FILES, true ) );
      setFtpEntryParserKey( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTP_ENTRY_PARSER_KEY, (String) null ) );
      setUnzipInFiles( ConfigurationUtil.getProperty( props, PROPERTY_NAME_UNZIP_DOWNLOADED_FILES, false ) );
      setBinaryMode( ConfigurationUtil.getProperty( props, PROPERTY_BINARY_MODE, true ) );
      // Stay null when absent.
      setFtpsEnabledCipherSuites( ConfigurationUtil.getProperties( props, PROPERTY_NAME_FTPS_ENABLED_CIPHER_SUITES, null ) );
      setFtpsEnabledProtocols( ConfigurationUtil.getProperties( props, PROPERTY_NAME_FTPS_ENABLED_PROTOCOLS, null ) );
      setFtpsClientAuthEnabled( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_AUTH_ENABLED, false ) );
      setFtpsClientAuthKeystoreFile( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_AUTH_KEYSTORE_FILE, (String) null ) );
      // Passwords default to "", so they are never null after this pass.
      setFtpsClientAuthKeystorePassword( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_AUTH_KEYSTORE_PASSWORD, "" ) );
      setFtpsClientAuthPrivateKeyAlias( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_AUTH_PRIVATE_KEY_ALIAS, (String) null ) );
      setFtpsClientAuthPrivateKeyPassword( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_AUTH_PRIVATE_KEY_PASSWORD, "" ) );
      setFtpsClientTruststoreFile( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_TRUSTSTORE_FILE, (String) null ) );
      setFtpsClientTruststorePassword( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_TRUSTSTORE_PASSWORD, "" ) );
      setFtpsClientPBSZ( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_PBSZ, (Integer) null ) );
      setFtpsClientPROT( ConfigurationUtil.getProperty( props, PROPERTY_NAME_FTPS_CLIENT_PROT, (String) null ) );
      setSftpAdditionalServerHostKey(ConfigurationUtil.getProperty( props, PROPERTY_NAME_SFTP_ADDITIONAL_SERVER_HOST_KEY, (String)null));
      setSftpAdditionalPubkeyAcceptedAlgorithm(ConfigurationUtil.getProperty( props, PROPERTY_NAME_SFTP_ADDITIONAL_PUBKEY_ACCEPTED_ALGORITHM, (String)null));

      // Throws already here if the properties alone enable client auth without the required files
      // and alias, before additional data could supply them.
      verifyFtps();
   }

   private void setValuesFromConnection( final MailboxConnection connection )
   {
      // When pull paths exist, they replace the property-derived in-paths, with defaultPath
      // inserted first. Example: defaultPath "/in" and pull paths ["/a", "/b"] give ["/in", "/a",
      // "/b"]; a null defaultPath gives a null first element.
      List<String> inPaths = connection.getAddDataValues( AddDataAttributeMailboxConnection.FILE_PULL_PATH );
      if ( inPaths != null && !inPaths.isEmpty() )
      {
         inPaths.add( 0, getDefaultPath() );
         setInPaths( inPaths.toArray( new String[0] ) );
      }

      // The unqualified push pattern becomes the fallback used by getOutFileNamePattern.
      conditionalSet( this::setOutFileNamePattern, connection, AddDataAttributeMailboxConnection.FILE_PUSH_FILE_NAME_PATTERN );

      // Every enum constant gets an entry, qualified by its name; missing values are stored as
      // null and treated as absent by the getters through isBlank.
      for ( BusinessTransactionType type : BusinessTransactionType.values() )
      {
         this.outPathMap.put( type, (String) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_PUSH_PATH, type.name() ) );
         this.outFileNamePatternMap.put( type, (String) connection.getAddDataValue( AddDataAttributeMailboxConnection.FILE_PUSH_FILE_NAME_PATTERN, type.name() ) );
      }

      // Each value is only set when present and, for strings, non-blank, so property values
      // survive otherwise; stored types must match the setter parameter, for example Boolean for
      // the flags.
      conditionalSet( this::setAlternativePathHandling, connection, AddDataAttributeMailboxConnection.FILE_PULL_ALTERNATIVE_PATH_HANDLING );
      conditionalSet( this::setDeleteInFiles, connection, AddDataAttributeMailboxConnection.FILE_PULL_DELETE_DOWNLOADED_FILES );
      conditionalSet( this::setFtpEntryParserKey, connection, AddDataAttributeMailboxConnection.FILE_PULL_FTP_ENTRY_PARSER_KEY );
      conditionalSet( this::setUnzipInFiles, connection, AddDataAttributeMailboxConnection.FILE_PULL_UNZIP_DOWNLOADED_FILES );
      conditionalSet( this::setBinaryMode, connection, AddDataAttributeMailboxConnection.FILE_PULL_FTP_BINARY_MODE );
      // These two go through the list setters because additional data holds a comma-separated
      // string rather than an array.
      conditionalSet( this::setFtpsEnabledCipherSuitesList, connection, AddDataAttributeMailboxConnection.FILE_FTPS_ENABLED_CIPHER_SUITES );
      conditionalSet( this::setFtpsEnabledProtocolsList, connection, AddDataAttributeMailboxConnection.FILE_FTPS_ENABLED_PROTOCOLS );
      conditionalSet( this::setFtpsClientAuthEnabled, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_AUTH_ENABLED );
      conditionalSet( this::setFtpsClientAuthKeystoreFile, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_AUTH_KEYSTORE_FILE );
      conditionalSet( this::setFtpsClientAuthKeystorePassword, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_AUTH_KEYSTORE_PASSWORD );
      conditionalSet( this::setFtpsClientAuthPrivateKeyAlias, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_AUTH_PRIVATE_KEY_ALIAS );
      conditionalSet( this::setFtpsClientAuthPrivateKeyPassword, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_AUTH_PRIVATE_KEY_PASSWORD );
      conditionalSet( this::setFtpsClientTruststoreFile, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_TRUSTSTORE_FILE );
      conditionalSet( this::setFtpsClientTruststorePassword, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_TRUSTSTORE_PASSWORD );
      conditionalSet( this::setFtpsClientPBSZ, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_PBSZ );
      conditionalSet( this::setFtpsClientPROT, connection, AddDataAttributeMailboxConnection.FILE_FTPS_CLIENT_PROT );
      conditionalSet( this::setSftpAdditionalServerHostKey, connection, AddDataAttributeMailboxConnection.FILE_SFTP_ADDITIONAL_SERVER_HOST_KEY );
      conditionalSet( this::setSftpAdditionalPubkeyAcceptedAlgorithm, connection, AddDataAttributeMailboxConnection.FILE_SFTP_ADDITIONAL_PUBKEY_ACCEPTED_ALGORITHM );
      
      // Checks the merged values.
      verifyFtps();
   }

   /**
    * Assembles an {@link SSLConfigurationParameters}-object for this
    * {@link AdditionalConfiguration}.
    * 
    * @return the assembled {@link SSLConfigurationParameters}-object for this
    *         {@link AdditionalConfiguration}
    */
   public SSLConfigurationParameters getSSLConfigurationParameters()
   {
      // Each method reads the current getters on every call, so changes made through setters
      // afterwards are reflected in this view.
      return new SSLConfigurationParameters()
      {
         @Override
         public String getTruststoreName()
         {
            // Example: name "hostA" gives "truststore-hostA"; a blank or null name gives
            // "truststore".
            String result = "truststore";
            if (StringUtils.isNotBlank(getName())) {
               result = result + "-" + getName();
            }
            return result;
         }
         
         @Override
         public String getTruststoreFile()
         {
            return getFtpsClientTruststoreFile();
         }
         
         @Override
         public String getTruststorePassword()
         {
            return getFtpsClientTruststorePassword();
         }
         
         @Override
         public String getKeystoreName()
         {
            // Same naming scheme as the truststore, with the "keystore" prefix.
            String result = "keystore";
            if (StringUtils.isNotBlank(getName())) {
               result = result + "-" + getName();
            }
            return result;
         }
         
         @Override
         public String getKeystoreFile()
         {
            return getFtpsClientAuthKeystoreFile();
         }
         
         @Override
         public String getKeystorePassword()
         {
            return getFtpsClientAuthKeystorePassword();
         }
         
         @Override
         public String getPrivateKeyAlias()
         {
            return getFtpsClientAuthPrivateKeyAlias();
         }
         
         @Override
         public String getPrivateKeyPassword()
         {
            return getFtpsClientAuthPrivateKeyPassword();
         }
      };
   }
   
   /**
    * Throws InvalidConfigurationException when client auth is enabled and any of the keystore
    * file, key alias or truststore file is blank; the passwords are not checked here.
    */
   private void verifyFtps()
   {
	   if (isFtpsClientAuthEnabled() && 
			   (StringUtils.isBlank(getFtpsClientAuthKeystoreFile()) || StringUtils.isBlank(getFtpsClientAuthPrivateKeyAlias()) || StringUtils.isBlank(getFtpsClientTruststoreFile())))
		   throw new InvalidConfigurationException("If '{}' is enabled, we need '{}', '{}' and '{}' and the passwords.", new Serializable[] { PROPERTY_NAME_FTPS_CLIENT_AUTH_ENABLED, PROPERTY_NAME_FTPS_CLIENT_AUTH_KEYSTORE_FILE, PROPERTY_NAME_FTPS_CLIENT_AUTH_PRIVATE_KEY_ALIAS, PROPERTY_NAME_FTPS_CLIENT_TRUSTSTORE_FILE });
   }

   /**
    * The cast is unchecked and erased, so a stored value whose type does not match the setter
    * parameter only fails with ClassCastException inside accept.
    */
   private static <TObject> void conditionalSet( final Consumer<TObject> consumer, final MailboxConnection connection, final AddDataAttributeMailboxConnection attribute )
   {
      @SuppressWarnings( "unchecked" )
      TObject value = (TObject) connection.getAddDataValue( attribute );
      // Non-String values are passed on whenever they are non-null; strings only when they contain
      // non-whitespace text.
      if ( value != null )
         if ( !( value instanceof String ) || ( value != null && StringUtils.isNotBlank( (String) value ) ) )
            consumer.accept( value );
   }

   /**
    * Null or whitespace-only input gives an empty array; otherwise String.split keeps the spaces
    * around items and drops trailing empty items, so "a,b," gives ["a", "b"] and "a,,b" gives
    * ["a", "", "b"].
    */
   private static String[] split( final String list )
   {
      String[] result = new String[]
      {};
      if ( list != null && list.trim().length() > 0 )
         result = list.split( "," );
      return result;
   }

}
