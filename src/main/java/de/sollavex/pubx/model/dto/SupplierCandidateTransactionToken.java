/*
 * Supplier candidate JWT payload extended with a transaction id and a name.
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
public class SupplierCandidateTransactionToken extends SupplierCandidateToken {
	private String transactionId;
	private String name;

	/**
	 * Argument order is id, name, email, transactionId; id and email go to the parent constructor.
	 */
	public SupplierCandidateTransactionToken(final String supplierCandidateId, final String name, final String email, final String transactionId) {
		super(supplierCandidateId, email);
		this.name = name;
		this.transactionId = transactionId;
	}
}
