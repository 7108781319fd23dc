/*
 * Spring Data CRUD repository for Address keyed by String id. The derived findAddressById returns
 * the matching address, or null when there is none.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Address;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
@Component
public interface AddressRepository extends CrudRepository<Address, String>
{
    Address findAddressById(String id);
}
