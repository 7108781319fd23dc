/*
 * Checks logins from the legacy web service for two kinds of caller. For suppliers, checkAccess
 * authenticates the pin as username with a password, then confirms permission on the supplier
 * mailbox of the given affiliate id, returning that id. For retailers, checkUserAccess
 * authenticates the username built from pin and optional user id, then returns the one mailbox the
 * credential may access. Every failure is logged and yields null instead of an exception. Both
 * paths authenticate on each call, cache only the mailbox part per username in static caches
 * shared by all instances, and time themselves with static measured sections.
 */
package de.sollavex.pubx.auth.service.impl;

import de.sollavex.commons.cache.AbstractCacheExtendedKey;
import de.sollavex.commons.cache.Cache;
import de.sollavex.commons.cache.CacheInvalidationAware;
import de.sollavex.commons.cache.CacheInvalidationAwareExtended;
import de.sollavex.commons.performance.MeasuredSection;
import de.sollavex.commons.util.LogUtil;
import de.sollavex.pubx.auth.exception.AuthenticationException;
import de.sollavex.pubx.auth.model.dto.CredentialAuth;
import de.sollavex.pubx.commons.cache.CacheScope;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.enums.LoginType;
import de.sollavex.pubx.model.enums.RoleName;

import jakarta.transaction.Transactional;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Legacy Pin verification implementation uses functions from {@link CredentialAuthenticationService}.
 *
 * @see CredentialAuthenticationService
 * @see AbstractCredentialAuthenticationService
 */
public class LegacyPinAuthService {

    /**
     * Cache key made of username and affiliate id; it declares both the credential-username and
     * the mailbox-affiliate-id scopes as its invalidation scopes.
     */
    private static class UserAffiliateCacheKey extends AbstractCacheExtendedKey<CacheScope> {

        public UserAffiliateCacheKey(final String... keys) {
            super(keys);
        }

