/*
 * Audited link recording that a supplier is active in one country, with flags that mark it as a
 * home or export market. Equality and hashing use the inherited identity plus country and
 * supplier, so the two market flags do not affect them.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.commons.enums.Country;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.Audited;

@Setter
@Getter
@Audited
@Entity
public class SupplierCountry extends AbstractPersistentObject {

  private static final long serialVersionUID = 1L;

  @Column(nullable = false, length = 2)
  @Enumerated(EnumType.STRING)
  private Country country;

  /**
   * Required link; because of the PERSIST cascade, persisting a new row also persists a supplier
   * that has not been saved yet.
   */
  @ManyToOne(fetch = FetchType.LAZY, optional = false, cascade = CascadeType.PERSIST)
  private Supplier supplier;

  @Column(nullable = false)
  private boolean homeMarket;

  @Column(nullable = false)
  private boolean exportMarket;

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    final SupplierCountry that = (SupplierCountry) o;
    // The supplier is dereferenced here, so both objects must have one set before they are
    // compared.
    return country == that.country && supplier.equals(that.supplier);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), country, supplier);
  }

}
