/*
 * Persists one queued supplier query per affiliate and query type, holding its request text, an
 * optional result and the times it was created, handed out and last updated. A row counts as open
 * while queryResult is null. Once a row has been queried, a non-null queriedAt marks it as handed
 * out. The two named queries, run by LegacySupplierQueryRepositoryImpl, select open rows created
 * after a cutoff. The repository's finders and counts rely on the same null checks.
 */
package de.sollavex.pubx.ws.legacy.model;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.ws.legacy.enums.LegacySupplierQueryType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;

import java.util.Calendar;

/**
 * Both queries match one type and affiliate, require no result and a creation time strictly after
 * the cutoff. "findQueryDataNew" also requires queriedAt to be null, so it skips rows already
 * handed out, while "findQueryDataAll" returns them too.
 */
@NamedQueries({
        @NamedQuery(
                name = "findQueryDataAll",
                query = "FROM LegacySupplierQuery q WHERE q.type = :type AND q.affiliateId = :affiliateId AND q.queryResult is null AND q.createdAt > :createdAfter"
        ),
        @NamedQuery(
                name = "findQueryDataNew",
                query = "FROM LegacySupplierQuery q WHERE q.type = :type AND q.affiliateId = :affiliateId AND q.queryResult is null AND q.queriedAt is null AND q.createdAt > :createdAfter"
        )
})
@Entity
public class LegacySupplierQuery extends AbstractPersistentObject {
    // Stored as the enum constant's name, up to 30 characters. With updatable=false only the value
    // present at insert is written, and later setter calls never reach the row.
    @Column(length = 30, nullable = false, updatable = false)
    @Enumerated(EnumType.STRING)
    private LegacySupplierQueryType type;
    @Column(nullable = false, updatable = false)
    private long queryNumber;
    @Column(nullable = false, updatable = false)
    private long affiliateId;
    // Taken when the instance is constructed. There is no setter, and the column is insert-only.
    @Column(updatable = false, nullable = false)
    private Calendar createdAt = CalendarUtil.getNow();
    // Stays null until the row has been handed out, which separates the "New" queries and counts
    // from the "All" ones.
    @Column(nullable = true)
    private Calendar queriedAt = null;
    // Field initializers run in declaration order, so this starts as the same Calendar instance as
    // createdAt, not a copy of it.
    @Column(nullable = false)
    private Calendar updatedAt = getCreatedAt();
    @Column(length = 32, nullable = false, updatable = false)
    private String referencedEntityId;
    @Column(columnDefinition = "TEXT", nullable = false, updatable = false)
    private String queryData;
    // Null means the query is still open. Every named query and null-result count in the
    // repository selects on this.
    @Column(columnDefinition = "TEXT")
    private String queryResult;
    // Nullable. Like the other insert-only columns, a value set after the first save is not
    // persisted.
    @Column(nullable = true, updatable = false)
    private Long lockQueryNumber;

    public LegacySupplierQueryType getType() {
        return type;
    }

    public void setType(final LegacySupplierQueryType type) {
        this.type = type;
    }

    public long getQueryNumber() {
        return this.queryNumber;
    }

    public void setQueryNumber(final long queryNumber) {
        this.queryNumber = queryNumber;
    }

    public long getAffiliateId() {
        return this.affiliateId;
    }

    public void setAffiliateId(final long affiliateId) {
        this.affiliateId = affiliateId;
    }

    public Calendar getCreatedAt() {
        return this.createdAt;
    }

    public Calendar getQueriedAt() {
        return this.queriedAt;
    }

    public void setQueriedAt(final Calendar queriedAt) {
        this.queriedAt = queriedAt;
    }

    public Calendar getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(final Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getReferencedEntityId() {
        return this.referencedEntityId;
    }

    public void setReferencedEntityId(final String referencedEntityId) {
        this.referencedEntityId = referencedEntityId;
    }

    public String getQueryData() {
        return this.queryData;
    }

    public void setQueryData(final String queryData) {
        this.queryData = queryData;
    }

    public String getQueryResult() {
        return this.queryResult;
    }

    public void setQueryResult(final String queryResult) {
        this.queryResult = queryResult;
    }

    public Long getLockQueryNumber() {
        return this.lockQueryNumber;
    }

    public void setLockQueryNumber(final Long lockQueryNumber) {
        this.lockQueryNumber = lockQueryNumber;
    }
}
