/*
 * Checks three persistence rules, each on data the test creates itself: additional order data kept
 * through the order's add-data holder, the direction filters of the connection queries, and
 * statistic sums grouped by currency. Writes and reads run in separate TransactionTemplate
 * transactions, so the reads reach the database. Fresh mailbox and sender names keep rows from
 * other runs out of every check.
 */
package de.sollavex.pubx.repository;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.IdGenerator;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxConnection;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.entity.StatisticData_;
import de.sollavex.pubx.model.enums.MailboxConnectionDataType;
import de.sollavex.pubx.model.enums.MailboxConnectionDirectionType;
import de.sollavex.pubx.model.enums.MailboxConnectionType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;
import de.sollavex.pubx.model.enums.TargetSystem;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrder;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Rules the persistence jobs rest on, on PostgreSQL with the migration applied. Every test makes
 * its own mailboxes, so a concurrent run of the same tests does not disturb it.
 */
@SpringBootTest(classes = PersistenceTestConfiguration.class)
@ActiveProfiles("unittest")
class PersistenceRulesTest {

    @Autowired
    private MailboxRepository mailboxRepository;
    @Autowired
    private OrderRepository orderRepository;
    @Autowired
    private MailboxConnectionRepository connectionRepository;
    @Autowired
    private StatisticDataRepository statisticDataRepository;
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * "M" plus 20 id characters. The mailbox is saved at once, so orders and connections refer to
     * a persisted mailbox.
     */
    private Mailbox newMailbox() {
        return mailboxRepository.save(new Mailbox("M" + IdGenerator.createId().substring(0, 20)));
    }

    @Test
    void addDataValuesAreStoredThroughTheHolderAndReadInAFreshPersistenceContext() {
        final TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // Only the order id passes from the writing transaction to the reading one.
        final String orderId = tx.execute(s -> {
            final Order order = new Order();
            order.setRetailerMailbox(newMailbox());
            order.setSupplierMailbox(newMailbox());
            order.setOrderKey("PO-" + order.getId());
            order.setOrderDate(CalendarUtil.getNow());
            // a unique attribute keeps its last value, a non-unique one keeps every value
            order.setAddDataValue(AddDataAttributeOrder.PARTY_NAME, "first");
            order.setAddDataValue(AddDataAttributeOrder.PARTY_NAME, "Book Shop");
            // Both values are set on the same attribute to show it keeps both.
            order.setAddDataValue(AddDataAttributeOrder.UNPARSABLE_SHIPPING_DATE, "31.02.");
            order.setAddDataValue(AddDataAttributeOrder.UNPARSABLE_SHIPPING_DATE, "soon");
            return orderRepository.save(order).getId();
        });

        tx.executeWithoutResult(s -> {
            final Order loaded = orderRepository.findOrderById(orderId);
            // Three entries: the single PARTY_NAME, whose "first" was replaced, plus the two
            // UNPARSABLE_SHIPPING_DATE values.
            assertThat(loaded.getAddData()).hasSize(3);
            assertThat(loaded.<String>getAddDataValue(AddDataAttributeOrder.PARTY_NAME)).isEqualTo("Book Shop");
            assertThat(loaded.getAddDataValues(AddDataAttributeOrder.UNPARSABLE_SHIPPING_DATE))
                    .containsExactlyInAnyOrder("31.02.", "soon");
            // An attribute that was never set reads as null.
            assertThat(loaded.<String>getAddDataValue(AddDataAttributeOrder.PARTY_ID)).isNull();
        });
    }

    @Test
    void connectionQueriesMatchTheStoredDirections() {
        final TransactionTemplate tx = new TransactionTemplate(transactionManager);
        final Mailbox mailbox = tx.execute(s -> {
            final Mailbox result = newMailbox();
            // One connection per direction value. The count of three expected below relies on IN,
            // OUT and INOUT being the whole enum.
            for (MailboxConnectionDirectionType direction : MailboxConnectionDirectionType.values()) {
                final MailboxConnection connection = new MailboxConnection();
                connection.setMailbox(result);
                connection.setActive(true);
                connection.setDataType(MailboxConnectionDataType.EDI_FILE_TRANSMISSION);
                connection.setConnectionType(MailboxConnectionType.FTP);
                connection.setDirection(direction);
                connectionRepository.save(connection);
            }
            return result;
        });
        tx.executeWithoutResult(s -> {
            assertThat(connectionRepository.findByMailboxId(mailbox.getId())).hasSize(3);

            // The FTP push query returns the OUT and INOUT connections and leaves IN out.
            assertThat(connectionRepository.findActiveFtpPushConnections(mailbox))
                    .extracting(MailboxConnection::getDirection)
                    .containsExactlyInAnyOrder(MailboxConnectionDirectionType.OUT, MailboxConnectionDirectionType.INOUT);
            // This query spans all mailboxes, so the result is first narrowed to this test's
            // mailbox. IN and INOUT must then remain, and OUT must not.
            assertThat(connectionRepository.findActiveInConnectionsOfType(MailboxConnectionType.FTP))
                    .filteredOn(c -> c.getMailbox().getId().equals(mailbox.getId()))
                    .extracting(MailboxConnection::getDirection)
                    .containsExactlyInAnyOrder(MailboxConnectionDirectionType.IN, MailboxConnectionDirectionType.INOUT);
        });
    }

    @Test
    void statisticSumsAreGroupedByCurrency() {
        // A fresh sender name keeps statistics from other tests out of the sums.
        final String sender = "S" + IdGenerator.createId().substring(0, 20);
        saveStatistic(sender, Currency.EUR, 2, "1.50");
        saveStatistic(sender, Currency.EUR, 3, "2.25");
        saveStatistic(sender, Currency.USD, 7, "10.00");

        // Matches rows by sender mailbox name through the generated metamodel constant.
        final Specification<StatisticData> spec =
                (root, query, cb) -> cb.equal(root.get(StatisticData_.SENDER_MAILBOX_NAME), sender);
        final Map<Currency, Number[]> sums = statisticDataRepository.getStatisticsDataSums(spec);

        // [kilocharacter, count, quantity, value, valueList, quantityPrice, quantityPriceList]
        assertThat(sums).containsOnlyKeys(Currency.EUR, Currency.USD);
        // Index 1 is the count: the two EUR rows give 2 + 3 = 5, returned as a Long.
        assertThat(sums.get(Currency.EUR)[1]).isEqualTo(5L);
        // Index 3 is the value: 1.50 + 2.25 = 3.75. It is compared by value, so the scale of the
        // BigDecimal does not matter.
        assertThat((BigDecimal) sums.get(Currency.EUR)[3]).isEqualByComparingTo("3.75");
        // USD has a single row, so its count is that row's 7.
        assertThat(sums.get(Currency.USD)[1]).isEqualTo(7L);
    }

    /**
     * Stores one ORDER row whose sender and billing mailbox share the given name; only currency,
     * count and value change between calls.
     */
    private void saveStatistic(final String sender, final Currency currency, final long count, final String value) {
        final StatisticData data = new StatisticData();
        data.setType(StatisticDataType.ORDER);
        data.setSenderMailboxName(sender);
        data.setBillingMailboxName(sender);
        data.setSource(SourceSystem.SOAP);
        data.setTarget(TargetSystem.SOAP);
        data.setCurrencyCode(currency);
        data.setCount(count);
        data.setValue(new BigDecimal(value));
        statisticDataRepository.save(data);
    }
}
