/*
 * JPA repository for MailboxConnection, finding a mailbox's connections by data type, connection
 * type, direction and active flag. Most JPQL finders run with REQUIRES_NEW and readOnly, so each
 * call suspends any caller transaction and reads committed data in its own, not the caller's
 * pending changes. INOUT counts as a match in both the FTP push and the incoming lookups.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;

import java.util.List;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface MailboxConnectionRepository extends JpaRepository<MailboxConnection, String> {

	MailboxConnection findMailboxConnectionById(String id);

	/**
	 * Load all connections of a mailbox
	 * @param mailboxId
	 */
	List<MailboxConnection> findByMailboxId(String mailboxId);

	/**
	 * Load all active outgoing FTP connections for the given mailbox that have a data type of EDI_FILE_TRANSMISSION or ORDER_TRANSMISSION.
	 * @param mailbox
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE mailbox = ?1 AND (dataType = 'EDI_FILE_TRANSMISSION' OR dataType = 'ORDER_TRANSMISSION') AND connectionType = 'FTP' AND (direction = 'OUT' OR direction = 'INOUT') AND active = true")
	List<MailboxConnection> findActiveFtpPushConnections(Mailbox mailbox);

	/**
	 * Load all active incoming connections of the data type EDI_FILE_TRANSMISSION 
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE active = true AND dataType = 'EDI_FILE_TRANSMISSION' AND (direction = 'IN' OR direction = 'INOUT') ")	
	List<MailboxConnection> findActiveInConnections();

	/**
	 * Load all active incoming connections of the data type EDI_FILE_TRANSMISSION  and a specific connection type
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE active = true AND dataType = 'EDI_FILE_TRANSMISSION' AND connectionType = ?1 AND (direction = 'IN' OR direction = 'INOUT') ")	
	List<MailboxConnection> findActiveInConnectionsOfType(MailboxConnectionType connectionType);

	/**
	 * Single-result derived lookup among active connections; none returns null, and more than one
	 * active match for the same mailbox, data type and connection type makes it fail.
	 */
	MailboxConnection findByMailboxAndDataTypeAndConnectionTypeAndActiveIsTrue(Mailbox mailbox, MailboxConnectionDataType dataType, MailboxConnectionType connectionType);

	/**
	 * Same filter by mailbox id, but without REQUIRES_NEW, so it joins the caller's transaction if
	 * one exists.
	 */
	@Query("SELECT mc FROM MailboxConnection mc WHERE mc.mailbox.id = ?1 AND mc.dataType = ?2 AND mc.connectionType = ?3 AND mc.active = true")
	MailboxConnection findByMailboxIdAndDataTypeAndConnectionTypeAndActiveIsTrue(String mailboxId,
			MailboxConnectionDataType dataType, MailboxConnectionType connectionType);

	/**
	 * No active filter, so inactive connections are included.
	 */
	List<MailboxConnection> findByMailboxAndDataTypeAndConnectionType(Mailbox mailbox, MailboxConnectionDataType dataType, MailboxConnectionType connectionType);

	/**
	 * Returns the specific interconnection connection of a mailbox or null if not found
	 * @param mailbox
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE mailbox = ?1 AND dataType = 'EDI_FILE_TRANSMISSION' AND connectionType = 'INTERCONNECT' AND active = true")
	MailboxConnection findActiveInterconnectConnectionByMailbox(Mailbox mailbox);

	/**
	 * Only direction OUT counts here, unlike the FTP push lookup that also accepts INOUT.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE mailbox = ?1 AND dataType = 'ORDER_TRANSMISSION' AND connectionType = 'SOAP' AND direction = 'OUT' AND active = true")
	MailboxConnection findActiveSoapOrderConnectionByMailbox(Mailbox mailbox);
	
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE mailbox = ?1 AND dataType = 'ORDER_TRANSMISSION' AND connectionType = 'EMAIL' AND direction = 'OUT' AND active = true")
	MailboxConnection findActiveMailConnectionByMailbox(Mailbox mailbox);
	
	/**
	 * Reaches the mailbox through supplier.affiliateId and applies the named entity graph so its
	 * attributes load with the connection; direction is not checked, and two active matches make
	 * it fail.
	 */
	@EntityGraph(value = "mailbox-connection-with-add-data")
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	@Query("SELECT mc FROM MailboxConnection mc WHERE mailbox.supplier.affiliateId = :affiliateId AND dataType = :dataType AND connectionType = 'SOAP' AND active = true")
	MailboxConnection findActiveSoapConnectionByAffiliateId(@Param("dataType") MailboxConnectionDataType dataType, @Param("affiliateId") long affiliateId);

	/**
	 * Guarded by id and version: if the stored version differs, zero rows change and no error is
	 * raised. It commits in its own transaction with a ten-second timeout, so the result survives
	 * a caller rollback; now() is database time, and the version column is left unchanged.
	 */
	@Modifying
	@Transactional(propagation = Propagation.REQUIRES_NEW, timeout = 10)
	@Query(value = "UPDATE mailbox_connection SET last_execution_time = now(), last_result = :result WHERE id = :id and version = :version", nativeQuery = true)
	void updateConnectionResult(@Param("id") String id, @Param("version") Integer version, @Param("result") String result);

	/**
	 * Derived delete that loads and removes each connection of the mailbox.
	 */
	void deleteByMailboxId(String mailboxId);

}
