/*
 * Resolves mailboxes by id, name, alias, mnemonic and supplier keys, looks up retailer-supplier
 * accounts and interchanges, and builds a filtered mailbox query from tag, name and state
 * criteria. Id and name lookups go through in-memory caches. Each loader runs initialize on the
 * loaded mailbox while the lookup's own transaction is open. A name lookup that finds a mailbox
 * also stores it in the id cache, so later id lookups reuse the same instance. Most other methods
 * pass straight through to a repository, often behind a blank or null guard that returns null.
 * File setting services are collected per file format at injection time and resolved from a
 * mailbox's file format.
 */
package de.sollavex.pubx.mailbox.service.mailbox;

import static org.springframework.transaction.annotation.Propagation.REQUIRES_NEW;

import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.commons.spring.concurrency.AsyncAfterCommit;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.file.FileSettingService;
import de.sollavex.pubx.format.dto.FileSetting;
import de.sollavex.pubx.model.dto.MailboxFilterParametersDto;
import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.Interchange;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.entity.Mailbox_;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.SupplierCountry;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.MailboxActive;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.RetailerSupplierConnectionStatus;
import de.sollavex.pubx.model.enums.Tag;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeSupplier;
import de.sollavex.pubx.repository.InterchangeRepository;
import de.sollavex.pubx.repository.MailboxAliasRepository;
import de.sollavex.pubx.repository.MailboxRepository;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;
import de.sollavex.pubx.repository.SupplierCountryRepository;
import de.sollavex.pubx.repository.SupplierRepository;
import de.sollavex.pubx.repository.TransactionRepository;

