/*
 * Links one retailer to one supplier as an audited account. It holds the customer account number,
 * the connection status, supply and backorder flags, credit status, default discount and address
 * needs. A retailer and a supplier must both be set, and both load eagerly. A named entity graph
 * also pulls each side's mailbox in one fetch. Only an ACKNOWLEDGED status counts as active; a new
 * account starts as CREATED.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.RetailerSupplierConnectionStatus;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.NamedSubgraph;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Getter
@Setter
@NamedEntityGraph(
        name = RetailerSupplierAccount_.GRAPH_RSA_WITH_SUPPLIER_RETAILER,
        attributeNodes = {
                @NamedAttributeNode(value = RetailerSupplierAccount_.SUPPLIER, subgraph = "supplier-subgraph"),
                @NamedAttributeNode(value = RetailerSupplierAccount_.RETAILER, subgraph = "retailer-subgraph")
        },
        subgraphs = {
                @NamedSubgraph(
                        name = "supplier-subgraph",
                        attributeNodes = @NamedAttributeNode(Supplier_.MAILBOX)),
                @NamedSubgraph(
                        name = "retailer-subgraph",
                        attributeNodes = @NamedAttributeNode(Retailer_.MAILBOX))
        }
)
@Audited
@Entity
@FieldNameConstants
public class RetailerSupplierAccount extends AbstractPersistentObject {
    private static final long serialVersionUID = 1L;

    // optional = false makes Hibernate expect a retailer on every row, so saving without one
    // fails.
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    private Retailer retailer;

    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    private Supplier supplier;

    @Column(length = 50)
    private String customerAccountNr;

    // Each new account starts as CREATED and counts as inactive until its status becomes
    // ACKNOWLEDGED.
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private RetailerSupplierConnectionStatus status = RetailerSupplierConnectionStatus.CREATED;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar ordersUpdatedAt;

    @Column(nullable = false)
    private boolean partSupply;

    @Column(nullable = false)
    private boolean backorder;

    @Column(length = 50)
    private String creditStatus;

    @Column
    private BigDecimal defaultDiscount;

    @Enumerated(EnumType.STRING)
    @Column(nullable = true, length = 20)
    private SupplierAddressRequirement addressRequirement;

    // Left out of Envers revisions; final with no setter, and updatable = false keeps the insert
    // value.
    @NotAudited
    @Getter
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private final Calendar createdAt = CalendarUtil.getNow();

    // Field initializers run in order, so createdAt is already set here. updatedAt begins as the
    // same Calendar object as createdAt, not a copy.
    @Getter
    @Setter
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar updatedAt = getCreatedAt();

    // true only for ACKNOWLEDGED; CREATED and every other status give false.
    public boolean isActive() {
        return getStatus() == RetailerSupplierConnectionStatus.ACKNOWLEDGED;
    }
}
