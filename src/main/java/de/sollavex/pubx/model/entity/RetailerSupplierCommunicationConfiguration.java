/*
 * Stores, per retailer-supplier account and business transaction type, which file format and
 * format setting to use. The account and setting are kept as plain 32-character id strings, not
 * mapped links, so loading this entity joins nothing. Envers audits the fields but not createdAt
 * and updatedAt.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Getter
@Setter
@Audited
@Entity
public class RetailerSupplierCommunicationConfiguration extends AbstractPersistentObject {
    private static final long serialVersionUID = 1L;

    /**
     * A raw id with no mapped link, so JPA itself checks neither that the account exists nor how
     * the two are linked.
     */
    @Column(length = 32)
    private String retailerSupplierAccountId;

    @Column(length = 3)
    @Enumerated(EnumType.STRING)
    private BusinessTransactionType businessTransactionType;

    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private BusinessTransactionFileFormat fileFormat;

    @Column(length = 32)
    private String fileFormatSettingId;

    @NotAudited
    @Getter
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private final Calendar createdAt = CalendarUtil.getNow();

    @Getter
    @Setter
    @NotAudited
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar updatedAt = getCreatedAt();

    /**
     * Audited, unlike updatedAt; it starts as the same Calendar object as createdAt.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar lastUsedAt = getCreatedAt();
}
