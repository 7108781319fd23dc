/*
 * Sends e-mail notifications about new orders through the notification processor. For a delivered
 * order interchange it checks the receiving supplier mailbox against several conditions. If all
 * hold, it reports the newest new order with a link to the supplier order page. For a supplier
 * candidate it sends one message per listed address, each with a signed order-preview link and an
 * unsubscribe link, unless the candidate has unsubscribed.
 */
package de.sollavex.pubx.mailbox.service.notification;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.auth.service.impl.SecurityService;
import de.sollavex.pubx.client.notification.dto.Notification;
import de.sollavex.pubx.client.notification.dto.ReferencedObject;
import de.sollavex.pubx.model.enums.NotificationReceiver;
import de.sollavex.pubx.client.notification.processor.NotificationProcessor;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.mailbox.service.interchange.InterchangeService;
import de.sollavex.pubx.mailbox.service.interchange.TransactionService;
import de.sollavex.pubx.model.dto.SupplierCandidateTransactionToken;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.SupplierCandidate;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.InterchangeStatus;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.RoleName;
import de.sollavex.pubx.model.enums.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NotificationService {

	private static final Logger LOGGER = LoggerFactory.getLogger(NotificationService.class);

	private final UnsubscribeService unsubscribeService;

	private final NotificationProcessor notificationProcessor;

	private final JwtTokenService jwtTokenService;

	private final TransactionService transactionService;

	private final InterchangeService interchangeService;

	@Value("${pubx.supplier-candidate.show-order.frontendUrl}")
	private String frontEndSupplierCandidateShowOrderUrl;

	/**
	 * Validity of candidate order links in hours; the default of 1440 hours is 60 days.
	 */
	@Value("${pubx.supplier-candidate.show-order.urlValidityInHours: #{1440}}")
	private int frontEndSupplierCandidateShowOrderUrlValidityInHours;

	@Value("${pubx.supplier-candidate.unsubscribe.frontendUrl}")
	private String frontEndSupplierCandidateUnsubscribeUrl;

	@Value("${pubx.supplier.show-order.frontendUrl}")
	private String frontEndSupplierShowOrderUrl;

	public NotificationService(JwtTokenService tokenService, UnsubscribeService unsubscribeService, NotificationProcessor notificationProcessor, TransactionService transactionService,
			InterchangeService interchangeService) {
		this.unsubscribeService = unsubscribeService;
		this.notificationProcessor = notificationProcessor;
		this.jwtTokenService = tokenService;
		this.transactionService = transactionService;
		this.interchangeService = interchangeService;
	}

	/**
	 * Runs in its own read-only transaction and suspends any caller transaction. A missing
	 * interchange is an error, while a failed condition or the absence of a new order ends the
	 * call quietly.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
	public void informCustomerNewInterchange(final String interchangeId) {
		Interchange interchange = interchangeService.findById(interchangeId);
		if (interchange == null) {
			throw new InvalidConfigurationException("Interchange with id: '{}' was not found.", interchangeId);
		}
		Mailbox receiverMailbox = interchange.getReceiverMailbox();

		// The checks short-circuit from left to right, so the mailbox checks run only for
		// delivered order interchanges. Permission means the global full or light order-manager
		// role, and active means ACTIVE or COLLECT_ONLY.
		if (!interchangeIsDelivered(interchange)
            || !interchangeIsOrder(interchange)
            || !isMailboxUkSupplier(receiverMailbox)
            || !hasOrderManagerPermission(receiverMailbox)
            || !isMailboxInActiveState(receiverMailbox)) {
			return;
		}
		// All transactions of the interchange are loaded, but only the newest new order among them
		// is reported.
		List<Transaction> transactions = transactionService.findByInterchangeId(interchange.getId());
		Transaction latestTransaction = getLatestNewOrder(transactions);

		if (latestTransaction != null) {
			Notification notification = new Notification();
			notification.setTemplate("notification-neworder-supplier");
			// The link is the configured supplier order page itself, with no token attached.
			String link = frontEndSupplierShowOrderUrl;

			Map<String, Serializable> templateParameters = new HashMap<>();
			notification.setTemplateParameters(templateParameters);
			templateParameters.put("LINK", link);
			templateParameters.put("LATEST_ORDER_DATE", latestTransaction.getOrderDate());
			templateParameters.put("LATEST_ORDER_PO_NUMBER", latestTransaction.getPurchaseOrderNumber());

			Mailbox retailerMailbox = interchange.getRetailerMailbox();

			// References the receiving supplier mailbox, the retailer mailbox as the affected
			// mailbox, and the receiver's contact address.
			List<ReferencedObject> referencedObjects = new ArrayList<>();
			referencedObjects.add(new ReferencedObject(Mailbox.class, receiverMailbox.getId()));
			referencedObjects.add(new ReferencedObject("de.sollavex.pubx.model.entity.AffectedMailbox", retailerMailbox.getId()));
			referencedObjects.add(new ReferencedObject("RECEIVER_MAIL", receiverMailbox.getContactMail()));
			notification.setReferencedObjects(referencedObjects);

			notificationProcessor.sendNotification(NotificationReceiver.CUSTOMER, notification);
		}
	}

	/**
	 * Keeps transactions with status NEW whose document type is an order, sorts them by creation
	 * time ascending and returns the last. Example: new orders created at times 1 and 3, plus a
	 * non-NEW one at time 5, yield the order from time 3. Returns null when nothing matches.
	 */
	public static Transaction getLatestNewOrder(final Collection<Transaction> transactions) {
		Transaction result = null;
		Predicate<Transaction> transactionsNewOrdersPredicate = transaction -> transaction.getOrderStatus() == OrderStatus.NEW
				&& transaction.getDocumentType().getTransactionType() == BusinessTransactionType.ORDER;
		List<Transaction> transactionsNewOrders = transactions.stream().filter(transactionsNewOrdersPredicate)
				.sorted(Comparator.comparing(Transaction::getCreatedAt)).toList();
		if (!transactionsNewOrders.isEmpty()) {
			result = transactionsNewOrders.get(transactionsNewOrders.size() - 1);
		}
		return result;
	}

	private boolean interchangeIsDelivered(final Interchange interchange) {
		return interchange.getInterchangeStatus() == InterchangeStatus.DELIVERED;
	}

	private static boolean interchangeIsOrder(final Interchange interchange) {
		DocumentType documentType = interchange.getDocumentType();
		BusinessTransactionType transactionType = documentType.getTransactionType();
		return BusinessTransactionType.ORDER.equals(transactionType);
	}

	private boolean hasOrderManagerPermission(final Mailbox receiverMailbox) {
		boolean orderManager = SecurityService.hasGrantedGlobalRole(receiverMailbox, RoleName.ROLE_MAILBOX_ORDERMANAGER);
		boolean orderManagerLight = SecurityService.hasGrantedGlobalRole(receiverMailbox, RoleName.ROLE_MAILBOX_ORDERMANAGER_LIGHT);
		return orderManager || orderManagerLight;
	}

	/**
	 * A mailbox counts only when it has a supplier and carries the UK tag.
	 */
	private boolean isMailboxUkSupplier(final Mailbox receiverMailbox) {
		Supplier supplier = receiverMailbox.getSupplier();
		if (supplier == null) {
			return false;
		}
		return receiverMailbox.getTags().contains(Tag.UK);
	}

	private boolean isMailboxInActiveState(final Mailbox receiverMailbox) {
		return receiverMailbox.getActive().equals(MailboxActive.ACTIVE) || receiverMailbox.getActive().equals(MailboxActive.COLLECT_ONLY);
	}

	public void informSupplierUnacknowledgedOrder(final String transactionId) {
		// ignore
	}

	/**
	 * Sends a new-order notification to each comma-separated e-mail address of the supplier candidate.
	 *
	 * @param sourceTransactionId transaction of the current user in system
	 * @param supplierCandidate the candidate to inform
	 */
	public void informSupplierCandidate(String sourceTransactionId, SupplierCandidate supplierCandidate) {

		String emailJointString = supplierCandidate.getEmail();
		if (StringUtils.isBlank(emailJointString)) {
			return;
		}

		// Each comma-separated part is trimmed and skipped when blank, so "first, ,second" sends
		// two messages.
		String[] emailArray = emailJointString.split(",");

		for (String rawEmail : emailArray) {

			informSupplierCandidateEmail(supplierCandidate.getName(), rawEmail, sourceTransactionId,
					supplierCandidate.getId());

		}
	}

	protected void informSupplierCandidateEmail(String name, String rawEmail, String sourceTransactionId,
			String supplierCandidateId) {

		String email = StringUtils.trimToNull(rawEmail);
		if (email == null) {
			return;
		}

		// The check uses only the candidate id, so an unsubscribed candidate receives nothing at
		// any of its addresses.
		boolean hasUnsubscribed = this.unsubscribeService
				.hasSupplierCandidateUnsubscribedFromInvitationMails(supplierCandidateId);

		if (hasUnsubscribed) {
			LOGGER.info(
					"SupplierCandidate '{}' will not be informed of new order. Candidate has unsubscribed invitation mails",
					supplierCandidateId);
			return;
		}

		// The unsubscribe link is valid for 60 * 60 * 24 * 60 = 5,184,000 seconds, which is 60
		// days.
		String unsubscribeUrl = this.unsubscribeService.generatePreSignedUnsubscribeUrl(
				this.frontEndSupplierCandidateUnsubscribeUrl, supplierCandidateId, 60 * 60 * 24 * 60, email);

		// Hours are multiplied as a long before narrowing to int; the default 1440 hours gives
		// 5,184,000 seconds, and values up to about 596,523 hours still fit in an int.
		String orderUrl = this.generatePreSignedTransactionPreviewUrlForSupplierCandidate(name, email,
				(int) (this.frontEndSupplierCandidateShowOrderUrlValidityInHours * 3600L), supplierCandidateId,
				sourceTransactionId);

		Notification notification = new Notification();

		notification.setTemplate("notification-neworder-sc");

		Map<String, Serializable> stringSerializableMap = new HashMap<String, Serializable>();
		notification.setTemplateParameters(stringSerializableMap);
		// Map.of rejects null values and yields an unmodifiable map, so both URLs must be non-null
		// here.
		notification.setTemplateParameters(Map.of("LINK", orderUrl, "UNSUBSCRIBE_LINK", unsubscribeUrl));

		List<ReferencedObject> referencedObjects = new ArrayList<>();
		referencedObjects.add(new ReferencedObject("RECEIVER_MAIL", email));
		notification.setReferencedObjects(referencedObjects);

		this.notificationProcessor.sendNotification(NotificationReceiver.CUSTOMER_OD, notification);

	}

	/**
	 * The token payload carries candidate id, name, address and source transaction id. The
	 * transaction id also becomes the path segment after the show-order base URL, and the token is
	 * added as the jwtToken query parameter.
	 */
	protected String generatePreSignedTransactionPreviewUrlForSupplierCandidate(String name, String email,
			int validityInSeconds, String supplierCandidateId, String sourceTransactionId) {
		SupplierCandidateTransactionToken payload = new SupplierCandidateTransactionToken(supplierCandidateId, name,
				email, sourceTransactionId);

		return this.jwtTokenService.createLinkWithToken(this.frontEndSupplierCandidateShowOrderUrl, sourceTransactionId,
				payload, validityInSeconds);
	}

}
