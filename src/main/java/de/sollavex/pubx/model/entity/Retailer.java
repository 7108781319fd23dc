/*
 * Persists a retailer as an audited entity, with extra attributes keyed by
 * AddDataAttributeRetailer, its mailbox, preferred currency, country, default supply flags and its
 * supplier accounts. Envers records revisions, and Lombok creates a Fields enum of the field
 * names.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeRetailer;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

import org.hibernate.envers.Audited;

@Audited
@Entity
@FieldNameConstants(asEnum = true)
public class Retailer extends AbstractAddDataPersistentObject<AddDataAttributeRetailer> {
    private static final long serialVersionUID = 1L;

    /**
     * Inverse side, owned by the retailer field of Mailbox; EAGER loads the mailbox whenever a
     * retailer is loaded.
     */
    @OneToOne(fetch = FetchType.EAGER, mappedBy = "retailer")
    @Getter
    @Setter
    private Mailbox mailbox;

    @Enumerated(EnumType.STRING)
    @Column(length = 3)
    @Getter
    @Setter
    private Currency preferredCurrency;

    @Enumerated(EnumType.STRING)
    @Column(length = 2)
    @Getter
    @Setter
    private Country country;

    @Getter
    @Setter
    private boolean defaultPartSupply;

    @Getter
    @Setter
    private boolean defaultBackorder;

    /**
     * Inverse side of RetailerSupplierAccount.retailer; it starts empty, never null, on new
     * objects, but adding to it alone does not store the link.
     */
    @Getter
    @Setter
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "retailer")
    private List<RetailerSupplierAccount> retailerSupplierAccounts = new ArrayList<>();
}
