/*
 * Pairs a supplier mailbox identity with figures for one product list: the list id, the number of
 * entries and the total quantity. The short constructor fills only the mailbox name and these
 * figures, leaving the id, display name, aggregator id and homepage route null. setAggregatorInfo
 * can add the first three later through the protected parent setters. The homepage route stays
 * null on that path.
 */
package de.sollavex.pubx.model.dto;

public class SupplierQuanitityDto extends SupplierAggregatorDto {
    private String productListId;
    private Long totalQuantity;
    private Long entryCount;

    public SupplierQuanitityDto(final String supplierMailboxName, final String productListId, final Long entryCount, final Long totalQuantity) {
        // Passes entryCount before totalQuantity, matching the full constructor's order; since
        // both are Long, swapped arguments would compile without complaint.
        this(null, supplierMailboxName, null, null, null, productListId, entryCount, totalQuantity);
    }

    public SupplierQuanitityDto(final String supplierMailboxId, final String supplierMailboxName, final String supplierDisplayName, final String aggregatorId,
            final String supplierHomepageRoute, final String productListId, final Long entryCount, final Long totalQuantity) {
        super(supplierMailboxId, supplierMailboxName, supplierDisplayName, aggregatorId, supplierHomepageRoute);
        this.productListId = productListId;
        this.entryCount = entryCount;
        this.totalQuantity = totalQuantity;
    }

    public String getProductListId() {
        return productListId;
    }

    public void setProductListId(final String productListId) {
        this.productListId = productListId;
    }

    public Long getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(final Long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Long getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(final Long entryCount) {
        this.entryCount = entryCount;
    }

    @Override
    protected void validate() {

    }

    /**
     * Overwrites mailbox id and name together with display name and aggregator id; the homepage
     * route is left as it was.
     */
    public void setAggregatorInfo(final String supplierMailboxId, final String supplierMailboxName, final String supplierDisplayName, final String aggregatorId) {
        super.setMailboxId(supplierMailboxId);
        super.setMailboxName(supplierMailboxName);
        super.setDisplayName(supplierDisplayName);
        super.setAggregatorId(aggregatorId);
    }
}
