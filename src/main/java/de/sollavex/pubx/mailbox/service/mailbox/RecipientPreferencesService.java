/*
 * Resolves the file setting that governs output for a business transaction type and a
 * receiver/sender mailbox pair, and answers format questions from it. Every query funnels into the
 * five-argument getFileSetting. That method checks a per-instance cache first, then the
 * retailer–supplier communication configuration, then the receiver mailbox's own format settings.
 * It loads the setting through the format-specific FileSettingService that MailboxAccessService
 * supplies. Writing callers use the creating variant, which may record a new configuration through
 * the self proxy in its own transaction; read-only queries go through getFileSettingRead, which
 * never writes one. Order-transmission connections are cached separately by mailbox id.
 */
package de.sollavex.pubx.mailbox.service.mailbox;

import de.sollavex.commons.cache.AbstractCacheExtendedKey;
import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.commons.cache.CacheInvalidationAwareExtended;
import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.file.FileSettingService;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FileDocument;
import de.sollavex.pubx.format.dto.FilePassthroughSetting;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.format.dto.FileWrappingSetting;
import de.sollavex.pubx.format.dto.FileWriterSetting;
import de.sollavex.pubx.format.dto.OutputResultParams;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.RetailerSupplierCommunicationConfiguration;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.CommunicationDirection;
import de.sollavex.pubx.model.enums.CrossBorderMapping;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.PassThroughHandling;
import de.sollavex.pubx.repository.RetailerSupplierCommunicationConfigurationRepository;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecipientPreferencesService {

	/**
	 * Cache key with three parts, in the order getFileSetting passes them: transaction type name,
	 * receiver mailbox id, sender mailbox id.
	 */
	private static class FileSettingKey extends AbstractCacheExtendedKey<CacheScope> {
		public FileSettingKey(final String... keys) {
			super(keys);
		}

		@Override
		protected CacheScope[] getInvalidationScopes() {
			// One scope per key part, position for position: the transaction type name is never
			// used for invalidation, while both mailbox ids tie the entry to the MAILBOX_ID scope,
			// so a change to either mailbox can drop it.
			return new CacheScope[] { CacheScope.NO_INVALIDATION, CacheScope.MAILBOX_ID, CacheScope.MAILBOX_ID };
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(RecipientPreferencesService.class);

	/**
	 * Resolved settings per FileSettingKey; only getFileSetting writes here, and it stores
	 * whatever it resolved, null included.
	 */
	private final Cache<FileSettingKey, FileSetting<?>> cachedSettings = new CacheInvalidationAwareExtended<FileSettingKey, FileSetting<?>, CacheScope>();
	/**
	 * Active SOAP order-transmission connections keyed by mailbox id, invalidated under the
	 * MAILBOX_ID scope.
	 */
	private final Cache<String, MailboxConnection> cachedOrderConnection = new CacheInvalidationAware<String, MailboxConnection, CacheScope>(
			CacheScope.MAILBOX_ID);

	private final MailboxAccessService mailboxAccessService;
	private final RetailerSupplierCommunicationConfigurationRepository retailerSupplierCommunicationConfigurationRepository;
	private final MailboxConnectionService mailboxConnectionService;

	/**
	 * Spring replaces this with the bean's proxy, so calls through self honour the REQUIRES_NEW
	 * transaction on createRetailerSupplierCommunicationConfiguration; a call on this would bypass
	 * the proxy and run in the caller's transaction.
	 */
	@Autowired
	private RecipientPreferencesService self = this;

	public RecipientPreferencesService(final MailboxAccessService mailboxAccessService,
			final RetailerSupplierCommunicationConfigurationRepository retailerSupplierCommunicationConfigurationRepository,
			final MailboxConnectionService mailboxConnectionService) {
		this.mailboxAccessService = mailboxAccessService;
		this.retailerSupplierCommunicationConfigurationRepository = retailerSupplierCommunicationConfigurationRepository;
		this.mailboxConnectionService = mailboxConnectionService;
	}

	/**
	 * Both names go through getMailbox, so either may be a mailbox name or an alias; an unresolved
	 * name passes on as null, and a null receiver yields a null result.
	 */
	public OutputResultParams createResultParams(final BusinessTransactionType businessTransactionType,
			final String receiverMailboxName, final String senderMailboxName) {
		final Mailbox mailboxReceiver = this.getMailbox(receiverMailboxName);
		final Mailbox mailboxSender = this.getMailbox(senderMailboxName);
		return this.createResultParams(businessTransactionType, mailboxReceiver, mailboxSender);
	}

	public OutputResultParams createResultParams(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		OutputResultParams result = null;
		// Uses the creating lookup, so a first call for a new mailbox pair may record a
		// communication configuration; the result stays null when no setting resolves or no
		// service exists for its format.
		final FileSetting<?> fileSetting = this.getFileSetting(businessTransactionType, receiverMailbox,
				senderMailbox);
		if (fileSetting != null) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final FileSettingService fileSettingService = this.mailboxAccessService
					.getFileSettingService(fileSetting.getFileFormat());
			if (fileSettingService != null) {
				result = fileSettingService.createOutputResultParams(fileSetting, receiverMailbox, senderMailbox);
			}
		}
		return result;
	}

	/**
	 * Builds the base parameters, then lets the format service adjust them from the incoming
	 * interchange and document when the receiver's passthrough setting asks to avoid changes or to
	 * follow the system default; any other handling, or a non-passthrough setting, returns the
	 * base result unchanged.
	 */
	public OutputResultParams createResultParams(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox, final Interchange interchange,
			final FileDocument fileDocument) {
		OutputResultParams result = this
				.createResultParams(businessTransactionType, receiverMailbox, senderMailbox);

		// Repeats the lookup of the first step; the setting itself then comes from the cache,
		// though the creating variant still queries the configuration repository on every call.
		final FileSetting<?> fileSetting = this.getFileSetting(businessTransactionType, receiverMailbox,
				senderMailbox);
		if (fileSetting instanceof final FilePassthroughSetting<?> filePassthrougSetting) {
			final PassThroughHandling passThroughHandling = filePassthrougSetting.getPassThroughHandling();
			if (passThroughHandling == PassThroughHandling.AVOID_CHANGE
					|| passThroughHandling == PassThroughHandling.USE_SYSTEM_DEFAULT) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				final FileSettingService fileSettingService = this.mailboxAccessService
						.getFileSettingService(fileSetting.getFileFormat());
				if (fileSettingService != null) {
					result = fileSettingService.updateOutputResultParams(result, passThroughHandling,
							interchange, fileDocument);
				}
			}
		}

		return result;
	}

	/**
	 * Read-only lookup: unlike the writing methods it never records a new communication
	 * configuration.
	 */
	public DocumentVersion getDocumentVersion(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		DocumentVersion result = null;
		final FileSetting<?> fileSetting = this.getFileSettingRead(businessTransactionType, receiverMailbox,
				senderMailbox);
		if (fileSetting != null) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final FileSettingService fileSettingService = this.mailboxAccessService
					.getFileSettingService(fileSetting.getFileFormat());
			if (fileSettingService != null) {
				result = fileSettingService.getDocumentVersion(fileSetting);
			}
		}
		return result;
	}

	/**
	 * Null when no setting resolves, which includes a null receiver.
	 */
	public BusinessTransactionFileFormat getFileFormat(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		BusinessTransactionFileFormat result = null;
		final FileSetting<?> fileSetting = this.getFileSettingRead(businessTransactionType, receiverMailbox,
				senderMailbox);
		if (fileSetting != null) {
			result = fileSetting.getFileFormat();
		}
		return result;
	}

	/**
	 * Needs no file setting: the alias comes straight from the sender mailbox id and the given
	 * format, and a null sender gives null.
	 */
	public MailboxAlias getMailboxAliasSender(final BusinessTransactionType businessTransactionType,
			final BusinessTransactionFileFormat fileFormat, final Mailbox senderMailbox,
			final String retailerSan) {
		MailboxAlias senderAlias = null;
		if (senderMailbox != null) {
			final String mailboxId = senderMailbox.getId();
			senderAlias = this.mailboxAccessService.getMailboxAliasForSend(mailboxId, fileFormat,
					businessTransactionType, retailerSan);
		}

		return senderAlias;
	}

	public MailboxAlias getMailboxAliasReceiver(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox, final String retailerSan) {
		MailboxAlias receiverAlias = null;
		final FileSetting<?> fileSetting = this.getFileSettingRead(businessTransactionType, receiverMailbox,
				senderMailbox);
		// Only a persisted setting qualifies; since getFileSetting returns null for a null
		// receiver, receiverMailbox is non-null whenever this branch runs.
		if (fileSetting instanceof AbstractPersistentObject) {
			final BusinessTransactionFileFormat fileFormat = fileSetting.getFileFormat();
			final String mailboxId = receiverMailbox.getId();
			// Same send-alias lookup as the sender side, here with the receiver's id and the
			// format taken from its resolved setting.
			receiverAlias = this.mailboxAccessService.getMailboxAliasForSend(mailboxId, fileFormat,
					businessTransactionType, retailerSan);
		}
		return receiverAlias;
	}

	/**
	 * False unless both a setting and a service for its format exist; the service then decides
	 * from the setting alone.
	 */
	public boolean isSegmentElementChangeNeeded(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		final FileSetting<?> fileSetting = this.getFileSetting(businessTransactionType, receiverMailbox,
				senderMailbox);

		boolean result = false;
		if (fileSetting != null) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final FileSettingService fileSettingService = this.mailboxAccessService
					.getFileSettingService(fileSetting.getFileFormat());
			if (fileSettingService != null) {
				result = fileSettingService.isSegmentElementChangeNeeded(fileSetting);
			}
		}

		return result;
	}

	/**
	 * @param businessTransactionType
	 * @param receiverMailbox
	 * @param senderMailbox
	 * @return true if format wrapping is needed for transfer format, false if format is not to be wrapped
	 */
	public boolean isWrappingNeeded(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		// A missing setting, or any setting that is not a FileWrappingSetting, counts as not
		// wrapped.
		final FileSetting<?> fileSetting = this.getFileSetting(businessTransactionType, receiverMailbox,
				senderMailbox);
		return fileSetting instanceof FileWrappingSetting
				&& ((FileWrappingSetting) fileSetting).isWrappingNeeded();
	}

	/**
	 * Decides whether a document must be translated for the receiver. Nothing is translated unless
	 * the receiver setting is passthrough, its mapping is set and not NEVER, and it has both a
	 * preferred format and a preferred version. For the same format the checks compare enum
	 * ordinals, so the declaration order of CrossBorderMapping decides how far each mapping
	 * reaches.
	 */
	public boolean isCrossBorderMapping(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox, //
			final DocumentType documentType, final DocumentVersion documentVersion) {

		final FileSetting<?> receiverFileSetting = this.getFileSetting(businessTransactionType, receiverMailbox,
				senderMailbox);
		boolean result = false;
		if (receiverFileSetting instanceof FilePassthroughSetting<?>) {
			// The casts assume the passthrough setting also implements FileWriterSetting.
			final BusinessTransactionFileFormat preferredFileFormat = ((FileWriterSetting<?>) receiverFileSetting)
					.getFileFormat();
			final DocumentVersion preferredDocumentVersion = ((FileWriterSetting<?>) receiverFileSetting)
					.getPreferredDocumentVersion();
			final CrossBorderMapping crossborderMapping = ((FilePassthroughSetting<?>) receiverFileSetting)
					.getCrossBorderMapping();
			if (crossborderMapping != null && crossborderMapping != CrossBorderMapping.NEVER
					&& preferredFileFormat != null && preferredDocumentVersion != null) {

				// Example: the receiver prefers version A, the document carries version B of the
				// same format, and the mapping is at or above MAIN_VERSION: the result is true. If
				// the document also carries A, the sender comparison below runs when the mapping
				// reaches SUBVERSION; otherwise the result stays false.
				if (documentType != null && preferredFileFormat.equals(documentType.getFileFormat())) {
					// same file format: translation is needed if the versions differ
					if (CrossBorderMapping.MAIN_VERSION.ordinal() <= crossborderMapping.ordinal()
							// preferredDocumentVersion was checked for null before
							&& !preferredDocumentVersion.equals(documentVersion)) {
						// sender and receiver are different, to be translated
						result = true;
					} else if (CrossBorderMapping.SUBVERSION.ordinal() <= crossborderMapping.ordinal()) {
						// compare with the preferred version of the sender's file format settings
						final BusinessTransactionFileFormat documentFileFormat = documentType.getFileFormat();
						// From here the sender must be non-null, since its format and setting id
						// are read directly.
						final BusinessTransactionFileFormat senderFileFormat = senderMailbox.getFileFormat();
						// The service is chosen by the document's format, not the sender's, and
						// then asked for the sender's setting id; if no such service exists the
						// result stays false.
						final FileSettingService<?, ?, ?> senderFileSettingService = this.mailboxAccessService
								.getFileSettingService(documentFileFormat);

						if (senderFileSettingService != null) {
							final FileSetting<?> senderFileSettings = senderFileSettingService
									.findByIdWithNewTransaction(senderMailbox.getFileFormatSettingId());
							// Translation is skipped only when the sender writes the document's
							// format and prefers the same version as the receiver.
							if (senderFileFormat != null && senderFileFormat.equals(documentFileFormat)
									&& senderFileSettings instanceof FileWriterSetting) {
								final DocumentVersion senderPreferredDocumentVersion = ((FileWriterSetting<?>) senderFileSettings)
										.getPreferredDocumentVersion();
								result = !preferredDocumentVersion.equals(senderPreferredDocumentVersion);
							} else {
								// sender format differs or sender has no configuration, so to be translated in
								// any case
								result = true;
							}
						}
					}
				} else {
					// No document type, or a document format other than the receiver's preferred
					// one, always means translation.
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns an immutable empty set rather than null when the type or receiver is missing or the
	 * setting is not passthrough; otherwise it returns whatever set the setting holds.
	 */
	public Set<FileConfirmationType> getConfirmationTypes(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		Set<FileConfirmationType> result = Collections.emptySet();
		if (businessTransactionType != null && receiverMailbox != null) {
			final FileSetting<?> fileSetting = this.getFileSettingRead(businessTransactionType, receiverMailbox,
					senderMailbox);
			if (fileSetting instanceof final FilePassthroughSetting<?> passthroughSetting) {
				result = passthroughSetting.getConfirmationTypes();
			}
		}
		return result;

	}

	/**
	 * Public entry that always allows creating a configuration entry; createSoapEntry additionally
	 * allows one when no setting was found.
	 */
	public FileSetting<?> getFileSetting(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox, final boolean createSoapEntry) {
		return this.getFileSetting(businessTransactionType, receiverMailbox, senderMailbox, true, createSoapEntry);
	}

	/**
	 * The receiver must be non-null, and only an active mailbox gets a lookup; any other state
	 * yields null. The active SOAP order-transmission connection is fetched per mailbox id and
	 * kept in cachedOrderConnection.
	 */
	public MailboxConnection findOrderConnection(final Mailbox receiverMailbox) {
		MailboxConnection result = null;
		if (MailboxActive.ACTIVE.equals(receiverMailbox.getActive())) {
			final String mailboxId = receiverMailbox.getId();
			result = this.cachedOrderConnection.getOrRetrieveObject(mailboxId,
					() -> this.mailboxConnectionService.findActiveByMailboxIdAndConnectionType(mailboxId,
							MailboxConnectionDataType.ORDER_TRANSMISSION, MailboxConnectionType.SOAP),
					true);
		}
		return result;
	}

	/**
	 * Creation is off: on a cache miss the configuration is still consulted and its last-used mark
	 * updated, but no new configuration is ever written.
	 */
	protected FileSetting<?> getFileSettingRead(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		return this.getFileSetting(businessTransactionType, receiverMailbox, senderMailbox, false, false);
	}

	/**
	 * Resolution order: cached setting, then the retailer–supplier configuration for the pair,
	 * then the receiver mailbox's own format and setting id. Whatever resolves, null included, is
	 * written back under the key of type name, receiver id and sender id.
	 */
	protected FileSetting<?> getFileSetting(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox, final boolean createEntry,
			final boolean createSoapEntry) {
		if (receiverMailbox == null) {
			return null;
		}
		final String receiverMailboxId = receiverMailbox.getId();
		// Without a sender the receiver id fills both mailbox parts of the key, so such lookups
		// share one cache entry per receiver and type.
		final String senderMailboxId = (senderMailbox != null) ? senderMailbox.getId() : receiverMailboxId;

		// businessTransactionType must be non-null here, because its name forms the first key
		// part.
		final RecipientPreferencesService.FileSettingKey cacheKey = new RecipientPreferencesService.FileSettingKey(
				businessTransactionType.name(), receiverMailboxId, senderMailboxId);
		FileSetting<?> result = this.cachedSettings.getValidObject(cacheKey);

		RetailerSupplierCommunicationConfiguration config = null;
		// With createEntry the configuration is fetched even on a cache hit, so that a missing
		// configuration can be detected and created below.
		if (result == null || createEntry) {
			config = this.getRetailerSupplierConfiguration(businessTransactionType, receiverMailbox,
					senderMailbox);
		}
		// A cache hit is reused unless creation is on and no configuration exists; that case
		// reloads the setting so a configuration can be recorded from it. Example: the first
		// creating call for a new pair loads the receiver's setting and records a configuration,
		// and the next call finds that configuration and reuses the cached setting without
		// reloading.
		if (result == null || (createEntry && config == null)) {
			BusinessTransactionFileFormat fileFormat;
			final String fileFormatSettingId;
			if (config != null) {
				fileFormat = config.getFileFormat();
				fileFormatSettingId = config.getFileFormatSettingId();
			} else {
				fileFormat = receiverMailbox.getFileFormat();
				fileFormatSettingId = receiverMailbox.getFileFormatSettingId();
			}
			// A missing format or a blank setting id leaves the result null.
			if (fileFormat != null && (StringUtils.isNotBlank(fileFormatSettingId))) {
				final FileSettingService<?, ?, ?> fileSettingService = this.mailboxAccessService
						.getFileSettingService(fileFormat);
				if (fileSettingService != null) {
					// get setting for mailbox and fileformat
					result = fileSettingService.findByIdWithNewTransaction(fileFormatSettingId);
				}
			}
			// An existing configuration only gets its last-used mark refreshed. A new one is
			// recorded when creation is on and either a setting was found or createSoapEntry asks
			// for an entry without one.
			if (config != null) {
				this.retailerSupplierCommunicationConfigurationRepository.doUpdateLastUsed(config.getId());
			} else if (createEntry && (result != null || createSoapEntry)) {
				// Goes through self so that the save runs in its own transaction.
				this.self.createRetailerSupplierCommunicationConfiguration(businessTransactionType,
						receiverMailbox, senderMailbox, result);
			}

			this.cachedSettings.setObject(cacheKey, result);
		}
		return result;
	}

	/**
	 * Creating lookup without the SOAP option, used by the output-building and decision methods.
	 */
	private FileSetting<?> getFileSetting(final BusinessTransactionType businessTransactionType,
			final Mailbox receiverMailbox, final Mailbox senderMailbox) {
		return this.getFileSetting(businessTransactionType, receiverMailbox, senderMailbox, true, false);
	}

	/**
	 * Maps the mailbox pair to retailer and supplier ids by the transaction's direction, with
	 * UNKNOWN treated like supplier-to-retailer. Example: for RETAILER_TO_SUPPLIER, a sender with
	 * a retailer and a receiver with a supplier yield those two ids; if either side lacks its
	 * role, no pair forms and null is returned without a query.
	 */
	private RetailerSupplierCommunicationConfiguration getRetailerSupplierConfiguration(
			final BusinessTransactionType businessTransactionType, final Mailbox receiverMailbox,
			final Mailbox senderMailbox) {

		final CommunicationDirection communicationDirection = getCommunicationDirection(businessTransactionType);
		String retailerId;
		String supplierId;

		// case 1: retailer sends to supplier
		if (communicationDirection == CommunicationDirection.RETAILER_TO_SUPPLIER
				&& senderMailbox != null
				&& senderMailbox.getRetailer() != null
				&& receiverMailbox != null
				&& receiverMailbox.getSupplier() != null) {
			retailerId = senderMailbox.getRetailer().getId();
			supplierId = receiverMailbox.getSupplier().getId();
		} else if ((communicationDirection == CommunicationDirection.SUPPLIER_TO_RETAILER
				|| communicationDirection == CommunicationDirection.UNKNOWN)
				&& receiverMailbox != null
				&& receiverMailbox.getRetailer() != null
				&& senderMailbox != null
				&& senderMailbox.getSupplier() != null) { // case 2: supplier sends to retailer
			retailerId = receiverMailbox.getRetailer().getId();
			supplierId = senderMailbox.getSupplier().getId();
		} else { // no retailer/supplier pair
			retailerId = null;
			supplierId = null;
		}
		RetailerSupplierCommunicationConfiguration result = null;
		// Blank ids also skip the repository query.
		if (StringUtils.isNotBlank(retailerId) && StringUtils.isNotBlank(supplierId)) {
			result = this.retailerSupplierCommunicationConfigurationRepository
					.findRetailerSupplierCommunicationConfigurationByRetailerIdAndSuppierIdAndBusinessTransactionType(
							retailerId, supplierId, businessTransactionType);
		}

		return result;
	}

	/**
	 * REQUIRES_NEW commits the new configuration independently of the caller's transaction; it
	 * only applies when the call goes through the Spring proxy, as getFileSetting does via self.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void createRetailerSupplierCommunicationConfiguration(
			final BusinessTransactionType businessTransactionType, final Mailbox receiverMailbox,
			final Mailbox senderMailbox, final FileSetting<?> fileSetting) {
		RetailerSupplierAccount rsa = null;
		final CommunicationDirection communicationDirection = getCommunicationDirection(businessTransactionType);

		// In both branches the retailer-side mailbox is passed first and the supplier-side one
		// second, mirroring getRetailerSupplierConfiguration; when no account is found, nothing is
		// saved.
		if (communicationDirection == CommunicationDirection.RETAILER_TO_SUPPLIER) {
			// add cfg with communication direction to supplier
			rsa = this.mailboxAccessService.findRetailerSupplierAccountBySupplier(senderMailbox,
					receiverMailbox);
		} else if (communicationDirection == CommunicationDirection.SUPPLIER_TO_RETAILER
				|| communicationDirection == CommunicationDirection.UNKNOWN) {
			// add cfg with communication direction to retailer
			rsa = this.mailboxAccessService.findRetailerSupplierAccountBySupplier(receiverMailbox,
					senderMailbox);
		}
		if (rsa != null) {
			final RetailerSupplierCommunicationConfiguration config = new RetailerSupplierCommunicationConfiguration();
			config.setRetailerSupplierAccountId(rsa.getId());
			config.setBusinessTransactionType(businessTransactionType);
			// Only a persisted setting contributes a format and an id; otherwise the configuration
			// is saved without them, as with a SOAP entry that has no setting.
			if (fileSetting instanceof final AbstractPersistentObject abstractPersistentObject) {
				config.setFileFormat(fileSetting.getFileFormat());
				config.setFileFormatSettingId((abstractPersistentObject).getId());
			}
			this.retailerSupplierCommunicationConfigurationRepository.save(config);
		}
	}

	/**
	 * A null type and a type without a direction both count as UNKNOWN.
	 */
	private static CommunicationDirection getCommunicationDirection(
			final BusinessTransactionType businessTransactionType) {
		CommunicationDirection communicationDirection;
		if (businessTransactionType != null && businessTransactionType.getCommunicationDirection() != null) {
			communicationDirection = businessTransactionType.getCommunicationDirection();
		} else {
			communicationDirection = CommunicationDirection.UNKNOWN;
		}
		return communicationDirection;
	}

	/**
	 * Tries the plain mailbox name first, then a GLN alias and then an SMA alias, each with its
	 * fixed qualifier; the first match wins, and null means none matched.
	 */
	protected Mailbox getMailbox(final String mailboxName) {
		Mailbox mailbox = this.mailboxAccessService.findAnyMailboxByName(mailboxName);
		if (mailbox == null) {
			mailbox = this.mailboxAccessService.findMailboxByAlias(MailboxAliasType.GLN, "GL", mailboxName);
		}
		if (mailbox == null) {
			mailbox = this.mailboxAccessService.findMailboxByAlias(MailboxAliasType.SMA, "ZZ", mailboxName);
		}
		return mailbox;
	}
}
