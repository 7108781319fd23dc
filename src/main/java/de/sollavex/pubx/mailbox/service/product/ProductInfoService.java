/*
 * Keeps product information records, keyed by retailer-supplier account id and mdsProductId,
 * current by calling a supplier web service chosen by protocol version. Both public update methods
 * go through updateProductInfoInternal. That method loads or creates the record and refreshes it
 * when it is flagged, forced or older than an hour. The synchronous path returns the service's
 * result, while the asynchronous path hands the record to the service and returns it as loaded.
 * Handlers are found in productInfoUpdateServices through the supplier's active SOAP connection
 * for personal product information.
 */
package de.sollavex.pubx.mailbox.service.product;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.mailbox.service.connection.MailboxConnectionService;
import de.sollavex.pubx.mailbox.service.mailbox.MailboxAccessService;
import de.sollavex.pubx.mailbox.service.product.productinfo.ProductInfoUpdateService;
import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.entity.ProductInfo;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.WebserviceVersionPersonalProduct;
import de.sollavex.pubx.repository.ProductInfoRepository;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class ProductInfoService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductInfoService.class);

    private final RetailerSupplierAccountRepository retailerSupplierAccountRepository;

    private final ProductInfoRepository productInfoRepository;

    private final MailboxConnectionService mailboxConnectionService;

    private final MailboxAccessService mailboxAccessService;

    private Map<WebserviceVersionPersonalProduct, ProductInfoUpdateService> productInfoUpdateServices = new HashMap<>();

    /**
     * Returns null without querying when either id is blank.
     */
    public ProductInfo findProductInformation(final String retailerSupplierAccountId, final String mdsProductId) {
        if (StringUtils.isNotBlank(retailerSupplierAccountId) && StringUtils.isNotBlank(mdsProductId)) {
            return productInfoRepository.findProductInformation(retailerSupplierAccountId, mdsProductId);
        }
        return null;
    }

    /**
     * Passes the arguments straight to the repository, with no blank or empty checks.
     */
    public List<ProductInfo> findProductInformations(final String retailerSupplierAccountId, final Set<String> mdsProductIds) {
        return productInfoRepository.findProductInformations(retailerSupplierAccountId, mdsProductIds);
    }

    /**
     * Runs in its own new transaction and works only for an active account whose supplier has
     * product updates enabled; otherwise it returns null. It always forces the refresh and waits
     * for the service's result.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public ProductInfo updateProductInfoSync(final String retailerSupplierAccountId, final String mdsProductId, final ProductId productId, final String offerCode,
                                             Integer quantity) {
        ProductInfo result = null;
        final RetailerSupplierAccount rsa = retailerSupplierAccountRepository.findRetailerSupplierAccountById(retailerSupplierAccountId);

        if (rsa != null && rsa.isActive() && rsa.getSupplier().isProductUpdate()) {
            // Supplier and retailer identifications and the customer account number come from the
            // account itself, whereas on the async path the caller supplies them.
            final MailboxIdentification supplier = Mailbox.createMailboxIdentification(rsa.getSupplier().getMailbox());
            final MailboxIdentification retailer = Mailbox.createMailboxIdentification(rsa.getRetailer().getMailbox());
            final String customerAccountNr = rsa.getCustomerAccountNr();
            result = updateProductInfoInternal(rsa.getId(), supplier, retailer, customerAccountNr, mdsProductId, productId, offerCode, quantity, true, false);
        }
        return result;
    }

    /**
     * Runs in its own new transaction with updateAsync set. The returned record is therefore the
     * stored or newly created one, not the service's refreshed result.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public ProductInfo updateProductInfoAsync(final String retailerSupplierAccountId, final MailboxIdentification supplier, final MailboxIdentification retailer,
                                              final String customerAccountNr, final String mdsProductId,
                                              final ProductId productId, final String offerCode, final Integer quantity, final boolean forceUpdate) {
        return updateProductInfoInternal(retailerSupplierAccountId, supplier, retailer, customerAccountNr, mdsProductId, productId, offerCode, quantity, forceUpdate, true);
    }

    private ProductInfo updateProductInfoInternal(final String retailerSupplierAccountId, final MailboxIdentification supplier, final MailboxIdentification retailer,
                                                  final String customerAccountNr, final String mdsProductId, final ProductId productId, final String offerCode,
                                                  final Integer quantity, final boolean forceUpdate, final boolean updateAsync) {

        ProductInfo result = findOrCreateProductInfo(retailerSupplierAccountId, mdsProductId, productId);

        // wenn letztes Update der Produktinformationen älter als 1h ist, dann aktualisieren
        final long ageInSec = (CalendarUtil.getNow().getTime().getTime() - result.getUpdatedAt().getTime().getTime()) / CalendarUtil.MILLIS_PER_SECOND;
        // Integer division truncates, so an age of one hour plus a fraction of a second still
        // equals SECONDS_PER_HOUR and, since the comparison is strict, is not outdated.
        final boolean outdated = ageInSec > CalendarUtil.SECONDS_PER_HOUR;
        // A newly created record always qualifies, because findOrCreateProductInfo sets
        // updateStarted to true.
        if (result.isUpdateStarted() || forceUpdate || outdated) {
            // Lookup failures throw here and are not caught, so they abort the enclosing
            // transaction.
            final ProductInfoUpdateService productInfoUpdateService = getProductInfoUpdateService(supplier);
            if (updateAsync) {
                // No value is taken from this call, so result stays the record as loaded.
                productInfoUpdateService.updateProductInfoAsync(supplier, retailer, result, customerAccountNr, offerCode, quantity);
            } else {
                // The result is replaced by the object the service returns, and the flag on the
                // next line is set on that object.
                result = productInfoUpdateService.updateProductInfo(supplier, retailer, result, customerAccountNr, offerCode, quantity);
            }
            result.setUpdateStarted(true);
        }
        return result;
    }

    /**
     * New records start with updateStarted set to true, which forces their first refresh in
     * updateProductInfoInternal. The instance returned by save is the one used from then on.
     */
    private ProductInfo findOrCreateProductInfo(final String retailerSupplierAccountId, final String mdsProductId, final ProductId productId) {
        ProductInfo productInfo = productInfoRepository.findProductInformation(retailerSupplierAccountId, mdsProductId);
        if (productInfo == null) {
            productInfo = new ProductInfo();
            productInfo.setRetailerSupplierAccountId(retailerSupplierAccountId);
            productInfo.setMdsProductId(mdsProductId);
            productInfo.setProductId(productId);
            productInfo.setUpdateStarted(true);
            productInfo = productInfoRepository.save(productInfo);
        }
        return productInfo;
    }

    /**
     * Uses the identification's mailbox id when present; otherwise it resolves the mailbox through
     * MailboxAccessService to get the id. Throws InvalidConfigurationException when there is no
     * active SOAP PERSONAL_PRODUCT_INFORMATION connection or when no handler is registered for its
     * version.
     */
    private ProductInfoUpdateService getProductInfoUpdateService(final MailboxIdentification supplier) {
        String supplierMailboxId = supplier.getMailboxId();
        if (StringUtils.isBlank(supplierMailboxId)) {
            final Mailbox supplierMailbox = mailboxAccessService.findMailboxByIdentification(supplier);
            supplierMailboxId = supplierMailbox.getId();
        }
        final MailboxConnection connection = mailboxConnectionService.findActiveByMailboxIdAndConnectionType(supplierMailboxId, MailboxConnectionDataType.PERSONAL_PRODUCT_INFORMATION,
                MailboxConnectionType.SOAP);
        if (connection != null) {
            // The protocol version must be an exact enum constant name, or valueOf throws.
            final WebserviceVersionPersonalProduct serviceVersion = WebserviceVersionPersonalProduct.valueOf(connection.getProtocolVersion());
            final ProductInfoUpdateService productInfoUpdateService = productInfoUpdateServices.get(serviceVersion);
            if (productInfoUpdateService == null) {
                LOGGER.error("Unable to find product info update service for '{}'", serviceVersion);
                throw new InvalidConfigurationException("Unable to find product info update service for '{}'", serviceVersion);
            }
            return productInfoUpdateService;
        }
        LOGGER.error("Unable to find product info update configuration for mailbox '{}' ('{}').", supplier.getMailboxName(), supplierMailboxId);
        throw new InvalidConfigurationException("Unable to find product info update configuration for mailbox '{}' ('{}').", supplier.getMailboxName(), supplierMailboxId);
    }

    /**
     * Spring skips this optional setter when no handler beans exist. For duplicate versions, the
     * last handler in the list is kept.
     */
    @Autowired(required = false)
    public void setProductInfoUpdateServices(final List<ProductInfoUpdateService> productInfoUpdateServices) {
        for (final ProductInfoUpdateService productInfoUpdateService : productInfoUpdateServices) {
            this.productInfoUpdateServices.put(productInfoUpdateService.getVersion(), productInfoUpdateService);
        }
    }

}
