/*
 * Finds supplier candidates by id or by nielsenOrg, and loads a set of candidates by id in the
 * order the given Sort sets.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.SupplierCandidate;

import java.util.Collection;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface SupplierCandidateRepository extends JpaRepository<SupplierCandidate, String>, JpaSpecificationExecutor<SupplierCandidate> {

    SupplierCandidate findSupplierCandidateById(String id);

    SupplierCandidate findSupplierCandidateByNielsenOrg(Integer nielsenOrg);

    /**
     * Ids with no candidate are left out of the result rather than causing an error.
     */
    Iterable<SupplierCandidate> findAllByIdIn(Collection<String> ids, Sort sort);

}
