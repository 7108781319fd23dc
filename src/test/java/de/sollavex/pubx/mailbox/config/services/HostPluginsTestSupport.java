/*
 * Provides a base for mailbox service tests that need a retailer, a supplier account and two host
 * plug-ins in the Spring context. The nested Plugins configuration registers a ProductInfoPlugin
 * and an OrderStatisticsPlugin as beans. The same instances are injected into the protected
 * fields, so a subclass can steer or inspect exactly what the services are given. createRetailer
 * and createAccount build on createMailbox from the parent class, and the mailboxes they return
 * are what createAccount links together.
 */
package de.sollavex.pubx.mailbox.config.services;

import de.sollavex.pubx.mailbox.service.product.productinfo.ProductInfoUpdateService;
import de.sollavex.pubx.model.dto.MailboxIdentification;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.ProductInfo;
import de.sollavex.pubx.model.entity.Retailer;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.enums.RetailerSupplierConnectionStatus;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.WebserviceVersionPersonalProduct;
import de.sollavex.pubx.repository.RetailerSupplierAccountRepository;
import de.sollavex.pubx.repository.StatisticDataTypeRepository;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * The mailbox services with the plug-ins a host hands in through the optional List setters: a
 * personal product update service for V1 and a statistics repository for orders. Also retailers,
 * suppliers and their accounts.
 */
@Import(HostPluginsTestSupport.Plugins.class)
public abstract class HostPluginsTestSupport extends MailboxServicesTestSupport {

    @Autowired
    protected RetailerSupplierAccountRepository accountRepository;
    /**
     * The context's own bean, so the asyncRequests a test reads are the ones the services filled.
     */
    @Autowired
    protected ProductInfoPlugin productInfoPlugin;
    /**
     * The context's own bean, so a test that replaces aggregates changes what the services
     * receive.
     */
    @Autowired
    protected OrderStatisticsPlugin orderStatisticsPlugin;

    /**
     * Attaches a Retailer entity before saving, so that createAccount can later read it through
     * getRetailer().
     */
    protected Mailbox createRetailer() {
        final Mailbox mailbox = createMailbox("R");
        mailbox.setRetailer(new Retailer());
        return mailboxRepository.save(mailbox);
    }

    /**
     * An acknowledged account, i.e. an active one.
     */
    protected RetailerSupplierAccount createAccount(final Mailbox retailer, final Mailbox supplier) {
        final RetailerSupplierAccount account = new RetailerSupplierAccount();
        account.setRetailer(retailer.getRetailer());
        // The supplier mailbox must carry a Supplier entity; if getSupplier() returns null, the
        // account is saved without a supplier.
        account.setSupplier(supplier.getSupplier());
        // Every account gets the same number, so this value does not tell accounts apart.
        account.setCustomerAccountNr("4711");
        account.setStatus(RetailerSupplierConnectionStatus.ACKNOWLEDGED);
        return accountRepository.save(account);
    }

    @TestConfiguration
    static class Plugins {

        @Bean
        ProductInfoPlugin productInfoPlugin() {
            return new ProductInfoPlugin();
        }

        @Bean
        OrderStatisticsPlugin orderStatisticsPlugin() {
            return new OrderStatisticsPlugin();
        }
    }

    /**
     * Answers with the quantity asked for as price and the retailer as agent; asynchronous requests
     * are only recorded.
     */
    public static class ProductInfoPlugin implements ProductInfoUpdateService {

        /**
         * A thread-safe list, so that records added by service threads can be read by the test
         * thread. It is package-private, which lets tests in this package assert on it directly.
         */
        final List<String> asyncRequests = new CopyOnWriteArrayList<>();

        @Override
        public ProductInfo updateProductInfo(final MailboxIdentification supplier, final MailboxIdentification retailer,
                final ProductInfo productInfo, final String customerAccountNr, final String offerCode, final Integer quantity) {
            // The price is the requested quantity, so quantity 3 gives price 3. A null quantity
            // fails when it is unboxed for BigDecimal.valueOf.
            productInfo.setPrice(BigDecimal.valueOf(quantity));
            // The agent name is taken from the retailer identification, not the supplier's.
            productInfo.setAgentName(retailer.getMailboxName());
            return productInfo;
        }

        @Override
        public void updateProductInfoAsync(final MailboxIdentification supplier, final MailboxIdentification retailer,
                final ProductInfo productInfo, final String customerAccountNr, final String offerCode, final Integer quantity) {
            // Records one entry per call as "mdsProductId/customerAccountNr/quantity", for example
            // "P1/4711/2". A null part appears as the text "null".
            asyncRequests.add(productInfo.getMdsProductId() + "/" + customerAccountNr + "/" + quantity);
        }

        @Override
        public WebserviceVersionPersonalProduct getVersion() {
            // Declares this plug-in as the V1 implementation.
            return WebserviceVersionPersonalProduct.V1;
        }
    }

    /**
     * Answers new aggregates of orders for a month from what the test sets.
     */
    public static class OrderStatisticsPlugin implements StatisticDataTypeRepository {

        /**
         * Volatile, so that a replacement set by the test thread is seen by whichever thread calls
         * findAggregatedStatisticDataBetween. By default it answers an empty list for every month.
         */
        volatile IntFunction<List<StatisticData>> aggregates = monthCode -> List.of();

        @Override
        public StatisticDataType getType() {
            return StatisticDataType.ORDER;
        }

        @Override
        public Calendar getFirstDate() {
            // No date range is offered; both bounds are null.
            return null;
        }

        @Override
        public Calendar getLastDate() {
            return null;
        }

        @Override
        public List<StatisticData> findAggregatedStatisticDataBetween(final int monthCode, final Calendar start, final Calendar end) {
            // Only monthCode selects the answer; start and end are ignored.
            return aggregates.apply(monthCode);
        }
    }
}
