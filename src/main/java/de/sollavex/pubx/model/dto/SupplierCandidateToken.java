/*
 * JWT payload holding a supplier candidate id and an email address.
 */
package de.sollavex.pubx.model.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor

@SuppressWarnings("PMD.DataClass")
public class SupplierCandidateToken implements JwtPayload {
	private String supplierCandidateId;
	private String email;
}
