/*
 * Persists one transfer connection of a mailbox. It holds the direction, data type and transport
 * kind, the endpoint (protocol, host, port, path), credentials, a schedule string, and the outcome
 * of the last run. It extends the add-data base class keyed by AddDataAttributeMailboxConnection,
 * and the named entity graph lets queries load the addData attribute together with the connection.
 * Lombok generates a builder, a no-argument constructor for JPA and an all-arguments constructor
 * that the builder calls. buildWebserviceUrl turns the endpoint fields into one URL string.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.enums.FTPConnectionType;
import de.sollavex.pubx.model.enums.AuthenticationMethod;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxConnection;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.envers.Audited;

/**
 * toBuilder copies every field into a new builder, so a copy keeps the mailbox and credentials
 * unless overridden. The named graph takes its name from MailboxConnection_, so that constant and
 * this annotation always agree.
 */
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@NamedEntityGraph(name = MailboxConnection_.GRAPH_MAILBOX_CONNECTION_WITH_ADD_DATA, attributeNodes = @NamedAttributeNode("addData"))
@Audited
@Entity
public class MailboxConnection extends AbstractAddDataPersistentObject<AddDataAttributeMailboxConnection> {

    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the link; every connection must belong to a mailbox, because the join column
     * is not nullable.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    private Mailbox mailbox;

    /**
     * The column default applies only to schema generated from this mapping; the entity itself
     * writes false unless active is set.
     */
    @Column(nullable = false, columnDefinition = "bool default false")
    private boolean active;

    @Enumerated(EnumType.STRING)
    @Column(length = 30, nullable = false)
    private MailboxConnectionDataType dataType;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private MailboxConnectionDirectionType direction;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private MailboxConnectionType connectionType;

    /**
     * Optional, unlike the required direction and transport kind; buildWebserviceUrl writes its
     * string form as the URL scheme.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    private FTPConnectionType protocolType;

    @Column(length = 20)
    private String protocolVersion;

    @Column(length = 50)
    private String host;

    /**
     * Wrapper type, so null can mean no explicit port, in which case buildWebserviceUrl leaves the
     * port out.
     */
    @Column
    private Integer port;

    /**
     * The only field with Lombok-generated accessors; the other fields use the hand-written
     * getters and setters below.
     */
    @Getter
    @Setter
    @Enumerated(EnumType.STRING)
    @Column(length = 30)
    private AuthenticationMethod authenticationMethod;

    @Column(length = 50)
    private String username;

    @Column(length = 50)
    private String password;

    @Column(length = 50)
    private String path;

    /**
     * Kept as free text of up to 50 characters; this class does not parse it.
     */
    @Column(length = 50)
    private String transmissionInterval;

    /**
     * For this field and lastResult the class offers only getters; the builder and the
     * all-arguments constructor can still set them.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar lastExecutionTime;

    @Column(length = 255)
    private String lastResult;

    public Mailbox getMailbox() {
        return mailbox;
    }

    public void setMailbox(Mailbox mailbox) {
        this.mailbox = mailbox;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public MailboxConnectionDataType getDataType() {
        return dataType;
    }

    public void setDataType(MailboxConnectionDataType dataType) {
        this.dataType = dataType;
    }

    public MailboxConnectionDirectionType getDirection() {
        return direction;
    }

    public void setDirection(MailboxConnectionDirectionType direction) {
        this.direction = direction;
    }

    public MailboxConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(MailboxConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public FTPConnectionType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(FTPConnectionType protocolType) {
        this.protocolType = protocolType;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTransmissionInterval() {
        return transmissionInterval;
    }

    public void setTransmissionInterval(String transmissionInterval) {
        this.transmissionInterval = transmissionInterval;
    }

    public Calendar getLastExecutionTime() {
        return lastExecutionTime;
    }

    public String getLastResult() {
        return lastResult;
    }

    public String buildWebserviceUrl() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getProtocolType());
        builder.append("://");
        builder.append(getHost());
        if (getPort() != null) {
            builder.append(":");
            builder.append(getPort());
        }
        builder.append("/");
        builder.append(getPath());
        return builder.toString();
    }

    /**
     * Lists direction, transport kind, mailbox, protocol, host, port, authentication method,
     * username and path. Password, data type, active flag and run results are left out, and the
     * mailbox part relies on Mailbox's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Connection{");
        sb.append("direction='").append(direction).append('\'');
        sb.append("connectionType='").append(connectionType).append('\'');
        sb.append("mailbox='").append(mailbox).append('\'');
        sb.append("ftpConnectionType='").append(protocolType).append('\'');
        sb.append("host='").append(host).append('\'');
        sb.append("port='").append(port).append('\'');
        sb.append("authenticationMethod='").append(authenticationMethod).append('\'');
        sb.append("username='").append(username).append('\'');
        sb.append("path='").append(path).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
