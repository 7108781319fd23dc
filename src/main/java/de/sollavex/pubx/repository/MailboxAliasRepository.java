/*
 * Repository for MailboxAlias rows, which carry a mailboxId, type, qualifier and name, with
 * paging, sorting and specification queries added. Lookups by type, qualifier and name compare
 * qualifier and name ignoring case. The per-purpose finders pick a mailbox's aliases flagged for
 * one kind of document that are either generic or bound to the given retailer SAN, placing the
 * retailer-bound match first so a caller can take the head of the list.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.enums.MailboxAliasType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface MailboxAliasRepository extends PagingAndSortingRepository<MailboxAlias, String>, CrudRepository<MailboxAlias, String>, JpaSpecificationExecutor<MailboxAlias> {

	MailboxAlias findMailboxAliasById(String id);
	
	List<MailboxAlias> findAllByMailboxIdOrderByTypeAsc(String mailboxId);
	
	List<MailboxAlias> findAllByMailboxId(String mailboxId);

	/**
	 * The left join with m.id is not null keeps only aliases whose mailboxId points at an existing
	 * Mailbox, dropping orphaned ones; type must match exactly.
	 */
	@Query("SELECT ma FROM MailboxAlias ma left join Mailbox m on ma.mailboxId  = m.id WHERE ma.type=:type AND UPPER(ma.qualifier)=UPPER(:qualifier) AND UPPER(ma.name)=UPPER(:name) and m.id is not null")
	List<MailboxAlias> findMailboxAliasByTypeAndQualifierAndName(@Param("type") MailboxAliasType type, @Param("qualifier") String qualifier, @Param("name") String name);

	/**
	 * EXISTS returns each owning mailbox once even with several matching aliases, but matches in
	 * two different mailboxes make this single-result query fail.
	 */
	@Query("SELECT m FROM Mailbox m WHERE EXISTS (FROM MailboxAlias ma WHERE ma.type=:type AND UPPER(ma.qualifier)=UPPER(:qualifier) AND UPPER(ma.name)=UPPER(:name) AND ma.mailboxId = m.id)")
    Mailbox findMailboxByTypeAndQualifierAndName(@Param("type") MailboxAliasType type, @Param("qualifier") String qualifier, @Param("name") String name);

	/**
	 * DESC NULLS LAST puts a bound alias ahead of generic ones: with a generic alias G and one
	 * bound to SAN 123, retailerSan 123 yields [bound, G], while 999 yields only [G]. A null
	 * retailerSan compares as unknown, so only generic aliases come back.
	 */
	@Query("FROM MailboxAlias ma WHERE ma.mailboxId = :mailboxId AND ma.type = :type AND ma.useForOrders = true AND (ma.useForRetailerSan IS NULL OR ma.useForRetailerSan = :retailerSan) ORDER BY useForRetailerSan DESC NULLS LAST")
	List<MailboxAlias> findByMailboxIdForOrder(@Param("mailboxId") String mailboxId, @Param("type") MailboxAliasType type, final @Param("retailerSan") String retailerSan);

	@Query("FROM MailboxAlias ma WHERE ma.mailboxId = :mailboxId AND ma.type = :type AND ma.useForAcknowledgements = true AND (ma.useForRetailerSan IS NULL OR ma.useForRetailerSan = :retailerSan) ORDER BY useForRetailerSan DESC NULLS LAST")
	List<MailboxAlias> findByMailboxIdForAcknowledgement(@Param("mailboxId") String mailboxId, @Param("type") MailboxAliasType type, final @Param("retailerSan") String retailerSan);

	@Query("FROM MailboxAlias ma WHERE ma.mailboxId = :mailboxId AND ma.type = :type AND ma.useForShippingNotice = true AND (ma.useForRetailerSan IS NULL OR ma.useForRetailerSan = :retailerSan) ORDER BY useForRetailerSan DESC NULLS LAST")
	List<MailboxAlias> findByMailboxIdForShippingNotice(@Param("mailboxId") String mailboxId, @Param("type") MailboxAliasType type, final @Param("retailerSan") String retailerSan);

	@Query("FROM MailboxAlias ma WHERE ma.mailboxId = :mailboxId AND ma.type = :type AND ma.useForInvoices = true AND (ma.useForRetailerSan IS NULL OR ma.useForRetailerSan = :retailerSan) ORDER BY useForRetailerSan DESC NULLS LAST")
	List<MailboxAlias> findByMailboxIdForInvoice(@Param("mailboxId") String mailboxId, @Param("type") MailboxAliasType type, final @Param("retailerSan") String retailerSan);

	/**
	 * Same generic-or-retailer rule and ordering, for confirmations.
	 */
	@Query("FROM MailboxAlias ma WHERE ma.mailboxId = :mailboxId AND ma.type = :type AND ma.useForConfirmations = true AND (ma.useForRetailerSan IS NULL OR ma.useForRetailerSan = :retailerSan) ORDER BY useForRetailerSan DESC NULLS LAST")
	List<MailboxAlias> findByMailboxIdForConfirmation(@Param("mailboxId") String mailboxId, @Param("type") MailboxAliasType type, final @Param("retailerSan") String retailerSan);

	/**
	 * Derived delete that loads the mailbox's aliases and removes them one by one; with none it
	 * deletes nothing.
	 */
	void deleteAllByMailboxId(String mailboxId);
}
