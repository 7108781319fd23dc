/*
 * Loads the single RetailerSupplierAccount for a retailer and supplier pair under a pessimistic
 * write lock, and returns null when the lock cannot be obtained. findAndLock builds the query and
 * chooses a locking strategy from the configured driver, lock function name and wait time. It maps
 * lock failures and unexpected errors to null, while not-found exceptions are rethrown. On
 * PostgreSQL, with a positive wait and a named function, executeLockQuery first calls that
 * database function with the timeout, and the row lock is then taken without waiting. Otherwise
 * the JPA lock itself waits the configured seconds, or does not wait at all.
 */
package de.sollavex.pubx.repository.impl;

import de.sollavex.pubx.model.entity.RetailerSupplierAccount;

import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.LockTimeoutException;
import jakarta.persistence.NoResultException;
import jakarta.persistence.PessimisticLockException;
import jakarta.persistence.Timeout;
import jakarta.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Timeouts;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class RetailerSupplierAccountRepositoryImpl extends SimpleJpaRepository<RetailerSupplierAccount, String>
        implements RetailerSupplierAccountRepositoryCustom {
    private static final Logger LOGGER = LoggerFactory.getLogger(RetailerSupplierAccountRepositoryImpl.class);

    /**
     * If a {@link RetailerSupplierAccount} is already locked, the caller will wait this
     * amount of seconds. Default is 0 - don't wait.
     */
    @Value("${pubx.process.lock.lockWaitTimeoutInSeconds:0}")
    private int lockWaitTimeoutInSeconds = 0;

    /**
     * Compared in isPostgresql, and the property has no default, so Spring fails to create the
     * bean when it is missing.
     */
    @Value("${spring.datasource.driver-class-name}")
    private String databaseDriver;

    /**
     * An empty value turns off the PostgreSQL function path even on PostgreSQL.
     */
    @Value("${pubx.process.lock.lockFunctionRetailerSupplierAccount:gf_findAndLockRetailerSupplierAccount}")
    private String lockFunction;

    /**
     * Held for the custom queries, and the same instance is passed to the base class for the
     * inherited methods.
     */
    private EntityManager entityManager;

    public RetailerSupplierAccountRepositoryImpl(
            @Qualifier("entityManagerFactory") final EntityManager entityManager) {
        super(RetailerSupplierAccount.class, entityManager);
        this.entityManager = entityManager;
    }

    @Override
    public RetailerSupplierAccount findAndLock(final String retailerId, final String supplierId) {
        try {
            TypedQuery<RetailerSupplierAccount> query = entityManager
                    .createQuery(
                            "FROM RetailerSupplierAccount rsa WHERE rsa.retailer.id = :retailerId AND rsa.supplier.id = :supplierId",
                            RetailerSupplierAccount.class);
            query.setParameter("retailerId", retailerId);
            query.setParameter("supplierId", supplierId);

            // For example, on PostgreSQL with a wait of 5, the function gets timeout 5 and the
            // select then uses NO_WAIT. With a wait of 0, the else branch applies and NO_WAIT is
            // the only limit.
            if (isPostgresql() && StringUtils.isNotEmpty(lockFunction) && lockWaitTimeoutInSeconds > 0) {
                // in this case we call the configured database lock function with the wait timeout first
                executeLockQuery(retailerId, supplierId);
                // Any waiting is left to the function call above, which receives the timeout. A
                // row still held by another transaction then fails at once and lands in the
                // lock-failure catch.
                getHibernateQuery(query).setLockMode(LockModeType.PESSIMISTIC_WRITE).setTimeout(Timeouts.NO_WAIT);
            } else {
                query.setLockMode(LockModeType.PESSIMISTIC_WRITE);
                // A zero or negative setting means do not wait, and a positive one becomes a
                // Hibernate timeout of that many seconds.
                if (lockWaitTimeoutInSeconds <= 0) {
                    getHibernateQuery(query).setTimeout(Timeouts.NO_WAIT);
                } else {
                    getHibernateQuery(query).setTimeout(Timeout.s(lockWaitTimeoutInSeconds));
                }
            }
            LOGGER.info("Trying to select and lock RSA for retailerId: {}, supplierId: {}", retailerId, supplierId);
            // Executing the query takes the lock. No match throws NoResultException, and more than
            // one match throws NonUniqueResultException, which the Throwable catch turns into
            // null.
            RetailerSupplierAccount result = query.getSingleResult();
            if (result == null) {
                LOGGER.info("Not able to lock RSA for retailerId: {}, supplierId: {}", retailerId, supplierId);
            } else {
                LOGGER.info("Finished to select RSA");
            }
            return result;
        } catch (PessimisticLockException | LockTimeoutException e) {
            // the lock could not be acquired
            LOGGER.info("Got an expected Exception: '{}': {}. Returning 'null'", e.getClass().getCanonicalName(),
                    e.getMessage());
            return null;
        } catch (NoResultException | EmptyResultDataAccessException ex) {
            // no RetailerSupplierAccount could be found for those retailerId and supplierId
            // we pass this exception on and not return null
            LOGGER.info("Got an expected Exception: '{}': {}. Rethrow the exception.", ex.getClass().getCanonicalName(),
                    ex.getMessage());
            throw ex;
        } catch (Throwable t) {
            // Every other failure, including an error raised by the native lock function call, is
            // logged and reported as null, the same as lock contention.
            LOGGER.error("Error of type while locking '{}': {}", t.getClass().getCanonicalName(),
                    t.getMessage());
            // don't pass this exception on
            return null;
        }
    }

    /**
     * Unwraps to Hibernate's Query to reach setTimeout with a Timeout value. It is protected, so a
     * subclass may override it.
     */
    protected Query<RetailerSupplierAccount> getHibernateQuery(final TypedQuery<RetailerSupplierAccount> query) {
        return query.unwrap(Query.class);
    }

    /**
     * Executes a function used for locking the RetailerSupplierAccount
     */
    private void executeLockQuery(final String retailerId, final String supplierId) {
        // The configured function name is concatenated into the SQL, while the ids and the timeout
        // are bound. With the default name this gives SELECT * FROM
        // gf_findAndLockRetailerSupplierAccount(:retailerId, :supplierId, :timeout);.
        jakarta.persistence.Query lockQuery = entityManager
                .createNativeQuery("SELECT * FROM " + lockFunction + "(:retailerId, :supplierId, :timeout);");
        lockQuery.setParameter("retailerId", retailerId);
        lockQuery.setParameter("supplierId", supplierId);
        lockQuery.setParameter("timeout", lockWaitTimeoutInSeconds);
        // The returned row is discarded. A call that yields no row throws NoResultException, which
        // findAndLock rethrows.
        lockQuery.getSingleResult();
    }

    /**
     * @return True if the used JDBC datasource is PostgreSQL otherwise false.
     */
    private boolean isPostgresql() {
        // An exact string comparison, so any other driver class name counts as not PostgreSQL.
        return "org.postgresql.Driver".equals(databaseDriver);
    }

}
