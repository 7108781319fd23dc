/*
 * CRUD repository for MailboxAddress rows, looked up mainly by SAN and by mailbox; the LIKE
 * queries upper-case the stored value and expect an upper-case pattern with the caller's own
 * wildcards.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface MailboxAddressRepository extends CrudRepository<MailboxAddress, String> {

	MailboxAddress findMailboxAddressById(String id);
	
	List<MailboxAddress> findBySanIgnoreCase(@Param("san") String san);
	
	List<MailboxAddress> findBySanIgnoreCaseAndMailboxIsNull(@Param("san") String san);
	
	/**
	 * Case-insensitive SAN match returning a single Mailbox; if several addresses carry that SAN
	 * the query fails as non-unique rather than picking one.
	 */
	@Query("SELECT ma.mailbox FROM MailboxAddress ma WHERE upper(ma.san) = upper(:san)")
	Mailbox findMailboxBySan(@Param("san") String san);

	List<MailboxAddress> findByMailboxId(@Param("mailboxId") String mailboxId);

	/**
	 * Null and empty san values are both filtered out.
	 */
	@Query("SELECT ma FROM MailboxAddress ma WHERE ma.mailbox.id = :mailboxId AND ma.san IS NOT NULL AND ma.san <> ''")
	List<MailboxAddress> findSanAddressesByMailboxId(@Param("mailboxId") String mailboxId);

	/**
	 * Only the stored san is upper-cased: for a stored ab12, the pattern AB% matches but ab% does
	 * not.
	 */
	@Query("SELECT ma FROM MailboxAddress ma WHERE upper(ma.san) LIKE :sanQuery AND ma.mailbox.id = :mailboxId")
	List<MailboxAddress> findByMailboxIdAndSanLike(@Param("mailboxId") String mailboxId, 
			@Param("sanQuery") String sanQuery);
	
	@Query("SELECT ma FROM MailboxAddress ma LEFT JOIN FETCH ma.mailbox WHERE upper(ma.san) LIKE :sanQuery")
	List<MailboxAddress> findBySanLike(@Param("sanQuery") String sanQuery);
	
	/**
	 * LEFT JOIN FETCH loads each mailbox in the same query, and the OR admits unassigned addresses
	 * next to those of the given mailbox.
	 */
	@Query("SELECT ma FROM MailboxAddress ma LEFT JOIN FETCH ma.mailbox WHERE upper(ma.san) LIKE :sanQuery AND (ma.mailbox.id = :mailboxId OR ma.mailbox IS NULL)")
	List<MailboxAddress> findBySanLikeOrMailboxId(@Param("sanQuery") String sanQuery, @Param("mailboxId") String mailboxId);
	
	@Query("SELECT ma FROM MailboxAddress ma LEFT JOIN FETCH ma.mailbox WHERE upper(ma.address.name) LIKE :nameQuery OR upper(ma.mailbox.mailboxName) LIKE :nameQuery OR upper(ma.mailbox.displayName) LIKE :nameQuery")
	List<MailboxAddress> findByNameLike(@Param("nameQuery") String nameQuery);

}
