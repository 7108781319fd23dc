/*
 * Base for tests that start the whole mailbox services context and drive it with real uploads.
 * Spring Boot refuses circular bean references by default, and the property lets this context
 * start with them. The helpers build mailboxes with the setting and alias an EDI header needs,
 * fill EDI resources with those names, and upload and process the content. Results are then read
 * with SQL through jdbc, with waitFor polling where work finishes on other threads.
 */
package de.sollavex.pubx.mailbox.config.services;

import static org.awaitility.Awaitility.await;

import de.sollavex.pubx.edi.service.EdiSettingService;
import de.sollavex.pubx.mailbox.service.upload.BusinessTransactionDeliveryService;
import de.sollavex.pubx.mailbox.service.upload.RawDataFileService;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAlias;
import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.MailboxAliasType;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.SourceSystem;
import de.sollavex.pubx.repository.MailboxAliasRepository;
import de.sollavex.pubx.repository.MailboxRepository;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The mailbox services as PubXMailboxServicesApplication joins them, with the settings of the
 * profile "unittest", on PostgreSQL. Mailboxes are saved through the repositories, each with a
 * new name, so the tests leave each other's rows alone.
 */
@SpringBootTest(classes = PubXMailboxServicesApplication.class, properties = "spring.main.allow-circular-references=true")
@ActiveProfiles("unittest")
public abstract class MailboxServicesTestSupport {

    @Autowired
    protected MailboxRepository mailboxRepository;
    @Autowired
    protected MailboxAliasRepository mailboxAliasRepository;
    @Autowired
    protected EdiSettingService ediSettingService;
    @Autowired
    protected RawDataFileService rawDataFileService;
    @Autowired
    protected BusinessTransactionDeliveryService businessTransactionDeliveryService;

    protected JdbcTemplate jdbc;

    /**
     * Built from the context's DataSource during injection, before any test runs, so tests can
     * query tables directly.
     */
    @Autowired
    void setDataSource(final DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * An active EDI mailbox with an EDI file setting and an SMA/ZZ alias: its ISA id, equal to its
     * name (a prefix and 8 new characters).
     */
    protected Mailbox createMailbox(final String prefix) {
        // The first eight characters of a random UUID follow the prefix in upper case. "R" gives
        // e.g. "R3F2A9C1B", nine characters, which fits the 15-character field that edi pads to.
        final Mailbox mailbox = new Mailbox(prefix + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        mailbox.setFileFormat(BusinessTransactionFileFormat.EDI);
        mailbox.setFileFormatSettingId(ediSettingService.create().getId());
        final Mailbox saved = mailboxRepository.save(mailbox);
        // Built after the save because it needs the mailbox id.
        final MailboxAlias alias = new MailboxAlias(MailboxAliasType.SMA, "ZZ", saved.getMailboxName(), true, true, true, true, true, null);
        alias.setMailboxId(saved.getId());
        mailboxAliasRepository.save(alias);
        return saved;
    }

    /**
     * A mailbox as createMailbox saves it, with a supplier of a new affiliate id and the aggregator
     * id "AGG-" and its name.
     */
    protected Mailbox createSupplierMailbox(final String prefix) {
        final Mailbox mailbox = createMailbox(prefix);
        final Supplier supplier = new Supplier();
        // nextLong excludes its bound, so the id lies between 1 and Long.MAX_VALUE - 1 and is
        // never zero or negative.
        supplier.setAffiliateId(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
        supplier.setAggregatorId("AGG-" + mailbox.getMailboxName());
        mailbox.setSupplier(supplier);
        // Saved again so the supplier goes with the mailbox; callers use the returned entity.
        return mailboxRepository.save(mailbox);
    }

    /**
     * An EDI test resource with its ISA and GS sender and receiver replaced, and a new
     * ship-to SAN: the database keeps the addresses of earlier runs.
     */
    protected static String edi(final String resource, final String sender, final String receiver) throws IOException {
        // getResourceAsStream returns null for a missing resource, so a wrong name fails here with
        // a NullPointerException from readAllBytes.
        try (InputStream in = MailboxServicesTestSupport.class.getResourceAsStream("/edi/" + resource)) {
            final String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // %-15s left-justifies and pads with spaces to 15, the width of the placeholders, so
            // "R3F2A9C1B" gets six trailing spaces. It does not cut longer values. The GS elements
            // take the names unpadded.
            return content.replace("*SENDER         *", String.format("*%-15s*", sender))
                    .replace("*RECEIVER       *", String.format("*%-15s*", receiver))
                    .replace("*SENDER*RECEIVER*", "*" + sender + "*" + receiver + "*")
                    .replace("*15*1234567~", "*15*" + UUID.randomUUID().toString().substring(0, 7).toUpperCase() + "~");
        }
    }

    /**
     * Uploads the content as the sender's FTP upload and processes it; returns the raw data id.
     */
    protected String upload(final Mailbox sender, final String content) throws Exception {
        final String rawDataId = rawDataFileService.uploadRawData(sender.getId(), sender.getMailboxName(), "upload.edi",
                Calendar.getInstance(), RawDataType.EDI, content, SourceSystem.FTP).getId();
        // Processing starts right after the upload, and callers query the interchange for this raw
        // data id as soon as this returns.
        businessTransactionDeliveryService.processUploadedRawData(rawDataId, true);
        return rawDataId;
    }

    protected int count(final String sql, final Object... args) {
        // queryForObject expects exactly one row. A count(*) always gives one, and the Integer is
        // unboxed to int.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    protected static void waitFor(final BooleanSupplier condition) {
        // Checks every 200 ms for up to 30 s. Awaitility fails the test with a timeout exception
        // if the condition never holds.
        await().atMost(Duration.ofSeconds(30)).pollInterval(Duration.ofMillis(200)).until(condition::getAsBoolean);
    }
}
