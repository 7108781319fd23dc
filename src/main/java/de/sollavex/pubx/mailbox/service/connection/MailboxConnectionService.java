/*
 * Wraps the connection repository with lookups, a delivery delay taken from a connection's cron
 * transmission interval, and a validation pass over all connections of a mailbox. Several lookups
 * run in their own read-only transaction and pass results to AddDataUtil before returning.
 * validateConnections walks the stored connections in repository order and files each into one
 * slot per kind of a MailboxConnections holder. It deletes later duplicates and connections of no
 * known kind, deactivates connections that conflict with an already active one, and clears
 * credentials that the chosen authentication method does not use. Because of this order, the first
 * connection of each kind wins, and conflict checks only see connections filed earlier.
 */
package de.sollavex.pubx.mailbox.service.connection;

import de.sollavex.commons.client.soap.handler.JwtAuthorizationHeaderProvider;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.commons.spring.util.CronUtil;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.AuthenticationMethod;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.repository.MailboxConnectionRepository;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MailboxConnectionService {

  /**
   * Holder that validateConnections fills with at most one connection per kind. The three boolean
   * fields are never read: the is-methods compute their answers from the connection slots each
   * time.
   */
  public class MailboxConnections {

    private MailboxConnection edfInterconnect;
    private MailboxConnection edfFtpPush;
    private MailboxConnection edfFtpPull;
    private MailboxConnection otSoap;
    private MailboxConnection otFtpPush;
    private MailboxConnection otEmail;
    private MailboxConnection ppiSoap;
    private MailboxConnection osSoap;
    private boolean otConnectionActive;
    private boolean edfInterconnectActive;
    private boolean edfFtpActive;

    public MailboxConnections() { }

    public MailboxConnection getEdfInterconnect() { return edfInterconnect; }

    public void setEdfInterconnect(final MailboxConnection edfInterconnect) {
      this.edfInterconnect = edfInterconnect;
    }

    public MailboxConnection getEdfFtpPush() { return edfFtpPush; }

    public void setEdfFtpPush(final MailboxConnection edfFtpPush) { this.edfFtpPush = edfFtpPush; }

    public MailboxConnection getEdfFtpPull() {
      return edfFtpPull;
    }

    public void setEdfFtpPull(final MailboxConnection edfFtpPull) {
      this.edfFtpPull = edfFtpPull;
    }

    public MailboxConnection getOtSoap() {
      return otSoap;
    }

    public void setOtSoap(final MailboxConnection otSoap) {
      this.otSoap = otSoap;
    }

    public MailboxConnection getOtFtpPush() {
      return otFtpPush;
    }

    public void setOtFtpPush(final MailboxConnection otFtpPush) {
      this.otFtpPush = otFtpPush;
    }

    public MailboxConnection getOtEmail() {
      return otEmail;
    }

    public void setOtEmail(final MailboxConnection otEmail) {
      this.otEmail = otEmail;
    }

    public MailboxConnection getPpiSoap() {
      return ppiSoap;
    }

    public void setPpiSoap(final MailboxConnection ppiSoap) {
      this.ppiSoap = ppiSoap;
    }

    public MailboxConnection getOsSoap() {
      return osSoap;
    }

    public void setOsSoap(final MailboxConnection osSoap) {
      this.osSoap = osSoap;
    }

    /**
     * True when any of the three order-transmission slots (SOAP, FTP push, email) holds an active
     * connection; an empty slot counts as inactive.
     */
    public boolean isOtConnectionActive() {
      final boolean isOtSoapActive = otSoap != null && otSoap.isActive();
      final boolean isOtFtpPushActive = otFtpPush != null && otFtpPush.isActive();
      final boolean isOtEmailActive = otEmail != null && otEmail.isActive();
      return isOtSoapActive || isOtFtpPushActive || isOtEmailActive;
    }

    public boolean isEdfInterconnectActive() {
      return edfInterconnect != null && edfInterconnect.isActive();
    }

    /**
     * True when either EDI FTP slot holds an active connection, so a filled but inactive pull and
     * an empty push still give false.
     */
    public boolean isEdfFtpActive() {
      final boolean isEdfFtpPullActive = edfFtpPull != null && edfFtpPull.isActive();
      final boolean isEdfFtpPushActive = edfFtpPush != null && edfFtpPush.isActive();
      return isEdfFtpPullActive || isEdfFtpPushActive;
    }
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(MailboxConnectionService.class);

  private final MailboxConnectionRepository connectionRepository;

  public MailboxConnectionService(final MailboxConnectionRepository connectionRepository) {
    this.connectionRepository = connectionRepository;
  }

  /**
   * Runs in a separate read-only transaction, so the found connection is passed to AddDataUtil
   * while that transaction is open; an id with no match returns null.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  public MailboxConnection findConnectionById(final String connectionId) {
    final MailboxConnection result = connectionRepository.findMailboxConnectionById(connectionId);
    if (result != null) {
      initialize(result);
    }
    return result;
  }

  /**
   * The repository is queried even for a null mailbox; the result is true only if an active
   * interconnect connection exists and the mailbox status is ACTIVE or COLLECT_ONLY.
   */
  public boolean isActiveInterconnectMailbox(final Mailbox mailbox) {
    final MailboxConnection interconnectConnection =
        connectionRepository.findActiveInterconnectConnectionByMailbox(mailbox);

    return interconnectConnection != null && mailbox != null && (MailboxActive.ACTIVE
        .equals(mailbox.getActive())
        || MailboxActive.COLLECT_ONLY.equals(mailbox.getActive()));
  }

  /**
   * The repository update is keyed on both the id and the version held by this in-memory
   * connection.
   */
  public void updateConnectionResult(final MailboxConnection connection, final String result) {
    //Update via id and version
    connectionRepository.updateConnectionResult(connection.getId(), connection.getVersion(), result);
  }

  /**
   * Returns null unless the receiver mailbox is ACTIVE and its chosen connection has a non-blank
   * interval. The priority is FTP push, then SOAP order, then mail, then interconnect. The first
   * connection that exists is chosen even if its interval is blank. Example: with no FTP push, a
   * SOAP connection with a blank interval and a mail connection with an interval, the result is
   * null, because the mail interval is never consulted.
   */
  public Long findDelayInSeconds(final Interchange interchange) {
    final Mailbox receiverMailbox = interchange.getReceiverMailbox();

    List<MailboxConnection> ftpPushConnections = null;
    MailboxConnection soapConnection = null;
    MailboxConnection interconnectConnection = null;
    MailboxConnection mailConnection = null;

    if (receiverMailbox != null && MailboxActive.ACTIVE.equals(receiverMailbox.getActive())) {
      ftpPushConnections = connectionRepository.findActiveFtpPushConnections(receiverMailbox);
      soapConnection = connectionRepository.findActiveSoapOrderConnectionByMailbox(receiverMailbox);
      interconnectConnection =
          connectionRepository.findActiveInterconnectConnectionByMailbox(receiverMailbox);
      mailConnection = connectionRepository.findActiveMailConnectionByMailbox(receiverMailbox);
    }

    String transmissionInterval = null;

    // Fall-through order here differs from the query order above; it is this chain that decides
    // priority.
    if (ftpPushConnections != null && !ftpPushConnections.isEmpty()) {
      // Only the interval of the first ftp push connection is used
      transmissionInterval = ftpPushConnections.get(0).getTransmissionInterval();
    } else if (soapConnection != null) {
      transmissionInterval = soapConnection.getTransmissionInterval();
    } else if (mailConnection != null) {
      transmissionInterval = mailConnection.getTransmissionInterval();
    } else if (interconnectConnection != null) {
      transmissionInterval = interconnectConnection.getTransmissionInterval();
    }

    Long result = null;

    // Calculate delay only if transmission interval is properly set
    if (StringUtils.isNotBlank(transmissionInterval)) {
      result = CronUtil.getDelayInSeconds(transmissionInterval);
    }
    return result;
  }

  /**
   * Mutates the mailbox's connection entities in place and returns them sorted into slots.
   * Duplicates and connections of no known kind are deleted through the repository during the
   * loop.
   */
  public MailboxConnections validateConnections(final String mailboxId) {
    final MailboxConnections result = new MailboxConnections();

    final List<MailboxConnection> connections = connectionRepository.findByMailboxId(mailboxId);

    for (MailboxConnection connection : connections) {
      final MailboxConnectionDataType dataType = connection.getDataType();
      final MailboxConnectionType connectionType = connection.getConnectionType();
      final MailboxConnectionDirectionType directionType = connection.getDirection();

      // Interconnect needs a direction that is both in and out. A one-way interconnect matches
      // none of the flags below and is deleted.
      final boolean
          isEdfInterconnect =
          MailboxConnectionDataType.EDI_FILE_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.INTERCONNECT.equals(connectionType) &&
              directionType.isIn() && directionType.isOut();
      final boolean
          isEdfFtpPush =
          MailboxConnectionDataType.EDI_FILE_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.FTP.equals(connectionType) &&
              directionType.isOut();
      // An EDI FTP connection whose direction is both in and out sets both the push and pull
      // flags, but the else-if chain below files it only as push.
      final boolean
          isEdfFtpPull =
          MailboxConnectionDataType.EDI_FILE_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.FTP.equals(connectionType) &&
              directionType.isIn();
      final boolean
          isOtSoap =
          MailboxConnectionDataType.ORDER_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.SOAP.equals(connectionType) &&
              directionType.isOut();
      final boolean
          isOtFtpPush =
          MailboxConnectionDataType.ORDER_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.FTP.equals(connectionType) &&
              directionType.isOut();
      final boolean
          isOtEmail =
          MailboxConnectionDataType.ORDER_TRANSMISSION.equals(dataType) &&
              MailboxConnectionType.EMAIL.equals(connectionType) &&
              directionType.isOut();
      final boolean
          isPpiSoap =
          MailboxConnectionDataType.PERSONAL_PRODUCT_INFORMATION.equals(dataType) &&
              MailboxConnectionType.SOAP.equals(connectionType) &&
              directionType.isIn();
      final boolean
          isOsSoap =
          MailboxConnectionDataType.ORDER_STATUS.equals(dataType) &&
              MailboxConnectionType.SOAP.equals(connectionType) &&
              directionType.isIn();

      // Keep the first connection of each kind, delete duplicates and unsupported connections
      if (isEdfInterconnect) {
        if (result.getEdfInterconnect() == null) {
          // Interconnect and EDI FTP exclude each other, and whichever comes first stays active.
          // Example: [active FTP push, active interconnect] deactivates the interconnect; the
          // reverse order makes the FTP branches deactivate the push.
          if (result.isEdfFtpActive()) {
            connection.setActive(false);
          }
          // Interconnect drops its own transport settings and switches to GLOBAL_CONFIGURATION. As
          // a result, the credential step below also clears its username and password.
          connection.setProtocolType(null);
          connection.setHost(null);
          connection.setPath(null);
          connection.setPort(null);
          connection.setTransmissionInterval(null);
          connection.setAuthenticationMethod(AuthenticationMethod.GLOBAL_CONFIGURATION);
          result.setEdfInterconnect(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isEdfFtpPush) {
        if (result.getEdfFtpPush() == null) {
          if (result.isEdfInterconnectActive()) {
            connection.setActive(false);
          }
          result.setEdfFtpPush(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isEdfFtpPull) {
        if (result.getEdfFtpPull() == null) {
          if (result.isEdfInterconnectActive()) {
            connection.setActive(false);
          }
          result.setEdfFtpPull(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isOtSoap) {
        if (result.getOtSoap() == null) {
          result.setOtSoap(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isOtFtpPush) {
        if (result.getOtFtpPush() == null) {
          result.setOtFtpPush(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isOtEmail) {
        if (result.getOtEmail() == null) {
          // Email is deactivated when an active SOAP or FTP push order connection came earlier. An
          // email filed first does not deactivate SOAP or FTP push connections that come later.
          if (result.isOtConnectionActive()) {
            connection.setActive(false);
          }
          // Forcing GLOBAL_CONFIGURATION means the credential step below always clears the email
          // password but keeps its username.
          connection.setAuthenticationMethod(AuthenticationMethod.GLOBAL_CONFIGURATION);
          result.setOtEmail(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isPpiSoap) {
        if (result.getPpiSoap() == null) {
          result.setPpiSoap(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else if (isOsSoap) {
        if (result.getOsSoap() == null) {
          result.setOsSoap(connection);
        } else {
          deleteConnectionWhileValidation(connection);
        }
      } else {
        // Reached for any combination of data type, connection type and direction not matched
        // above, for example an EDI FTP connection with a direction that is neither in nor out.
        LOGGER
            .warn("Mailbox connection {} will not be used because something is not implemented.",
                connection.getId());
        deleteConnectionWhileValidation(connection);
      }

      // Runs for every connection, including ones just deleted, whose in-memory objects still get
      // their credentials cleared. A null authentication method is treated like NO_AUTH.
      if (connection.getAuthenticationMethod() == null ||
          connection.getAuthenticationMethod()
              .equals(AuthenticationMethod.NO_AUTH) ||
          connection.getAuthenticationMethod()
              .equals(AuthenticationMethod.GLOBAL_CONFIGURATION)) {
        if (!isOtEmail) {
          connection.setUsername(null);
        }
        connection.setPassword(null);
      }

      // The return values are discarded, so these calls take effect only through what they do with
      // the password themselves, such as any exception they raise.
      if (connection.getAuthenticationMethod() == AuthenticationMethod.JWT) {
        final String password = connection.getPassword();
        JwtAuthorizationHeaderProvider.getKidFromPassword(password);
        JwtAuthorizationHeaderProvider.getPrivateKeyFromPassword(password);
      }
    }

    return result;
  }

  /*
   * Find connections by dataType and connectionType
   */
  public List<MailboxConnection> findAllByConnectionType(final Mailbox mailbox,
      final MailboxConnectionDataType dataType,
      final MailboxConnectionType connectionType) {
    // Returns every connection matching both types, active or not.
    return connectionRepository.findByMailboxAndDataTypeAndConnectionType(mailbox, dataType,
        connectionType);
  }

  /**
   * The mailbox must be non-null because its id is read directly; every returned connection is
   * initialized inside the new transaction.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  public List<MailboxConnection> findConnections(final Mailbox mailbox) {
    List<MailboxConnection> result = connectionRepository.findByMailboxId(mailbox.getId());
    AddDataUtil.initializeCollection(result);
    return result;
  }

  /**
   * Same lookup as the method below but keyed on the mailbox entity, and it yields a single active
   * match.
   */
  @Deprecated
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  public MailboxConnection findActiveByConnectionType(final Mailbox mailbox,
      final MailboxConnectionDataType dataType,
      final MailboxConnectionType connectionType) {
    MailboxConnection result =
        connectionRepository
            .findByMailboxAndDataTypeAndConnectionTypeAndActiveIsTrue(mailbox, dataType,
                connectionType);
    AddDataUtil.initialize(result);
    return result;
  }

  /**
   * Passes the single active match to AddDataUtil without a null check, unlike findConnectionById.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
  public MailboxConnection findActiveByMailboxIdAndConnectionType(final String mailboxId,
      final MailboxConnectionDataType dataType,
      final MailboxConnectionType connectionType) {
    MailboxConnection result =
          connectionRepository
              .findByMailboxIdAndDataTypeAndConnectionTypeAndActiveIsTrue(mailboxId, dataType,
                  connectionType);
    AddDataUtil.initialize(result);
    return result;
  }

  /*
   * Find active soap order connection of the mailbox
   */
  public MailboxConnection findActiveSoapOrderConnectionByMailbox(final Mailbox receiverMailbox) {
    return connectionRepository.findActiveSoapOrderConnectionByMailbox(receiverMailbox);
  }

  /*
   * Find active ftp push connections of the mailbox
   */
  public List<MailboxConnection> findActiveFtpPushConnections(final Mailbox receiverMailbox) {
    return connectionRepository.findActiveFtpPushConnections(receiverMailbox);
  }

  /*
   * Find active interconnect connection of the mailbox
   */
  public MailboxConnection findActiveInterconnectConnectionByMailbox(
      final Mailbox receiverMailbox) {
    return connectionRepository.findActiveInterconnectConnectionByMailbox(receiverMailbox);
  }

  /*
   * Find active mail connection of the mailbox
   */
  public MailboxConnection findActiveMailConnectionByMailbox(final Mailbox receiverMailbox) {
    return connectionRepository.findActiveMailConnectionByMailbox(receiverMailbox);
  }

  /*
   * Find active incoming connections
   */
  public List<MailboxConnection> findActiveInConnections() {
    return connectionRepository.findActiveInConnections();
  }

  /**
   * Narrows the active incoming connections to one connection type.
   */
  public List<MailboxConnection> findActiveInConnectionsOfType(
      final MailboxConnectionType connectionType) {
    return connectionRepository.findActiveInConnectionsOfType(connectionType);
  }

  /**
   * The lookup is keyed on an affiliate id rather than a mailbox.
   */
  public MailboxConnection findActiveSoapConnectionByAffiliateId(
      final MailboxConnectionDataType dataType,
      final long affiliateId) {
    return connectionRepository.findActiveSoapConnectionByAffiliateId(dataType, affiliateId);
  }

  /*
   * Find connections of mailbox
   */
  public List<MailboxConnection> findByMailboxId(final String mailboxId) {
    return connectionRepository.findByMailboxId(mailboxId);
  }

  /**
   * Saves the entity as given; validateConnections does not call this, so its in-place changes
   * rely on the caller to persist them.
   */
  public void saveConnection(final MailboxConnection connection) {
    connectionRepository.save(connection);
  }

  /**
   * Same repository call as the entity overload, for callers that have only the id and version.
   */
  public void updateConnectionResult(final String connectionId, final Integer version,
      final String result) {
    connectionRepository.updateConnectionResult(connectionId, version, result);
  }

  /**
   * Logs at error level before deleting by id. The caller keeps using the entity afterwards, so
   * later setters act on an object whose row has been removed.
   */
  private void deleteConnectionWhileValidation(final MailboxConnection connection) {
    LOGGER.error(
        "Mailbox connection '{}' {}' '{}'  with id '{}' will be deleted.",
        connection.getDataType(), connection.getConnectionType(), connection.getDirection(),
        connection.getId());
    connectionRepository.deleteById(connection.getId());
  }

  /**
   * The null guard repeats the check already done in findConnectionById.
   */
  private void initialize(final MailboxConnection result) {
    if (result != null) {
      AddDataUtil.initialize(result);
    }
  }
}
