package de.sollavex.pubx.model.enums.adddata;

import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataBaseClassType;

/** {@link AddData} fields for {@link AddDataBaseClass#MAILBOX_CONNECTION} */
public enum AddDataAttributeMailboxConnection implements AddDataAttribute<AddDataAttributeMailboxConnection> {
    /** Sequenz für die NEXT(SEQUENCENAME).VALUE für die ORDER Sequenz */
    LEGACY_ORDER_SEQUENCE(String.class, true, false),
    /** Sequenz für die NEXT(SEQUENCENAME).VALUE für die ORDER_LINE Sequenz */
    LEGACY_ORDER_LINE_SEQUENCE(String.class, true, false),
    /** Gibt an ob ORDER-&gt;RETAILER_ORDER_REF und RETAILER_ORDERLINE_REF zwingend sind */
    LEGACY_ORDER_RETAILER_REF_REQUIRED(Boolean.class),
    /** Maximale Anzahl Order-Datensätze die gleichzeitig importiert werden sollen. */
    LEGACY_ORDER_MAX_RECORDS(Integer.class),
    /** Maximale Anzahl Orderstatus-Datensätze die gleichzeitig importiert werden sollen. */
    LEGACY_ORDERSTATUS_MAX_RECORDS(Integer.class),
    /** Wenn true, dann werden die Orderstatus-Updates nicht über Order-Reference, sondern über ISBN zugeordnet */
    LEGACY_ORDERSTATUS_NO_ORDER_REF_WHEN_ISBN(Boolean.class),
    /** Sequenz für die NEXT(SEQUENCENAME).VALUE für die Orderstatus-Abfrage */
    LEGACY_ORDERSTATUS_QUERY_SEQUENCE(String.class, true, false),
    /** Maximale Anzahl Product-Price-Inquiry-Datensätze die gleichzeitig importiert werden sollen. */
    LEGACY_PPI_MAX_RECORDS(Integer.class),
    /** Gibt an ob bei PPIs davon ausgegangen werden soll, dass die Prices bereits Pro Stueck (statt Pro Pack) sind */
    LEGACY_PPI_MODIFIED_PP(Boolean.class),
    /** Syntax: correct that in => correct that out (regex enabled) */
    LEGACY_PPI_CURRENCY_CORRECTION(String.class, true, true),
    /** Sequenz für die NEXT(SEQUENCENAME).VALUE für die PPI Sequenz */
    LEGACY_PPI_QUERY_SEQUENCE(String.class, true, false),
    /** Das Prefix das vor einem EXTERNAL_ORDERREF steht im Orderstatus. */
    SOAP_ORDERSTATUS_EXTERNAL_ORDERREF_PREFIX(String.class),
    /** Gibt an ob für dieses System das SOAP-Logging verwendet werden soll. */
    SOAP_LOGGING_ENABLED(Boolean.class),
    /** Gibt an ob für dieses System die SOAP-Validation verwendet werden soll. */
    SOAP_VALIDATION_ENABLED(Boolean.class),
    /** Host des FTP Proxys */
    FILE_FTP_PROXY_HOST,
    /**
     * The port is stored as Integer, while host, username and password around it take the String
     * default.
     */
    FILE_FTP_PROXY_PORT(Integer.class),
    FILE_FTP_PROXY_USERNAME,
    FILE_FTP_PROXY_PASSWORD,
    /** comma separated list */
    FILE_FTPS_ENABLED_CIPHER_SUITES,
    /** comma separated list of protocols, e.g. TLSv1.2,TLSv1.3 */
    FILE_FTPS_ENABLED_PROTOCOLS,
    /** True, wenn auch der Client sich authentifizieren soll. */
    FILE_FTPS_CLIENT_AUTH_ENABLED(Boolean.class),
    /**
     * The keystore, truststore and private key entries below are argument-less constants: unique
     * Strings, not indexed.
     */
    FILE_FTPS_CLIENT_AUTH_KEYSTORE_FILE,
    FILE_FTPS_CLIENT_AUTH_KEYSTORE_PASSWORD,
    FILE_FTPS_CLIENT_AUTH_PRIVATE_KEY_ALIAS,
    FILE_FTPS_CLIENT_AUTH_PRIVATE_KEY_PASSWORD,
    FILE_FTPS_CLIENT_TRUSTSTORE_FILE,
    FILE_FTPS_CLIENT_TRUSTSTORE_PASSWORD,
    /** Protection Buffer Size (PBSZ) */
    FILE_FTPS_CLIENT_PBSZ,
    /** 'P', 'C', 'E' oder 'S' */
    FILE_FTPS_CLIENT_PROT,
    /** Additional Public Key of the FTP server. Comma separated, the content needs to be a valid entry for an openssh key - like "sftp.host.example ssh-rsa AAAAB3Nza..."<br/>Zu finden auf Linux Systemen unter "/etc/ssh/ssh_host_rsa_key.pub". */
    FILE_SFTP_ADDITIONAL_SERVER_HOST_KEY,
    /** Additional Public Key Accepted Algorithm of the FTP Server used in verification. */
    FILE_SFTP_ADDITIONAL_PUBKEY_ACCEPTED_ALGORITHM,
    /** PUSH: der FTP-Pfad in dem die Dateien abgelegt werden (evtl. relativ) */
    FILE_PUSH_PATH(String.class, true, true),
    /** PUSH: Pattern für den Dateinamen */
    FILE_PUSH_FILE_NAME_PATTERN(String.class, true, true),

