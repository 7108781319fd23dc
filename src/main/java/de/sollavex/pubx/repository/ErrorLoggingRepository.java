/*
 * Manages error log rows through CRUD, specification queries and the custom methods of
 * ErrorLoggingRepositoryCustom. Native statements on error_logging either delete the entries
 * scoped to one raw data, interchange or transaction id, or clear that reference so the entry
 * outlives its parent.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.ErrorLogging;
import de.sollavex.pubx.repository.impl.ErrorLoggingRepositoryCustom;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
@Component
public interface ErrorLoggingRepository extends CrudRepository<ErrorLogging, String>, JpaSpecificationExecutor<ErrorLogging>, ErrorLoggingRepositoryCustom
{
    ErrorLogging findErrorLoggingById(String id);

    /**
     * Loads all entries whose ids are in the collection, ordered by the given Sort.
     */
    List<ErrorLogging> findAllByIdIn(Collection<String> ids, Sort sort);

    @Modifying
    @Query(value = "DELETE FROM error_logging WHERE raw_data_id = :id AND interchange_id IS NULL AND transaction_id IS NULL", nativeQuery = true)
    void deleteByRawDataIdAndInterchangeIdIsNullAndTransactionIdIsNull(@Param("id") String id);

    @Modifying
    @Query(value = "DELETE FROM error_logging WHERE interchange_id = :id AND transaction_id IS NULL", nativeQuery = true)
    void deleteByInterchangeIdAndTransactionIdIsNull(@Param("id") String id);

    @Modifying
    @Query(value = "DELETE FROM error_logging WHERE transaction_id = :id", nativeQuery = true)
    void deleteByTransactionId(@Param("id") String id);

    /**
     * Clearing the column leaves the entry and its other references in place, unlike the delete
     * statements above.
     */
    @Modifying
    @Query(value = "UPDATE error_logging SET raw_data_id = NULL WHERE raw_data_id = :id", nativeQuery = true)
    void unlinkDeletedRawData(@Param("id") String id);

    @Modifying
    @Query(value = "UPDATE error_logging SET interchange_id = NULL WHERE interchange_id = :id", nativeQuery = true)
    void unlinkDeletedInterchange(@Param("id") String id);

    @Modifying
    @Query(value = "UPDATE error_logging SET transaction_id = NULL WHERE transaction_id = :id", nativeQuery = true)
    void unlinkDeletedTransaction(@Param("id") String id);
}
