/*
 * JPA repository for MailboxComment, found by id or by mailbox and exact text, and deleted per
 * mailbox id.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxComment;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface MailboxCommentRepository extends JpaRepository<MailboxComment, String> {

	MailboxComment findMailboxCommentById(String id);
	
	List<MailboxComment> findAllByMailboxAndText(Mailbox mailbox, String text);

	void deleteByMailboxId(String mailboxId);
}