    /** PULL: der FTP-Pfad in dem die Orders erwartet werden (evtl. relativ) */
    FILE_PULL_PATH(String.class, false, false),
    /** PULL: alternative Pfadbehandlung beim Herunterladen verwenden */
    FILE_PULL_ALTERNATIVE_PATH_HANDLING(Boolean.class),
    /** PULL: die heruntergeladenen Dateien sollen nach dem Download gelöscht werden. */
    FILE_PULL_DELETE_DOWNLOADED_FILES(Boolean.class),
    /** Der spezielle FTP Entry Parser, der für das Auflisten der Dateien verwendet werden soll. */
    FILE_PULL_FTP_ENTRY_PARSER_KEY,
    /** PULL: die heruntergeladenen Dateien werden entpackt */
    FILE_PULL_UNZIP_DOWNLOADED_FILES(Boolean.class),
    /**
     * Boolean like the other PULL switches; unique and not indexed.
     */
    FILE_PULL_FTP_BINARY_MODE(Boolean.class);

    /**
     * Argument-less constants get unique, non-indexed Strings. The sequence constants pass exactly
     * these values explicitly, so they behave the same as bare constants.
     */
    AddDataAttributeMailboxConnection() {
        this(String.class, true, false);
    }

    AddDataAttributeMailboxConnection(Class<?> typeClass) {
        this(typeClass, true, false);
    }

    AddDataAttributeMailboxConnection(boolean unique) {
        this(String.class, unique, false);
    }

    /**
     * Every other constructor delegates here with fixed defaults. The three-argument constants set
     * uniqueness and indexing directly.
     */
    AddDataAttributeMailboxConnection(Class<?> typeClass, boolean unique, boolean indexed) {
        this.typeClass = typeClass;
        this.unique = unique;
        this.indexed = indexed;
    }

    private final Class<?> typeClass;
    private final boolean unique;
    private final boolean indexed;

    @Override
    public AddDataBaseClassType entityType() {
        // All connection settings hang on MAILBOX_CONNECTION, whether they concern legacy import,
        // SOAP or file transfer.
        return AddDataBaseClass.MAILBOX_CONNECTION;
    }

    @Override
    public Class<?> getTypeClass() {
        return typeClass;
    }

    @Override
    public boolean isUnique() {
        // False only for FILE_PULL_PATH; every other connection constant reports true.
        return unique;
    }

    @Override
    public boolean isIndexed() {
        // True only for LEGACY_PPI_CURRENCY_CORRECTION, FILE_PUSH_PATH and
        // FILE_PUSH_FILE_NAME_PATTERN.
        return indexed;
    }
}
