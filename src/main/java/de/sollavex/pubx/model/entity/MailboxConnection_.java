/*
 * JPA static metamodel for MailboxConnection. It extends the add-data base metamodel, so inherited
 * attributes stay reachable. Name constants serve string-based queries. The provider fills the
 * volatile typed attributes and the entity graph field when the persistence unit starts.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.model.enums.AuthenticationMethod;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import jakarta.persistence.EntityGraph;
import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Calendar;

@StaticMetamodel(MailboxConnection.class)
public abstract class MailboxConnection_ extends AbstractAddDataPersistentObject_ {

    /**
     * Each constant must equal the matching field name in MailboxConnection; a mismatch shows up
     * only when a query resolves the name at runtime.
     */
    public static final String MAILBOX = "mailbox";
    public static final String ACTIVE = "active";
    public static final String DATA_TYPE = "dataType";
    public static final String DIRECTION = "direction";
    public static final String CONNECTION_TYPE = "connectionType";
    public static final String PROTOCOL_TYPE = "protocolType";
    public static final String PROTOCOL_VERSION = "protocolVersion";
    public static final String HOST = "host";
    public static final String PORT = "port";
    public static final String AUTHENTICATION_METHOD = "authenticationMethod";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String PATH = "path";
    public static final String TRANSMISSION_INTERVAL = "transmissionInterval";
    public static final String LAST_EXECUTION_TIME = "lastExecutionTime";
    public static final String LAST_RESULT = "lastResult";

    /**
     * Referenced by the NamedEntityGraph annotation on MailboxConnection, so this value is the
     * graph's registered name. Changing it renames the graph for every caller that uses the
     * constant.
     */
    public static final String GRAPH_MAILBOX_CONNECTION_WITH_ADD_DATA = "mailbox-connection-with-add-data";

    public static volatile EntityType<MailboxConnection> class_;

    public static volatile SingularAttribute<MailboxConnection, Mailbox> mailbox;

    /**
     * Boolean wrapper for the primitive active field, because metamodel attributes use object
     * types.
     */
    public static volatile SingularAttribute<MailboxConnection, Boolean> active;
    public static volatile SingularAttribute<MailboxConnection, MailboxConnectionDataType> dataType;
    public static volatile SingularAttribute<MailboxConnection, MailboxConnectionDirectionType> direction;
    public static volatile SingularAttribute<MailboxConnection, MailboxConnectionType> connectionType;
    public static volatile SingularAttribute<MailboxConnection, FTPConnectionType> protocolType;
    public static volatile SingularAttribute<MailboxConnection, String> protocolVersion;
    public static volatile SingularAttribute<MailboxConnection, String> host;
    public static volatile SingularAttribute<MailboxConnection, Integer> port;
    /**
     * Listed like every other attribute even though MailboxConnection gets this field's accessors
     * from Lombok; the metamodel follows the persistent field, not the accessors.
     */
    public static volatile SingularAttribute<MailboxConnection, AuthenticationMethod> authenticationMethod;
    public static volatile SingularAttribute<MailboxConnection, String> username;
    public static volatile SingularAttribute<MailboxConnection, String> password;
    public static volatile SingularAttribute<MailboxConnection, String> path;
    public static volatile SingularAttribute<MailboxConnection, String> transmissionInterval;

    public static volatile SingularAttribute<MailboxConnection, Calendar> lastExecutionTime;
    public static volatile SingularAttribute<MailboxConnection, String> lastResult;

    /**
     * Typed handle for the graph named by GRAPH_MAILBOX_CONNECTION_WITH_ADD_DATA; the provider
     * sets it at startup, and it is null before then.
     */
    public static volatile EntityGraph<MailboxConnection> _mailbox_connection_with_add_data;
}
