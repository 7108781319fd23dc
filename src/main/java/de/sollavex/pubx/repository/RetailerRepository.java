/*
 * Plain CRUD repository for Retailer entities keyed by a String id, with no query methods of its
 * own.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Retailer;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface RetailerRepository extends CrudRepository<Retailer, String> {
}
