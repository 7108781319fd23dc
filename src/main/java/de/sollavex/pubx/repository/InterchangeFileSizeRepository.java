/*
 * Reads and deletes interchange size records by interchange id. It also finds records with a given
 * kilocharacter count created before a cutoff Calendar. Every method is a Spring Data derived
 * query.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.InterchangeFileSize;

import java.util.Calendar;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
@Component
public interface InterchangeFileSizeRepository extends JpaRepository<InterchangeFileSize, String>
{
    List<InterchangeFileSize> findAllByInterchangeId(String interchange_id);

    List<InterchangeFileSize> findByKilocharactersAndCreatedAtBefore(long kilocharacters, Calendar createdAt);

    void deleteByInterchangeId(String interchange_id);
}