import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MailboxAccessService {

    private static final Logger LOGGER = LoggerFactory.getLogger(MailboxAccessService.class);

    public static final String MAILBOX_NAME_IMPORTER = "importer";
    /**
     * Compared case-sensitively by isRoutingService, so a mailbox named in different case is not
     * treated as the routing service.
     */
    public static final String MAILBOX_NAME_ROUTING  = "RoutingService";

    /**
     * State set given to the searchable supplier query for the retailer API list and the retailer
     * API name lookup, in place of NON_ACTIVE_STATES.
     */
    public static final Set<MailboxActive> RETAILER_API_HIDDEN_ACTIVE_STATES = EnumSet.of(MailboxActive.ARCHIVED, MailboxActive.DISABLED);

    /**
     * Every MailboxActive value except ACTIVE, built as a complement so any further enum constant
     * is part of the set without editing this line.
     */
    private static final Set<MailboxActive> NON_ACTIVE_STATES = EnumSet.complementOf(EnumSet.of(MailboxActive.ACTIVE));

    /**
     * Filled by findMailboxById and also by every name lookup that finds a mailbox, so one entity
     * can be reachable under its id and under several name keys at once.
     */
    private final Cache<String, Mailbox> cachedMailboxesById                        = new CacheInvalidationAware<>(CacheScope.MAILBOX_ID);
    /**
     * The active, receiving and any-state caches are keyed by the name exactly as passed while
     * their repository queries ignore case, so "Foo" and "FOO" become separate entries for the
     * same mailbox; each cache holds results of a different state filter, so their contents are
     * not interchangeable.
     */
    private final Cache<String, Mailbox> cachedActiveMailboxesByMailboxName         = new CacheInvalidationAware<>(CacheScope.MAILBOX_MAILBOXNAME);
    private final Cache<String, Mailbox> cachedReceivingMailboxesByMailboxName      = new CacheInvalidationAware<>(CacheScope.MAILBOX_MAILBOXNAME);
    private final Cache<String, Mailbox> cachedAnyMailboxesByMailboxName            = new CacheInvalidationAware<>(CacheScope.MAILBOX_MAILBOXNAME);
    /**
     * Kept apart from the other name caches because its results depend on
     * RETAILER_API_HIDDEN_ACTIVE_STATES rather than on a single state filter.
     */
    private final Cache<String, Mailbox> cachedRetailerApiSupplierMailboxesByName   = new CacheInvalidationAware<>(CacheScope.MAILBOX_MAILBOXNAME);

    @Autowired
    private MailboxRepository mailboxRepository;

    @Autowired
    private MailboxAliasRepository mailboxAliasRepository;

    @Autowired
    private SupplierCountryRepository supplierCountryRepository;

    @Autowired
    private InterchangeRepository interchangeRepository;

    @Autowired
    private TransactionRepository transactionRepository;

    @Autowired
    private SupplierRepository supplierRepository;

    @Autowired
    private RetailerSupplierAccountRepository retailerSupplierAccountRepository;

    /**
     * Filled by setFileSettingServices with one service per supported file format; while empty,
     * every file setting lookup returns null.
     */
    private final Map<BusinessTransactionFileFormat, FileSettingService<?, ?, ?>> fileSettingServices = new EnumMap<>(BusinessTransactionFileFormat.class);

    public long getNumberOfTransactionsForInterchangeId(final String interchangeId) {
        return transactionRepository.getNumberOfTransactionsForInterchangeId(interchangeId);
    }

    /**
     * REQUIRES_NEW with readOnly suspends any caller transaction and opens a fresh read-only one,
     * so initialize can load lazy parts before the mailbox is put into the cache.
     */
    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findActiveMailboxByName(final String mailboxName) {
        // Blank names return null without touching the cache or the repository.
        if (StringUtils.isBlank(mailboxName)) {
            return null;
        }

        return cachedActiveMailboxesByMailboxName.getOrRetrieveObject(mailboxName, () -> {
            // Only ACTIVE matches here, while findReceivingMailboxByName also admits COLLECT_ONLY
            // and findAnyMailboxByName applies no state filter.
            Mailbox result = mailboxRepository.findMailboxByMailboxNameIgnoreCaseAndActive(mailboxName, MailboxActive.ACTIVE);

            if (result != null) {
                initialize(result);

                // Storing under the id lets a later findMailboxById return this already
                // initialized instance without a query.
                cachedMailboxesById.setObject(result.getId(), result);
            }

            return result;
        });
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findReceivingMailboxByName(final String mailboxName) {
        if (StringUtils.isBlank(mailboxName)) {
            return null;
        }

        return cachedReceivingMailboxesByMailboxName.getOrRetrieveObject(mailboxName, () -> {
            // ACTIVE or COLLECT_ONLY qualifies, so a COLLECT_ONLY mailbox is found here but not by
            // findActiveMailboxByName.
            Mailbox result = mailboxRepository.findMailboxByMailboxNameIgnoreCaseAndActiveIn(mailboxName, new MailboxActive[] { MailboxActive.ACTIVE, MailboxActive.COLLECT_ONLY });

            if (result != null) {
                initialize(result);

                cachedMailboxesById.setObject(result.getId(), result);
            }

            return result;
        });
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findAnyMailboxByName(final String mailboxName) {
        if (StringUtils.isBlank(mailboxName)) {
            return null;
        }

        return cachedAnyMailboxesByMailboxName.getOrRetrieveObject(mailboxName, () -> {
            // No state filter, so archived and disabled mailboxes are returned as well.
            Mailbox result = mailboxRepository.findMailboxByMailboxNameIgnoreCase(mailboxName);

            if (result != null) {
                initialize(result);

                cachedMailboxesById.setObject(result.getId(), result);
            }

            return result;
        });
    }

    /**
     * Skips both the cache and initialize and always queries the repository.
     */
    public Mailbox findMailboxByIdWithoutCache(final String id) {
        return mailboxRepository.findMailboxById(id);
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findMailboxById(final String id) {
        // There is no blank check, unlike the name lookups; initialize ignores a null result, so
        // the loader returns null for an unknown id.
        return cachedMailboxesById.getOrRetrieveObject(id, () -> {
            Mailbox result = mailboxRepository.findMailboxById(id);

            initialize(result);

            return result;
        });
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findMailboxByIdentification(final MailboxIdentification mailboxIdentification) {
        Mailbox result = null;

        // The id takes precedence and the name is used only when the id is blank, through
        // findAnyMailboxByName, so a mailbox in any state can match; a null identification, or one
        // with both fields blank, yields null.
        if (mailboxIdentification != null) {
            String mailboxId = mailboxIdentification.getMailboxId();
            String mailboxName = mailboxIdentification.getMailboxName();

            if (StringUtils.isNotBlank(mailboxId)) {
                result = findMailboxById(mailboxId);
            } else if (StringUtils.isNotBlank(mailboxName)) {
                result = findAnyMailboxByName(mailboxName);
            }
        }

        return result;
    }

    /**
     * Not cached; the supplier repository restricts the match to ACTIVE mailboxes, and a blank
     * mnemonic returns null without a query.
     */
    public Mailbox findActiveSupplierMailboxByMnemonic(final String mnemonic) {
        if (StringUtils.isBlank(mnemonic)) {
            return null;
        }

        return supplierRepository.findSupplierMailboxByMnemonic(mnemonic, MailboxActive.ACTIVE);
    }

    public Mailbox findMailboxByAlias(final MailboxAliasType type, final String mailboxQualifier, final String mailboxAlias) {
        Mailbox result = null;

        if (StringUtils.isNotBlank(mailboxQualifier) && StringUtils.isNotBlank(mailboxAlias)) {
            // Qualifier and alias are upper-cased with the project default locale before the
            // query, so callers may pass either case; a blank qualifier or alias returns null
            // without a query.
            result = mailboxAliasRepository.findMailboxByTypeAndQualifierAndName(type, mailboxQualifier.toUpperCase(Constants.DEFAULT_LOCALE), mailboxAlias.toUpperCase(Constants.DEFAULT_LOCALE));
        }

        return result;
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Set<String> findMailboxNamesByIds(final Iterable<String> ids) {
        return mailboxRepository.findMailboxNameByIdIn(ids);
    }

    public Iterable<Mailbox> findMailboxesByIds(final Iterable<String> ids) {
        return mailboxRepository.findAllById(ids);
    }

    /**
     * Translates the filter DTO into arguments for getTagsAndMailboxFilterSpec and runs one
     * repository query; parameters must not be null, and which states are returned is decided by
     * its status flags, not only ACTIVE.
     */
    public List<Mailbox> findAllActiveByTagsAndMailboxNames(final MailboxFilterParametersDto parameters, final boolean onlySupplierMailboxes) {
        Set<Tag> tagIncludes = null;
        Set<Tag> tagExcludes = null;

        Set<String> mailboxIncludes = null;
        Set<String> mailboxExcludes = null;

        boolean tagsIntersectionIncludes = false;
        boolean tagsIntersectionExcludes = false;

        MailboxFilterParametersDto.MailboxFilter mailboxFilter = parameters.getMailboxFilter();

        // A missing mailbox filter leaves both name sets null, which the specification treats the
        // same as empty sets.
        if (mailboxFilter != null) {
            mailboxIncludes = mailboxFilter.getIncludes();
            mailboxExcludes = mailboxFilter.getExcludes();
        }

        if (parameters.getTagFilter() != null) {
            if (parameters.getTagFilter().getIncludes() != null) {
                // Tag strings are converted through Tag.fromString, and duplicates collapse into
                // one element of the set.
                tagIncludes = parameters.getTagFilter().getIncludes().stream().map(Tag::fromString).collect(Collectors.toSet());
            }

            if (parameters.getTagFilter().getExcludes() != null) {
                tagExcludes = parameters.getTagFilter().getExcludes().stream().map(Tag::fromString).collect(Collectors.toSet());
            }

            tagsIntersectionIncludes = parameters.getTagFilter().isTagsIntersectionIncludes();
            tagsIntersectionExcludes = parameters.getTagFilter().isTagsIntersectionExcludes();
        }

        return mailboxRepository.findAll(getTagsAndMailboxFilterSpec(mailboxIncludes, mailboxExcludes,
                tagIncludes, tagsIntersectionIncludes, tagExcludes, tagsIntersectionExcludes,
                onlySupplierMailboxes, parameters.isIncludeDisabledMailboxes(),
                parameters.isIncludeCollectInterchangesMailboxes(),
                parameters.isIncludeArchivedMailboxes(), parameters.isExcludeActiveMailboxes()));
    }

    /**
     * This and findRetailerApiSupplierMailboxes call the same repository query and differ only in
     * the state set passed: here every state other than ACTIVE, there only ARCHIVED and DISABLED.
     */
    public List<Mailbox> findAllVisibleProductSuppliers() {
        return mailboxRepository.findSearchableProductSupplierMailboxes(NON_ACTIVE_STATES);
    }

    public List<Mailbox> findAllVisibleProductSuppliersByTags(final Tag[] tags) {
        return mailboxRepository.findAllVisibleProductSuppliersByTags(tags);
    }

    public List<Mailbox> findRetailerApiSupplierMailboxes() {
        return mailboxRepository.findSearchableProductSupplierMailboxes(RETAILER_API_HIDDEN_ACTIVE_STATES);
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox findRetailerApiSupplierMailboxByName(final String mailboxName) {
        if (StringUtils.isBlank(mailboxName)) {
            return null;
        }

        // A blank name returns null before the cache is consulted; a found mailbox is initialized
        // and also stored under its id.
        return cachedRetailerApiSupplierMailboxesByName.getOrRetrieveObject(mailboxName, () -> {
            Mailbox result = mailboxRepository.findRetailerApiSupplierMailboxByName(mailboxName, RETAILER_API_HIDDEN_ACTIVE_STATES);

            if (result != null) {
                initialize(result);

                cachedMailboxesById.setObject(result.getId(), result);
            }

            return result;
        });
    }

    public Mailbox findSupplierByAggregatorId(final String aggregatorId) {
        return mailboxRepository.findSupplierByAggregatorId(aggregatorId);
    }

    public List<Mailbox> findSuppliersByAggregatorIds(final Collection<String> aggregatorIds) {
        return mailboxRepository.findSuppliersByAggregatorIds(aggregatorIds);
    }

    public Mailbox findSupplierByAffiliateId(final long affiliateId) {
        return mailboxRepository.findSupplierByAffiliateId(affiliateId);
    }

    public Mailbox findSupplierByHomepageRoute(final String homepageRoute) {
        return mailboxRepository.findSupplierByHomepageRoute(homepageRoute);
    }

    public List<SupplierCountry> findSupplierCountries(final String supplierId) {
        return supplierCountryRepository.findAllBySupplierId(supplierId);
    }

    /**
     * supplierMailbox must not be null, since its id scopes the account number lookup.
     */
    public Mailbox findRetailerByAccountNumber(final String identifier, final Mailbox supplierMailbox) {
        return mailboxRepository.findRetailerByAccountNumber(identifier, supplierMailbox.getId());
    }

    public List<RetailerSupplierAccount> findActiveRetailerSupplierAccountByRetailer(final Mailbox retailerMailbox) {
        return retailerSupplierAccountRepository.findAllActiveRetailerSupplierAccountByRetailerMailboxId(retailerMailbox.getId());
    }

    /**
     * A blank retailer id or aggregator id returns null without a query; the account lookups below
     * follow the same guard pattern.
     */
    public RetailerSupplierAccount findActiveRetailerSupplierAccountByAggregator(final String retailerMailboxId, final String aggregatorId) {
        RetailerSupplierAccount result = null;
        if (StringUtils.isNotBlank(retailerMailboxId) && StringUtils.isNotBlank(aggregatorId)) {
            result = retailerSupplierAccountRepository.findActiveRetailerSupplierAccountByAggregator(retailerMailboxId, aggregatorId);
        }
        return result;
    }

    public RetailerSupplierAccount findRetailerSupplierAccountById(final String retailerSupplierAccountId) {
        RetailerSupplierAccount result = null;
        if (StringUtils.isNotBlank(retailerSupplierAccountId)) {
            result = retailerSupplierAccountRepository.findRetailerSupplierAccountById(retailerSupplierAccountId);
        }
        return result;
    }

    /**
     * "Active" here means the account status is ACKNOWLEDGED.
     */
    public RetailerSupplierAccount findActiveRetailerSupplierAccountById(final String retailerSupplierAccountId) {
        RetailerSupplierAccount result = null;
        if (StringUtils.isNotBlank(retailerSupplierAccountId)) {
            result = retailerSupplierAccountRepository.findRetailerSupplierAccountByIdAndStatus(retailerSupplierAccountId, RetailerSupplierConnectionStatus.ACKNOWLEDGED);
        }
        return result;
    }

    /**
     * Delegates to the id variant, so a mailbox with a blank id also yields null.
     */
    public RetailerSupplierAccount findActiveRetailerSupplierAccountBySupplier(final Mailbox retailerMailbox, final Mailbox supplierMailbox) {
        RetailerSupplierAccount result = null;
        if (retailerMailbox != null && supplierMailbox != null) {
            result = findActiveRetailerSupplierAccountByRetailerIdAndSupplierId(retailerMailbox.getId(), supplierMailbox.getId());
        }
        return result;
    }

    public RetailerSupplierAccount findActiveRetailerSupplierAccountByRetailerIdAndSupplierId(final String retailerMailboxId, final String supplierMailboxId) {
        RetailerSupplierAccount result = null;
        if (StringUtils.isNotBlank(retailerMailboxId) && StringUtils.isNotBlank(supplierMailboxId)) {
            result = retailerSupplierAccountRepository.findActiveRetailerSupplierAccountBySupplierMailboxId(retailerMailboxId, supplierMailboxId);
        }
        return result;
    }

    /**
     * Guards against null mailboxes, whereas the id variant below guards against blank ids; both
     * use the same repository method.
     */
    public RetailerSupplierAccount findRetailerSupplierAccountBySupplier(final Mailbox retailerMailbox, final Mailbox supplierMailbox) {
        RetailerSupplierAccount result = null;
        if (retailerMailbox != null && supplierMailbox != null) {
            result = retailerSupplierAccountRepository.findRetailerSupplierAccountBySupplierMailboxId(retailerMailbox.getId(), supplierMailbox.getId());
        }
        return result;
    }

    public RetailerSupplierAccount findRetailerSupplierAccountByRetailerIdAndSupplierId(final String retailerMailboxId, final String supplierMailboxId) {
        RetailerSupplierAccount result = null;
        if (StringUtils.isNotBlank(retailerMailboxId) && StringUtils.isNotBlank(supplierMailboxId)) {
            result = retailerSupplierAccountRepository.findRetailerSupplierAccountBySupplierMailboxId(retailerMailboxId, supplierMailboxId);
        }
        return result;
    }

    public RetailerSupplierAccount saveRetailerSupplierAccount(final RetailerSupplierAccount rsa) {
        return retailerSupplierAccountRepository.save(rsa);
    }

    public List<Interchange> findSenderInterchanges(final String senderMailboxId, final Calendar afterDate) {
        LOGGER.info("findSenderInterchanges was called for mailbox id {}", senderMailboxId);

        return interchangeRepository.findAllBySenderMailboxId(senderMailboxId, afterDate);
    }

    public List<Interchange> findSenderErrorInterchanges(final String senderMailboxId, final Calendar afterDate) {
        return interchangeRepository.findAllErrorBySenderMailboxId(senderMailboxId, afterDate);
    }

    public List<Interchange> findDownloadableReceiverInterchanges(final String receiverMailboxId) {
        // Pageable.unpaged() requests every matching interchange in a single page, whose content
        // is returned as a list.
        return findDownloadableReceiverInterchanges(receiverMailboxId, Pageable.unpaged()).getContent();
    }

    public Page<Interchange> findDownloadableReceiverInterchanges(final String receiverMailboxId, final Pageable pageable) {
        LOGGER.info("findDownloadableReceiverInterchanges was called for mailbox id {}", receiverMailboxId);

        return interchangeRepository.findAllDownloadableByReceiverMailboxId(receiverMailboxId, pageable);
    }

    public Page<Interchange> findDownloadableReceiverInterchangesForAprf(final String receiverMailboxId, final String aprf, final Pageable pageable) {
        LOGGER.info("findDownloadableReceiverInterchanges was called for mailbox id {}", receiverMailboxId);

        return interchangeRepository.findAllDownloadableByReceiverMailboxIdAndAprfLike(receiverMailboxId, aprf, pageable);
    }

    @Transactional
    public Page<Interchange> findNewReceiverInterchanges(final String receiverMailboxId, final Pageable pageable) {
        return interchangeRepository.findAllNewByReceiverMailboxId(receiverMailboxId, pageable);
    }

    @Transactional
    public Page<Interchange> findNewReceiverInterchangesForAprf(final String receiverMailboxId, final String aprf, final Pageable pageable) {
        return interchangeRepository.findAllNewByReceiverMailboxIdAndAprfLike(receiverMailboxId, aprf, pageable);
    }

    public Page<Interchange> findDownloadedReceiverInterchanges(final String receiverMailboxId, final Pageable pageable) {
        LOGGER.info("findDownloadedReceiverInterchanges was called for mailbox id {}", receiverMailboxId);

        return interchangeRepository.findAllDownloadedByReceiverMailboxId(receiverMailboxId, pageable);
    }

    public Page<Interchange> findDownloadedReceiverInterchangesForAprf(final String receiverMailboxId, final String aprf, final Pageable pageable) {
        LOGGER.info("findDownloadedReceiverInterchanges was called for mailbox id {}", receiverMailboxId);

        return interchangeRepository.findAllDownloadedByReceiverMailboxIdAndAprfLike(receiverMailboxId, aprf, pageable);
    }

    public List<Interchange> findArchivedReceiverInterchanges(final String receiverMailboxId) {
        LOGGER.info("findArchivedReceiverInterchanges was called for mailbox id {}", receiverMailboxId);

        return interchangeRepository.findAllArchivedByReceiverMailboxId(receiverMailboxId);
    }

    public Interchange findInterchangeForReceiverByServiceReferenceNumber(final String receiverMailboxId, final String serviceReferenceNumber) {
        LOGGER.info("find interchange for receiver mailboxId {} and service reference number {}", receiverMailboxId, serviceReferenceNumber);

        return interchangeRepository.findOneByReceiverMailboxIdAndServiceReferenceNumber(receiverMailboxId, serviceReferenceNumber);
    }

    public Interchange findInterchangeForReceiverByReceiverFileName(final String receiverMailboxId, final String receiverFileName) {
        LOGGER.info("find interchange for receiver mailboxId {} and receiver file name {}", receiverMailboxId, receiverFileName);

        return interchangeRepository.findOneByReceiverMailboxIdAndReceiverFileName(receiverMailboxId, receiverFileName);
    }

    public Interchange findInterchangeForSenderByServiceReferenceNumber(final String senderMailboxId, final String serviceReferenceNumber) {
        LOGGER.info("find interchange for sender mailboxId {} and service reference number {}", senderMailboxId, serviceReferenceNumber);

        return interchangeRepository.findOneBySenderMailboxIdAndServiceReferenceNumber(senderMailboxId, serviceReferenceNumber);
    }

    /**
     * Runs in its own transaction and re-points stored interchanges at the mailbox found by alias:
     * rows are matched by stored sender or receiver name ignoring case. The loaded interchanges
     * are managed entities, so the reference changes are written when this transaction commits,
     * with no explicit save.
     */
    @AsyncAfterCommit
    @Transactional(propagation = REQUIRES_NEW)
    public void assignInterchangesToMailbox(final MailboxAliasType type, final String mailboxQualifier, final String mailboxName) {
        Mailbox mailbox = findMailboxByAlias(type, mailboxQualifier, mailboxName);

        List<Interchange> interchangesSent = interchangeRepository.findAllBySenderMailboxNameIgnoreCase(mailboxName);

        for (Interchange interchange : interchangesSent) {
            interchange.setSenderMailbox(mailbox);

            // For a sent ORDER the sender is the retailer; every other sent document, including
            // one with no document type, is attributed to the supplier.
            if (interchange.getDocumentType() != null && BusinessTransactionType.ORDER.equals(interchange.getDocumentType().getTransactionType())) {
                interchange.setRetailerMailbox(mailbox);
            } else {
                interchange.setSupplierMailbox(mailbox);
            }
        }

        List<Interchange> interchangesReceived = interchangeRepository.findAllByReceiverMailboxNameIgnoreCase(mailboxName);

        for (Interchange interchange : interchangesReceived) {
            interchange.setReceiverMailbox(mailbox);

            // Mirror of the sender loop: a received ORDER belongs to the supplier, anything else
            // to the retailer.
            if (interchange.getDocumentType() != null && BusinessTransactionType.ORDER.equals(interchange.getDocumentType().getTransactionType())) {
                interchange.setSupplierMailbox(mailbox);
            } else {
                interchange.setRetailerMailbox(mailbox);
            }
        }
    }

    @Transactional(propagation = REQUIRES_NEW, readOnly = true)
    public Mailbox getSupplierMailboxForOrderStatus(final String supplierMailboxId) {
        // Expects supplierMailboxId to name an existing mailbox; a supplier add-data value can
        // redirect to another mailbox name.
        Mailbox result = findMailboxById(supplierMailboxId);

        Supplier supplier = result.getSupplier();

        if (supplier != null) {
            final String orderStatusCheckMailboxName = supplier.getAddDataValue(AddDataAttributeSupplier.ORDER_STATUS_UPDATE_REPLACE_MAILBOX_NAME);

            if (StringUtils.isNotBlank(orderStatusCheckMailboxName)) {
                // The redirect target must be ACTIVE or COLLECT_ONLY; if no such mailbox matches,
                // the result becomes null rather than falling back to the original mailbox.
                result = findReceivingMailboxByName(orderStatusCheckMailboxName);
            }
        }

        return result;
    }

    public List<MailboxAlias> getMailboxAliasesForReceive(final Mailbox mailbox) {
        String mailboxId = mailbox.getId();

        // Aliases come back sorted by type in ascending order.
        return mailboxAliasRepository.findAllByMailboxIdOrderByTypeAsc(mailboxId);
    }

    /**
     * Picks the alias type from the file format, then the query for the transaction type, and
     * returns the first row. Example: EDI_FACT with INVOICE queries GLN aliases through
     * findByMailboxIdForInvoice; EDI uses SMA; any other format returns null before the
     * transaction type is looked at.
     */
    public MailboxAlias getMailboxAliasForSend(final String mailboxId, final BusinessTransactionFileFormat fileFormat, final BusinessTransactionType businessTransactionType, final String retailerSan) {
        MailboxAlias result = null;

        if (StringUtils.isNotBlank(mailboxId) && (fileFormat != null)) {
            MailboxAliasType aliasType = null;

            switch (fileFormat) {
            case EDI: {
                aliasType = MailboxAliasType.SMA;

                break;
            }
            case EDI_FACT:
            case TRADACOM: {
                aliasType = MailboxAliasType.GLN;

                break;
            }
            default: {
                break;
            }
            }

            if (aliasType != null) {
                List<MailboxAlias> resultList = null;

                // Only ORDER, ACKNOWLEDGEMENT, SHIPPING, INVOICE and CONFIRMATION have alias
                // queries; any other type returns null.
                switch (businessTransactionType) {
                case ORDER: {
                    resultList = mailboxAliasRepository.findByMailboxIdForOrder(mailboxId, aliasType, retailerSan);

                    break;
                }
                case ACKNOWLEDGEMENT: {
                    resultList = mailboxAliasRepository.findByMailboxIdForAcknowledgement(mailboxId, aliasType, retailerSan);

                    break;
                }
                case SHIPPING: {
                    resultList = mailboxAliasRepository.findByMailboxIdForShippingNotice(mailboxId, aliasType, retailerSan);

                    break;
                }
                case INVOICE: {
                    resultList = mailboxAliasRepository.findByMailboxIdForInvoice(mailboxId, aliasType, retailerSan);

                    break;
                }
                case CONFIRMATION: {
                    resultList = mailboxAliasRepository.findByMailboxIdForConfirmation(mailboxId, aliasType, retailerSan);

                    break;
                }
                default: {
                    break;
                }
                }

                // Several aliases can match; the first in the repository's order is returned and
                // the rest are ignored.
                if ((resultList != null) && (resultList.size() > 0)) {
                    result = resultList.get(0);
                }
            }
        }

        return result;
    }

    /**
     * Returns null unless the mailbox has a non-blank setting id and a service is registered for
     * its file format; the setting is then fetched by id through that service.
     */
    public FileSetting<?> getMailboxFileSetting(final Mailbox mailbox) {
        FileSetting<?> result = null;

        if (mailbox != null) {
            String settingId = mailbox.getFileFormatSettingId();

            if (StringUtils.isNotBlank(settingId)) {
                FileSettingService<?, ?, ?> fileSettingService = getFileSettingService(mailbox);

                if (fileSettingService != null) {
                    result = fileSettingService.findByIdWithNewTransaction(settingId);
                }
            }
        }

        return result;
    }

    /**
     * A null mailbox, or a mailbox whose format has no registered service, gives null.
     */
    public FileSettingService<?, ?, ?> getFileSettingService(final Mailbox mailbox) {
        FileSettingService<?, ?, ?> result = null;

        if (mailbox != null) {
            BusinessTransactionFileFormat fileFormat = mailbox.getFileFormat();

            result = getFileSettingService(fileFormat);
        }

        return result;
    }

    /**
     * EnumMap returns null for a null key as well as for a format with no registered service.
     */
    public FileSettingService<?, ?, ?> getFileSettingService(final BusinessTransactionFileFormat fileFormat) {
        return fileSettingServices.get(fileFormat);
    }

    /**
     * Loads lazy state while a transaction is still open so that a cached mailbox can be read
     * later: granted roles and tags go through Hibernate.initialize, and AddDataUtil is applied to
     * the mailbox and to its supplier and retailer when present; null is ignored.
     */
    private void initialize(final Mailbox result) {
        if (result != null) {
            AddDataUtil.initialize(result);

            Hibernate.initialize(result.getGrantedRoles());
            Hibernate.initialize(result.getTags());

            if (result.getSupplier() != null) {
                AddDataUtil.initialize(result.getSupplier());
            }

            if (result.getRetailer() != null) {
                AddDataUtil.initialize(result.getRetailer());
            }
        }
    }

    /**
     * Each service is keyed by the format it reports, so if two report the same format, the one
     * later in the list replaces the earlier; required = false lets the context start without any
     * such service.
     */
    @Autowired(required = false)
    public void setFileSettingServices(final List<FileSettingService<?, ?, ?>> fileSettingServices) {
        for (FileSettingService<?, ?, ?> fileSettingService : fileSettingServices) {
            this.fileSettingServices.put(fileSettingService.getSupportedBusinessTransactionFileFormat(), fileSettingService);
        }
    }

    /**
     * These setters replace the field-injected repositories, allowing the service to be wired by
     * hand.
     */
    public void setMailboxRepository(final MailboxRepository mailboxRepository) {
        this.mailboxRepository = mailboxRepository;
    }

    public void setMailboxAliasRepository(final MailboxAliasRepository mailboxAliasRepository) {
        this.mailboxAliasRepository = mailboxAliasRepository;
    }

    public void setInterchangeRepository(final InterchangeRepository interchangeRepository) {
        this.interchangeRepository = interchangeRepository;
    }

    public void setTransactionRepository(final TransactionRepository transactionRepository) {
        this.transactionRepository = transactionRepository;
    }

    public void setSupplierCountryRepository(final SupplierCountryRepository supplierCountryRepository) {
        this.supplierCountryRepository = supplierCountryRepository;
    }

    public void setSupplierRepository(final SupplierRepository supplierRepository) {
        this.supplierRepository = supplierRepository;
    }

    public void setRetailerSupplierAccountRepository(final RetailerSupplierAccountRepository retailerSupplierAccountRepository) {
        this.retailerSupplierAccountRepository = retailerSupplierAccountRepository;
    }

    /**
     * Exact, case-sensitive comparison, unlike the name lookups that ignore case; a null mailbox
     * gives false.
     */
    public static boolean isRoutingService(final Mailbox mailbox) {
        return (mailbox != null) && MAILBOX_NAME_ROUTING.equals(mailbox.getMailboxName());
    }

    /**
     * Builds an AND of four parts: an OR over the allowed states, an optional supplier condition,
     * an OR over the include conditions, and an AND over the exclude conditions. The intersection
     * cast makes the lambda Serializable.
     */
    private Specification<Mailbox> getTagsAndMailboxFilterSpec(final Set<String> mailboxNamesInclude, final Set<String> mailboxNamesExclude, final Set<Tag> tagsInclude,
            final boolean tagsIntersectionIncludes, final Set<Tag> tagsExclude, final boolean tagsIntersectionExcludes, final boolean onlySupplierMailboxes,
            final boolean includeDisabledMailboxes, final boolean includeCollectInterchangesMailboxes, final boolean includeArchivedMailboxes, final boolean excludeActiveMailboxes) {
        return (Specification<Mailbox> & Serializable) (root, criteriaQuery, cb) -> {

            final List<Predicate> restrictions = new ArrayList<>();
            final List<Predicate> statusRestrictions = new ArrayList<>();

            // Each flag adds one allowed state. Example: with every flag false only ACTIVE is
            // admitted; with excludeActiveMailboxes and includeArchivedMailboxes both true only
            // ARCHIVED is.
            if (!excludeActiveMailboxes) {
                statusRestrictions.add(cb.equal(root.get(Mailbox_.active), MailboxActive.ACTIVE));
            }
            if (includeDisabledMailboxes) {
                statusRestrictions.add(cb.equal(root.get(Mailbox_.active), MailboxActive.DISABLED));
            }
            if (includeCollectInterchangesMailboxes) {
                statusRestrictions.add(cb.equal(root.get(Mailbox_.active), MailboxActive.COLLECT_ONLY));
            }
            if (includeArchivedMailboxes) {
                statusRestrictions.add(cb.equal(root.get(Mailbox_.active), MailboxActive.ARCHIVED));
            }

            // cb.disjunction() is an OR of nothing and therefore always false, so no mailbox
            // matches when every state is switched off.
            if (statusRestrictions.isEmpty()) {
                // no status selected
                restrictions.add(cb.disjunction());
            } else {
                restrictions.add(cb.or(statusRestrictions.toArray(new Predicate[statusRestrictions.size()])));
            }

            // Keeps only mailboxes linked to a supplier.
            if (onlySupplierMailboxes) {
                restrictions.add(cb.isNotNull(root.get(Mailbox_.supplier)));
            }

            final Expression<String> mailboxName = root.get(Mailbox_.mailboxName);
            final Expression<Set<Tag>> tags = root.get(Mailbox_.tags);

            // includes

            final List<Predicate> includeRestrictions = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(mailboxNamesInclude)) {
                // Names are compared upper-cased on both sides, so the include list matches
                // regardless of case.
                final List<String> includeNamesUpper = mailboxNamesInclude.stream().map(String::toUpperCase).toList();
                final Predicate namePredicate = cb.upper(mailboxName).in(includeNamesUpper);
                includeRestrictions.add(namePredicate);
            }

            if (CollectionUtils.isNotEmpty(tagsInclude)) {
                final List<Predicate> tagIncludeRestrictions = new ArrayList<>();

                for (Tag tag : tagsInclude) {
                    tagIncludeRestrictions.add(cb.isMember(tag, tags));
                }

                // With tagsIntersectionIncludes true the tags are ANDed, so the mailbox must carry
                // every listed tag; with false they are ORed, so any one listed tag suffices.
                // Example: include {A, B} and a mailbox tagged only A fails when the flag is true
                // and passes when it is false.
                if (tagsIntersectionIncludes) {
                    includeRestrictions.add(cb.and(tagIncludeRestrictions.toArray(new Predicate[tagIncludeRestrictions.size()])));
                } else {
                    includeRestrictions.add(cb.or(tagIncludeRestrictions.toArray(new Predicate[tagIncludeRestrictions.size()])));
                }
            }

            // A mailbox passes the include part by matching either the name list or the tag
            // condition. Example: with include names {X} and include tags {A}, a mailbox Y tagged
            // A passes, and a mailbox X without tags passes too.
            restrictions.add(cb.or(includeRestrictions.toArray(new Predicate[includeRestrictions.size()])));


            // excludes

            final List<Predicate> excludeRestrictions = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(mailboxNamesExclude)) {
                final List<String> excludeNamesUppercase = mailboxNamesExclude.stream().map(String::toUpperCase).toList();
                final Predicate namePredicate = cb.upper(mailboxName).in(excludeNamesUppercase);
                // One NOT IN over the upper-cased names removes the listed mailboxes regardless of
                // case.
                excludeRestrictions.add(cb.not(namePredicate));
            }

            if (CollectionUtils.isNotEmpty(tagsExclude)) {
                final List<Predicate> tagExcludeRestrictions = new ArrayList<>();

                for (Tag tag : tagsExclude) {
                    tagExcludeRestrictions.add(cb.not(cb.isMember(tag, tags)));
                }

                // With tagsIntersectionExcludes true the mailbox is dropped only when it carries all
                // of the listed tags; with false it must carry none of them. Example: excluding
                // {A, B} from a mailbox tagged only A keeps it when the flag is true and removes it
                // when false.
                if (tagsIntersectionExcludes) {
                    excludeRestrictions.add(cb.or(tagExcludeRestrictions.toArray(new Predicate[tagExcludeRestrictions.size()])));
                } else {
                    excludeRestrictions.add(cb.and(tagExcludeRestrictions.toArray(new Predicate[tagExcludeRestrictions.size()])));
                }
            }

            // The name exclusion and the tag exclusion must both hold; with no exclusions this is
            // an AND of nothing, which is true and removes nothing.
            restrictions.add(cb.and(excludeRestrictions.toArray(new Predicate[excludeRestrictions.size()])));

            // combine overall

            return cb.and(restrictions.toArray(new Predicate[restrictions.size()]));
        };
    }
}
