/*
 * Extends a mailbox identity with a supplier display name, an aggregator id and a homepage route.
 * Lombok generates the public getters, while the setters are protected. Only subclasses and
 * same-package code can therefore change these fields after construction. The supplier mailbox
 * getters read the inherited mailbox id and name.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.commons.cache.annotations.CacheInvalidation;
import de.sollavex.pubx.commons.cache.CacheScope;

import lombok.Getter;

public class SupplierAggregatorDto extends MailboxIdentification {

    @Getter
    private String displayName;

    @Getter
    private String aggregatorId;

    @Getter
    private String supplierHomepageRoute;

    /**
     * Leaves every field declared in this class null.
     */
    public SupplierAggregatorDto() {
    }

    public SupplierAggregatorDto(final String supplierMailboxId, final String supplierMailboxName, final String supplierDisplayName, final String aggregatorId, final String supplierHomepageRoute) {
        super(supplierMailboxId, supplierMailboxName);
        this.displayName = supplierDisplayName;
        this.aggregatorId = aggregatorId;
        this.supplierHomepageRoute = supplierHomepageRoute;
    }
    /**
     * Tagged for cache invalidation under the MAILBOX_ID scope of CacheScope, keyed on the
     * inherited mailbox id it returns.
     */
    @CacheInvalidation(invalidationScopeClass = CacheScope.class, invalidationScopeName = "MAILBOX_ID")
    public String getSupplierMailboxId() {
        return getMailboxId();
    }

    public String getSupplierMailboxName() {
        return getMailboxName();
    }

    protected void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    protected void setAggregatorId(final String aggregatorId) {
        this.aggregatorId = aggregatorId;
    }

    protected void setSupplierHomepageRoute(final String supplierHomepageRoute) {
        this.supplierHomepageRoute = supplierHomepageRoute;
    }
}
