/*
 * Spring Data CRUD repository for AddData rows with String ids, which AddDataUtil uses to save the
 * new rows it creates.
 */
package de.sollavex.pubx.commons.adddata.repository;

import de.sollavex.pubx.commons.adddata.entity.AddData;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface AddDataRepository extends CrudRepository<AddData, String> {

}
