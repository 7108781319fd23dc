/*
 * Hands out numbers from two database sequences via native nextval queries; each call advances its
 * sequence, and a drawn value is not handed out again even if the calling transaction rolls back.
 */
package de.sollavex.pubx.repository;

import de.sollavex.pubx.model.entity.Interchange;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
public interface InterchangeSequenceRepository extends org.springframework.data.repository.Repository<Interchange, String> {

	@Query(value = "SELECT nextval('serviceref_serial_seq')", nativeQuery = true)
	long nextServiceReferenceNumber();

	@Query(value = "SELECT nextval('interchange_control_number_serial_seq')", nativeQuery = true)
	long nextInterchangeControlNumber();

}
