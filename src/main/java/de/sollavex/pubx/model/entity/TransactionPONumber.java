/*
 * Maps table transaction_po_numbers: each row ties a transaction id and a document type to a
 * purchase order number and its allocator and consumer values.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.model.converter.DocumentTypeUserType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "transaction_po_numbers")
@Setter
@Getter
public class TransactionPONumber extends AbstractPersistentObject {

  private static final long serialVersionUID = 1L;

  /**
   * A plain id string of up to 32 characters, not a mapped association, so no join to Transaction
   * is defined here.
   */
  @Column(nullable = false, length = 32)
  private String transactionId;

  @Column(nullable = false, length = 20)
  @Type(DocumentTypeUserType.class)
  private DocumentType documentType;

  @Column(nullable = false, length = 50)
  private String poNumber;

  @Column(nullable = false, length = 50)
  private String poNumberAllocator;

  @Column(nullable = false, length = 50)
  private String poNumberConsumer;

  /**
   * The only nullable column; every other value must be set before insert.
   */
  @Column(nullable = true, length = 8)
  private String orderDate;
}
