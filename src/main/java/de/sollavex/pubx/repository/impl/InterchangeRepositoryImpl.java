package de.sollavex.pubx.repository.impl;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Interchange_;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.repository.MailboxRepository;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaUpdate;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Class to implement some custom methods in the InterchangeRepository.
 *
 */
public class InterchangeRepositoryImpl implements InterchangeRepositoryCustom {

	@PersistenceContext
	private EntityManager entityManager;

	@Autowired
	private MailboxRepository mailboxRepository;

	/**
	 * This method updates in one statement the status of all Interchanges received by the given Mailbox,
	 * with the given status,
	 * which were received/downloaded before the given Calendar
	 * into the status 'ARCHIVED' with the current Calendar.
	 */
	@Override
	public int archiveReceiversReceivedInterchanges(String receiverMailboxId, InterchangeStatus interchangeStatus, Calendar before) {

		Mailbox receiverMailbox = mailboxRepository.findMailboxById(receiverMailboxId);

		CriteriaBuilder builder = entityManager.getCriteriaBuilder();
		CriteriaUpdate<Interchange> update = builder.createCriteriaUpdate(Interchange.class);
		Root<Interchange> root = update.from(Interchange.class);
		List<Predicate> restrictionsAnd = new ArrayList<>();
		restrictionsAnd.add(builder.equal(root.get(Interchange_.receiverMailbox), receiverMailbox));
		restrictionsAnd.add(builder.equal(root.get(Interchange_.interchangeStatus), interchangeStatus));
		// Rows that already have an archive time are never touched again, so repeating a call with
		// the same arguments does not restamp them.
		restrictionsAnd.add(builder.isNull(root.get(Interchange_.archivedAt)));

		// for interchanges in status delivered, we only consider the deliveredAt field but for other statuses the
		// downloadedFirstAt field
		if (interchangeStatus == InterchangeStatus.DELIVERED) {
			// The comparison is strict, so a row stamped exactly at before stays. Rows with a null
			// timestamp never match because SQL comparison with null is not true.
			restrictionsAnd.add(builder.lessThan(root.get(Interchange_.deliveredAt), before));
		} else {
			restrictionsAnd.add(builder.lessThan(root.get(Interchange_.downloadedFirstAt), before));
		}

		update.where(builder.and(restrictionsAnd.toArray(new Predicate[restrictionsAnd.size()])));

		// The time is read once, so every row archived by this call gets the same archivedAt.
		update.set(Interchange_.archivedAt, CalendarUtil.getNow());
		update.set(Interchange_.interchangeStatus, InterchangeStatus.ARCHIVED);

		// execute the update
		int updatedRecords = entityManager.createQuery( update ).executeUpdate();

		// executeUpdate writes straight to the database and needs an active transaction.
		// Interchange instances already loaded in this persistence context keep their old status
		// and archivedAt.
		return updatedRecords;
	}

}