        @Override
        protected CacheScope[] getInvalidationScopes() {
            return new CacheScope[] { CacheScope.CREDENTIAL_USERNAME, CacheScope.MAILBOX_AFFILIATE_ID };
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(LegacyPinAuthService.class);

    /**
     * key: username, value: mailbox id
     */
    private static final Cache<String, String> cachedAuthorizedRetailerMailboxIds = new CacheInvalidationAware<>(CacheScope.CREDENTIAL_USERNAME);

    /**
     * key: username + affiliate id, value: affiliate id
     */
    private static final Cache<UserAffiliateCacheKey, Integer> cachedAuthorizedAffiliates = new CacheInvalidationAwareExtended<>();

    private static final MeasuredSection MEASURED_SECTION_CHECK_SUPPLIER_ACCESS = new MeasuredSection("pubx.ws.legacy.supplier.checkAccess", 3600, 100,
            3000L);

    private static final MeasuredSection MEASURED_SECTION_CHECK_RETAILER_ACCESS = new MeasuredSection("pubx.ws.legacy.retailer.checkAccess", 3600, 100,
            3000L);

    private final CredentialAuthenticationService credentialAuthenticationService;
    private final MailboxAccessService mailboxAccessService;
    private final SecurityService securityService;

    public LegacyPinAuthService(final CredentialAuthenticationService credentialAuthenticationService, final MailboxAccessService mailboxAccessService,
            final SecurityService securityService) {
        this.credentialAuthenticationService = credentialAuthenticationService;
        this.mailboxAccessService = mailboxAccessService;
        this.securityService = securityService;
    }

    /**
     * Returns null for a blank or non-numeric affId, a failed authentication or a missing
     * permission, and the parsed id otherwise. For example, affId " 42 " with a valid pin and
     * password and a permitted supplier returns 42.
     */
    @Transactional
    public Long checkAccess(final String affId, final String pin, final String pwd) {
        MEASURED_SECTION_CHECK_SUPPLIER_ACCESS.start();
        LOGGER.debug("checkAccess for affiliateId {}", affId);
        Long result = null;
        try {
            Long affiliateId = null;
            if (StringUtils.isNotBlank(affId)) {
                // Trimming lets surrounding spaces through. Letters, or a value beyond the long
                // range, raise NumberFormatException, which the catch below turns into a null
                // result.
                affiliateId = Long.parseLong(affId.trim());
            } else {
                LOGGER.error("Try to login but affiliate was empty.");
            }
            if (affiliateId != null) {
                // The id is narrowed to int because assertAccess, the supplier lookup and the
                // cache key work with Integer; the pin serves as the username.
                assertAccess(affiliateId.intValue(), pin, pwd);
                // Request info is appended only after assertAccess returns, so rejected logins do
                // not record the pin.
                LogUtil.appendRequestInfo(pin);
                result = affiliateId;
            }
        } catch (AuthenticationException e) {
            LOGGER.info("Authentication for affiliate '{}' failed with message: '{}'", affId, e.getMessage());
        } catch (NumberFormatException e) {
            LOGGER.info("Try to login but affiliate '{}' was no number.", affId);
        }
        LOGGER.debug("result for checkAccess for affiliateId {} is {}", affId, result);
        MEASURED_SECTION_CHECK_SUPPLIER_ACCESS.stop(timeMs -> MEASURED_SECTION_CHECK_SUPPLIER_ACCESS.logSlowExecution(timeMs,
                "Check user access for supplier '{}/{}' exceeded configured time.", affId, pin));
        return result;
    }

    /**
     * Returns null when authentication fails, when the credential has zero or several permitted
     * mailboxes, or when the lookup finds no mailbox. For example, pin "1234" and userId " 7 "
     * authenticate as "1234-7".
     */
    @Transactional
    public Mailbox checkUserAccess(final String pin, final String userId, final String password) {
        MEASURED_SECTION_CHECK_RETAILER_ACCESS.start();
        Mailbox result = null;
        String username = createUsername(pin, userId);
        try {
            CredentialAuth credential = this.credentialAuthenticationService.authenticate(username, password, LoginType.WEBSERVICE_LEGACY,
                    RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE);
            LogUtil.appendRequestInfo(username);
            // Authentication above runs on every call, so the password is always verified. Only
            // the mailbox resolution is cached, keyed by the authenticated username.
            String mailboxId = cachedAuthorizedRetailerMailboxIds.getOrRetrieveObject(credential.getUsername(), () -> {
                Set<String> mailboxIds = securityService.getPermittedMailboxIds(credential);
                // Exactly one permitted mailbox is required; zero or several are logged as data
                // errors and give null.
                if (mailboxIds.size() == 1) {
                    return mailboxIds.iterator().next();
                }
                if (mailboxIds.isEmpty()) {
                    // Data error valid username, but no mailbox with role read_transaction
                    LOGGER.error("Expected to find exact one mailbox with role ROLE_READ_TRANSACTIONS but found none");
                } else {
                    // Data error valid username, but more than one mailbox with role read_transaction
                    LOGGER.error("Expected to find exact one mailbox with role ROLE_READ_TRANSACTIONS but found {}", mailboxIds.size());
                }
                return null;

            });
            // The blank check also covers the null returned for zero or several mailboxes.
            if (StringUtils.isNotBlank(mailboxId)) {
                // valid found
                result = this.mailboxAccessService.findMailboxById(mailboxId);
            }
        } catch (AuthenticationException e) {
            LOGGER.info("Authentication for user '{}' failed with message: '{}'", username, e.getMessage());
        }
        MEASURED_SECTION_CHECK_RETAILER_ACCESS.stop(timeMs -> MEASURED_SECTION_CHECK_RETAILER_ACCESS.logSlowExecution(timeMs,
                "Check user access for retailer '{}' exceeded configured time.", username));
        return result;
    }

    /**
     * Authentication runs on every call. The mailbox permission check runs only on a cache miss
     * for the pair of username and affiliate id, and the cached value, the affiliate id itself,
     * only marks that the check passed. A failure thrown during retrieval rejects the login.
     */
    private void assertAccess(final Integer affiliateId, final String username, final String password) throws AuthenticationException {

        CredentialAuth credential = this.credentialAuthenticationService.authenticate(username, password, LoginType.WEBSERVICE_LEGACY,
                RoleName.ROLE_GLOBAL_LOGIN_WEBSERVICE);
        if (affiliateId != null) {
            // Cache the authorization per username and affiliate id
            UserAffiliateCacheKey cacheKey = new UserAffiliateCacheKey(credential.getUsername(), affiliateId.toString());
            cachedAuthorizedAffiliates.getOrRetrieveObject(cacheKey, () -> {
                Mailbox supplier = this.mailboxAccessService.findSupplierByAffiliateId(affiliateId);
                if (supplier == null) {
                    LOGGER.error("Try to login given user '{}' but there is no mailbox for affiliate '{}'.", username, affiliateId);
                    throw new AuthenticationException("Try to login given user '{}' but there is no mailbox for affiliate '{}'.", username, affiliateId);
                }

                // The supplier mailbox must be permitted for the authenticated credential; the
                // message names ROLE_READ_TRANSACTIONS as the role expected.
                if (!this.securityService.isPermittedForMailboxId(credential, supplier.getId())) {
                    LOGGER.error("Try to login but given user '{}' doesn't have the role {} for mailbox '{}'.", username,
                            RoleName.ROLE_READ_TRANSACTIONS, supplier.getMailboxName());
                    throw new AuthenticationException("Try to login but given user '{}' doesn't have the role {} for mailbox '{}'.", username,
                            RoleName.ROLE_READ_TRANSACTIONS, supplier.getMailboxName());
                }
                return affiliateId;
            });
        } else {
            LOGGER.error("Try to login but missing affId for request of user '{}'.", username);
            throw new AuthenticationException("Try to login but missing affId for request of user '{}'.", username);
        }
    }

    /**
     * Uses the pin alone when userId is null or blank, otherwise appends a hyphen and the trimmed
     * userId. For example, ("ABC", null) gives "ABC" and ("ABC", " 9") gives "ABC-9". The pin
     * itself is not trimmed.
     */
    public String createUsername(final String pin, final String userId) {
        String username = pin;
        if (StringUtils.isNotBlank(userId)) {
            username = username + "-" + userId.trim();
        }
        return username;
    }
}
