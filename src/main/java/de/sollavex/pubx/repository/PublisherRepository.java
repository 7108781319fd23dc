/*
 * Finds publishers by id, or by code compared case-insensitively, either among publishers with no
 * aggregator or within one aggregator. The bean is registered under the name
 * publisherRepositoryPubX.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Publisher;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component("publisherRepositoryPubX")
public interface PublisherRepository extends JpaRepository<Publisher, String>, JpaSpecificationExecutor<Publisher> {

    Publisher findPublisherById(String id);

    /**
     * For orphaned Publisher
     */
    Publisher findByCodeIgnoreCaseAndAggregatorIdIsNull(String code);

    /**
     * Both aggregator id and code ignore case; a second match makes this single-result lookup
     * throw.
     */
    Publisher findByAggregatorIdIgnoreCaseAndCodeIgnoreCase(String aggregatorId, String code);

}
