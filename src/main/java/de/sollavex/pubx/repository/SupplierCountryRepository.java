/*
 * Lists and deletes the SupplierCountry rows that belong to one supplier, matched through the
 * supplier association.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Supplier;
import de.sollavex.pubx.model.entity.SupplierCountry;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Component
public interface SupplierCountryRepository extends CrudRepository<SupplierCountry, String> {

    @Transactional(readOnly = true)
    @Query("FROM SupplierCountry sc WHERE sc.supplier.id = :supplierId")
    List<SupplierCountry> findAllBySupplierId(@Param("supplierId") String supplierId);

    /**
     * In this derived delete, Spring Data first loads the matching rows and then removes each
     * through the entity manager, so entity callbacks run, all within the transaction opened here.
     */
    @Transactional
    void deleteSupplierCountriesBySupplier(Supplier supplier);
}
