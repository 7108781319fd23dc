/*
 * Checks that findAndLock, after waiting, refuses a row already locked by another transaction, and
 * grants it again once that transaction has ended. A background transaction takes the lock and
 * keeps it until a latch releases it. Meanwhile the main thread tries the same lock with the
 * one-second wait set in the test properties. Two latches fix the order: the main attempt starts
 * only after the holder has locked, and the holder finishes only after that attempt has returned.
 */
package de.sollavex.pubx.repository;

import static org.assertj.core.api.Assertions.assertThat;

import de.sollavex.commons.IdGenerator;
import de.sollavex.pubx.model.entity.Mailbox;
import de.sollavex.pubx.model.entity.Retailer;
import de.sollavex.pubx.model.entity.RetailerSupplierAccount;
import de.sollavex.pubx.model.entity.Supplier;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * findAndLock with a lock wait timeout: on PostgreSQL it waits through the database function of
 * the migration, and a row held by another transaction gives null once the time is up.
 */
@SpringBootTest(classes = PersistenceTestConfiguration.class,
        properties = "pubx.process.lock.lockWaitTimeoutInSeconds=1")
@ActiveProfiles("unittest")
class RetailerSupplierAccountLockTest {

    @Autowired
    private MailboxRepository mailboxRepository;
    @Autowired
    private RetailerSupplierAccountRepository accountRepository;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Test
    void lockedAccountIsRefusedAfterTheWaitAndGrantedOnceFree() throws Exception {
        final TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // Each mailbox gets a Retailer or Supplier, so the account can join the two.
        final RetailerSupplierAccount account = tx.execute(s -> {
            final Mailbox retailerMailbox = new Mailbox("R" + IdGenerator.createId().substring(0, 20));
            retailerMailbox.setRetailer(new Retailer());
            final Mailbox supplierMailbox = new Mailbox("S" + IdGenerator.createId().substring(0, 20));
            supplierMailbox.setSupplier(new Supplier());
            mailboxRepository.save(retailerMailbox);
            mailboxRepository.save(supplierMailbox);
            final RetailerSupplierAccount result = new RetailerSupplierAccount();
            result.setRetailer(retailerMailbox.getRetailer());
            result.setSupplier(supplierMailbox.getSupplier());
            return accountRepository.save(result);
        });
        final String retailerId = account.getRetailer().getId();
        final String supplierId = account.getSupplier().getId();

        final CountDownLatch locked = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // A second thread is needed because the holding transaction must stay open while the main
        // thread makes its own attempt.
        final CompletableFuture<RetailerSupplierAccount> holder = CompletableFuture.supplyAsync(() -> tx.execute(s -> {
            final RetailerSupplierAccount result = accountRepository.findAndLock(retailerId, supplierId);
            locked.countDown();
            try {
                // The wait is capped at 30 seconds, so the holder's transaction ends even if the
                // release never comes.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result;
        }));
        // The test fails instead of hanging if the holder never signals.
        assertThat(locked.await(30, TimeUnit.SECONDS)).isTrue();

        // Waits about the one-second timeout, then yields null because the row is still held.
        final RetailerSupplierAccount refused = tx.execute(s -> accountRepository.findAndLock(retailerId, supplierId));
        // Released only after the refused attempt has returned, so the holder's lock covers that
        // whole attempt.
        release.countDown();

        assertThat(refused).isNull();
        // The holder received the account; get also waits until its transaction has ended and
        // freed the lock.
        assertThat(holder.get(30, TimeUnit.SECONDS).getId()).isEqualTo(account.getId());
        // With no other holder left, a fresh attempt gets the account.
        assertThat(tx.execute(s -> accountRepository.findAndLock(retailerId, supplierId)).getId())
                .isEqualTo(account.getId());
    }
}
