/*
 * Writes two mailboxes, an address, a mailbox address, an order and two order lines in one
 * transaction, then reads them back in a second transaction so every value comes from the
 * database. It then checks the Envers revision of the retailer mailbox against the user put into
 * the security context. It also checks that both interchange sequences hand out growing numbers.
 * The user is set before the write and cleared after each test, so it cannot leak into other tests
 * on the same thread.
 */
package de.sollavex.pubx.repository;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.IdGenerator;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.entitiy.entity.UserRevEntity;
import de.sollavex.pubx.model.entity.Address;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.MailboxAddress;
import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.util.List;

import org.hibernate.envers.AuditReaderFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The job "persist and load the mailbox data" through PubXJpaConfiguration on PostgreSQL, with the
 * Flyway migration applied and Hibernate validating the schema against the entities.
 */
@SpringBootTest(classes = PersistenceTestConfiguration.class)
@ActiveProfiles("unittest")
class MailboxPersistenceTest {

    @Autowired
    private MailboxRepository mailboxRepository;
    @Autowired
    private AddressRepository addressRepository;
    @Autowired
    private MailboxAddressRepository mailboxAddressRepository;
    @Autowired
    private OrderRepository orderRepository;
    @Autowired
    private OrderLineRepository orderLineRepository;
    @Autowired
    private InterchangeSequenceRepository interchangeSequenceRepository;
    /**
     * Opens an EntityManager of its own for the audit reader, outside the transaction templates.
     */
    @Autowired
    private EntityManagerFactory entityManagerFactory;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @AfterEach
    void clearUser() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void savesAndLoadsMailboxWithAddressAndOrder() {
        // A user name unique to this run, so the revision checked below can only match this test's
        // write.
        final String user = "tester-" + IdGenerator.createId().substring(0, 8);
        // The revision's user name must equal this authentication's name, as the audit assertion
        // checks later.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(user, "none"));
        final TransactionTemplate tx = new TransactionTemplate(transactionManager);

        // Each name is one letter plus 20 id characters, so the generated id needs at least 20
        // characters.
        final Mailbox retailer = new Mailbox("R" + IdGenerator.createId().substring(0, 20));
        final Mailbox supplier = new Mailbox("S" + IdGenerator.createId().substring(0, 20));
        final Address address = new Address();
        address.setName("Book Shop");
        address.setAddressLine1("1 Main Street");
        address.setCity("Springfield");
        address.setCountry(Country.US);
        // The MailboxAddress gets its own id at construction and belongs to the retailer.
        final MailboxAddress mailboxAddress = new MailboxAddress(IdGenerator.createId(), retailer);
        mailboxAddress.setAddress(address);
        mailboxAddress.setSan("1234567");
        final Order order = new Order();
        order.setRetailerMailbox(retailer);
        order.setSupplierMailbox(supplier);
        // The order already holds an id before it is saved, so the key can embed it.
        order.setOrderKey("PO-" + order.getId());
        order.setOrderDate(CalendarUtil.getNow());
        order.setCurrencyCode(Currency.EUR);
        // The same Address instance serves as both the mailbox address and the ship-to address.
        order.setShipToAddress(address);
        // Saved in dependency order: both mailboxes and the address come before the rows that
        // refer to them.
        tx.executeWithoutResult(s -> {
            mailboxRepository.save(retailer);
            mailboxRepository.save(supplier);
            addressRepository.save(address);
            mailboxAddressRepository.save(mailboxAddress);
            orderRepository.save(order);
            // Two lines, numbered 1 and 2. Each product id is 978316148410 plus the line number,
            // giving 9783161484101 and 9783161484102.
            for (int nr = 1; nr <= 2; nr++) {
                final OrderLine line = new OrderLine();
                line.setOrder(order);
                line.setOrderLineNr(nr);
                line.setOrderLineKey(order.getOrderKey() + "-" + nr);
                line.setOrderLineRetailerRef("ref-" + nr);
                line.setProductId(new ProductId("978316148410" + nr, ProductIdQualifier.EN));
                line.setCurrencyCode(Currency.EUR);
                orderLineRepository.save(line);
            }
        });

        // A second transaction, so the loads cannot be served from the first persistence context.
        tx.executeWithoutResult(s -> {
            final MailboxAddress loadedAddress = mailboxAddressRepository.findById(mailboxAddress.getId()).orElseThrow();
            assertThat(loadedAddress.getMailbox().getMailboxName()).isEqualTo(retailer.getMailboxName());
            assertThat(loadedAddress.getAddress().getCity()).isEqualTo("Springfield");
            assertThat(loadedAddress.getAddress().getCountry()).isEqualTo(Country.US);

            final Order loadedOrder = orderRepository.findOrderById(order.getId());
            // Version zero shows the order was inserted once and never updated.
            assertThat(loadedOrder.getVersion()).isZero();
            assertThat(loadedOrder.getCurrencyCode()).isEqualTo(Currency.EUR);
            // The legacy id is never set in this test, so a positive value shows that persistence
            // filled it on insert.
            assertThat(loadedOrder.getOrderLegacyId()).isPositive();
            assertThat(loadedOrder.getShipToAddress().getName()).isEqualTo("Book Shop");
            assertThat(loadedOrder.getSupplierMailbox().getId()).isEqualTo(supplier.getId());
            final List<OrderLine> lines = orderLineRepository.findAllByOrderId(order.getId());
            assertThat(lines).extracting(OrderLine::getOrderLineNr).containsExactlyInAnyOrder(1, 2);
            assertThat(lines).extracting(OrderLine::getCurrencyCode).containsOnly(Currency.EUR);
            assertThat(lines).extracting(l -> l.getProductId().getProductId())
                    .containsExactlyInAnyOrder("9783161484101", "9783161484102");
        });

        // Closed in finally, whether or not the audit assertions pass.
        final EntityManager em = entityManagerFactory.createEntityManager();
        try {
            final List<Number> revisions = AuditReaderFactory.get(em).getRevisions(Mailbox.class, retailer.getId());
            // Exactly one revision, because the retailer mailbox was saved once and not changed
            // afterwards.
            assertThat(revisions).hasSize(1);
            final UserRevEntity rev = AuditReaderFactory.get(em)
                    .findRevision(UserRevEntity.class, revisions.get(0));
            assertThat(rev.getUserName()).isEqualTo(user);
            assertThat(rev.getTimestamp()).isPositive();
        } finally {
            em.close();
        }

        // Each sequence must return a larger number on its next call. The two sequences are
        // checked separately.
        final long first = interchangeSequenceRepository.nextInterchangeControlNumber();
        assertThat(interchangeSequenceRepository.nextInterchangeControlNumber()).isGreaterThan(first);
        final long ref = interchangeSequenceRepository.nextServiceReferenceNumber();
        assertThat(interchangeSequenceRepository.nextServiceReferenceNumber()).isGreaterThan(ref);
    }
}
