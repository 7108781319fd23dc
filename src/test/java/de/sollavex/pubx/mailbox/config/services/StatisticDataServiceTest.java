/*
 * Checks the monthly order statistics. The test support's plug-in is given fixed aggregates, the
 * service stores them for the month, and a second calculation with new counts must update those
 * same rows instead of adding new ones. Sums and a grouped query are then run over the sender's
 * rows.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.mailbox.service.report.StatisticDataService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.StatisticData;
import de.sollavex.pubx.model.entity.StatisticData_;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.model.enums.StatisticDataType;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;

/**
 * A month's order statistics from the host's repository plug-in: the aggregates of a retailer and
 * its supplier in two currencies and of an unknown pair, calculated twice, then summed and grouped.
 */
class StatisticDataServiceTest extends HostPluginsTestSupport {

    @Autowired
    private StatisticDataService statisticDataService;

    @Test
    void aMonthsAggregatesAreStoredPerCurrencyAndKeptOnRecalculation() {
        final Mailbox retailer = createRetailer();
        final Mailbox supplier = createSupplierMailbox("S");
        final String accountId = createAccount(retailer, supplier).getId();
        final String sender = retailer.getMailboxName();
        final String receiver = supplier.getMailboxName();
        // Any day in March gives the month code 202403 in the stored rows.
        final Calendar month = new GregorianCalendar(2024, Calendar.MARCH, 15);

        // First round: EUR count 2 and USD count 1 for the real pair. The pair prefixed with X
        // matches no mailbox, and the final assertion shows it stores no rows.
        orderStatisticsPlugin.aggregates = monthCode -> List.of(aggregate(sender, receiver, Currency.EUR, 2),
                aggregate(sender, receiver, Currency.USD, 1), aggregate("X" + sender, "X" + receiver, Currency.EUR, 5));
        statisticDataService.calculateStatisticsDataForMonth(StatisticDataType.ORDER, month);
        final List<Map<String, Object>> first = rows(sender);
        // Second round: EUR becomes 3 and USD becomes 4, while the X pair stays at 5.
        orderStatisticsPlugin.aggregates = monthCode -> List.of(aggregate(sender, receiver, Currency.EUR, 3),
                aggregate(sender, receiver, Currency.USD, 4), aggregate("X" + sender, "X" + receiver, Currency.EUR, 5));
        statisticDataService.calculateStatisticsDataForMonth(StatisticDataType.ORDER, month);

        // The first snapshot, ordered by currency code, holds one row per currency.
        assertThat(first).extracting(r -> r.get("currency_code"), r -> r.get("count"))
                .containsExactly(tuple("EUR", 2L), tuple("USD", 1L));
        // The rows keep the ids from the first round, so recalculation updated them in place. The
        // direction, billing mailbox and account id are taken from the retailer-supplier account.
        assertThat(rows(sender)).extracting(r -> r.get("id"), r -> r.get("currency_code"), r -> r.get("count"), r -> r.get("month"),
                r -> r.get("direction"), r -> r.get("billing_mailbox_name"), r -> r.get("retailer_supplier_account_id"))
                .containsExactly(tuple(first.get(0).get("id"), "EUR", 3L, 202403, "RETAILER_SUPPLIER", receiver, accountId),
                        tuple(first.get(1).get("id"), "USD", 4L, 202403, "RETAILER_SUPPLIER", receiver, accountId));
        assertThat(rows("X" + sender)).isEmpty();

        final Specification<StatisticData> ofSender = (root, query, cb) -> cb.equal(root.get(StatisticData_.senderMailboxName), sender);
        final Map<Currency, Number[]> sums = statisticDataService.getStatisticsDataSums(ofSender);
        assertThat(sums).containsOnlyKeys(Currency.EUR, Currency.USD);
        // For the USD row of count 4, aggregate gives 4 × 10 = 40 and 4 × 2 = 8. The values 40 and
        // 48 (4 × 12) come back with two decimals, and the last two sums are 0.
        assertThat(sums.get(Currency.USD)).containsExactly(40L, 4L, 8L, new BigDecimal("40.00"), new BigDecimal("48.00"), 0L, 0L);
        // Grouping over the currency merges EUR 3 and USD 4 into a single row of count 7, whose
        // currency column comes back null.
        assertThat(statisticDataService.findAllWithGrouping(ofSender, Map.of("currencyCode", true), PageRequest.of(0, 10)).getContent())
                .extracting(StatisticData::getBillingMailboxName, StatisticData::getCount, StatisticData::getCurrencyCode)
                .containsExactly(tuple(receiver, 7L, null));
    }

    /**
     * The aggregate of count orders: 10 kilocharacters, 2 pieces and a value of 10 (list 12) each.
     */
    private static StatisticData aggregate(final String sender, final String receiver, final Currency currency, final long count) {
        // For count 4 the figures are 40 kilocharacters, 8 pieces, value 40 and list value 48.
        return new StatisticData(StatisticDataType.ORDER, null, sender, receiver, null, null, EdiDocumentType.EDT_850, SourceSystem.FTP, null,
                count, count * 10, count * 2, null, null, currency, BigDecimal.valueOf(count * 10), BigDecimal.valueOf(count * 12));
    }

    private List<Map<String, Object>> rows(final String sender) {
        // Ordering by currency code puts EUR before USD, which the assertions on the first
        // snapshot rely on.
        return jdbc.queryForList("select * from statistic_data where sender_mailbox_name = ? order by currency_code", sender);
    }
}
