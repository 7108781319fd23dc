package de.sollavex.pubx.model.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.dto.PricesInfo;
import de.sollavex.pubx.model.dto.StatsCounter;
import de.sollavex.pubx.model.enums.MarketRestrictionCode;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ProductAvailability;
import de.sollavex.pubx.model.enums.PublishingStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Denormalized product information for every product (ONIX <code>product</code> element or CSV record) imported to PUBX.
 * These information may change over time.
 */
@Entity
@Table(name = "product_information")
public class ProductInfo extends AbstractPersistentObject implements PricesInfo, StatsCounter {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The embedded ProductId is mapped into the product_information table itself, so its columns
     * are part of this row and not a separate entity.
     */
    @Embedded
    private ProductId productId;

    /**
     * MDS nid of referenced master data
     */
    @Column(nullable = false, length = 32)
    private String mdsProductId;

    /**
     * Stored by enum constant name, so renaming a ProductAvailability constant leaves existing
     * rows unreadable. Every name must fit in 30 characters.
     */
    @Column(length = 30)
    @Enumerated(EnumType.STRING)
    private ProductAvailability available;

    /**
     * Nullable point in time with date and time-of-day kept.
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar availableAt;

    /**
     * Stored by constant name, limited to 30 characters.
     */
    @Column(length = 30)
    @Enumerated(EnumType.STRING)
    private PublishingStatus publishingStatus;

    /**
     * Stored by constant name, limited to 20 characters, which is shorter than the other enum
     * columns here.
     */
    @Column(length = 20)
    @Enumerated(EnumType.STRING)
    private MarketRestrictionCode marketRestriction;

    /**
     * No precision or scale is declared, so the column uses the persistence provider's default for
     * BigDecimal.
     */
    @Column
    private BigDecimal price;

    @Column
    private BigDecimal priceList;

    /**
     * Kept separately from priceType, so the list price and the price may carry different types.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 50)
    private PriceType priceListType;

    @Enumerated(EnumType.STRING)
    @Column(length = 50)
    private PriceType priceType;

    /**
     * Stored by constant name in a 3-character column, so every Currency constant used here must
     * have a name of at most 3 characters.
     */
    @Column(length = 3)
    @Enumerated(EnumType.STRING)
    private Currency currencyCode;

    @Column
    private BigDecimal discount;

    /**
     * Set once when the object is constructed. Because updatable is false, changing it after the
     * first insert is never written to the database.
     */
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar createdAt = CalendarUtil.getNow();

    /**
     * This relies on field initialisation order: createdAt is initialised above, so this is the
     * same Calendar instance. Moving this field above createdAt would make it null and break
     * nullable=false. Mutating either Calendar in place changes both until setUpdatedAt assigns a
     * new one.
     */
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar updatedAt = getCreatedAt();

    /**
     * Retailer supplier account ID.
     */
    private String retailerSupplierAccountId;

    /**
     * Limited to 30 characters.
     */
    @Column(length = 30)
    private String agentName;

    /**
     * Limited to 150 characters.
     */
    @Column(length = 150)
    private String agentAddress;

    /**
     * Never persisted and missing from the metamodel. It is false on every freshly loaded
     * instance, so it only carries state within one in-memory object.
     */
    @Transient
    private boolean updateStarted = false;

    /**
     * The number of searches with the models assigned to this product in the <em>previous</em> full month.
     */
    private int statsPrevMonth;

    /**
     * The total number of searches with the models assigned to this product at time when the previous full month was closed.
     */
    private int statsPrevCount;

    /**
     * The number of searches with the models assigned to this product in the <em>current</em> month. Very volatile.
     */
    private int statsMonth;

    /**
     * The total number of searches with the models assigned to this product at the current time. Very volatile.
     */
    private int statsCount;

    /**
     * @return the productId
     */
    public ProductId getProductId() {
        return productId;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(final ProductId productId) {
        this.productId = productId;
    }

    /**
     * @return the mdsProductId
     */
    public String getMdsProductId() {
        return mdsProductId;
    }

    /**
     * @param mdsProductId the mdsProductId to set
     */
    public void setMdsProductId(final String mdsProductId) {
        this.mdsProductId = mdsProductId;
    }

    /**
     * @return the available
     */
    public ProductAvailability getAvailable() {
        return available;
    }

    /**
     * @param available the available to set
     */
    public void setAvailable(final ProductAvailability available) {
        this.available = available;
    }

    /**
     * @return the availableAt
     */
    public Calendar getAvailableAt() {
        return availableAt;
    }

    /**
     * @param availableAt the availableAt to set
     */
    public void setAvailableAt(final Calendar availableAt) {
        this.availableAt = availableAt;
    }

    /**
     * @return the publishingStatus
     */
    public PublishingStatus getPublishingStatus() {
        return publishingStatus;
    }

    /**
     * @param publishingStatus the publishingStatus to set
     */
    public void setPublishingStatus(final PublishingStatus publishingStatus) {
        this.publishingStatus = publishingStatus;
    }

    /**
     * @return the marketRestriction
     */
    public MarketRestrictionCode getMarketRestriction() {
        return marketRestriction;
    }

    /**
     * @param marketRestriction the marketRestriction to set
     */
    public void setMarketRestriction(final MarketRestrictionCode marketRestriction) {
        this.marketRestriction = marketRestriction;
    }

    /**
     * @return the price
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    /**
     * @return the priceList
     */
    public BigDecimal getPriceList() {
        return priceList;
    }

    /**
     * @param priceList the priceList to set
     */
    public void setPriceList(final BigDecimal priceList) {
        this.priceList = priceList;
    }

    public PriceType getPriceListType() {
        return priceListType;
    }

    public void setPriceListType(final PriceType priceListType) {
        this.priceListType = priceListType;
    }

    public Currency getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(final Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(final BigDecimal discount) {
        this.discount = discount;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Nothing in this class refreshes updatedAt automatically, so callers that change the product
     * must set it themselves.
     */
    public void setUpdatedAt(final Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRetailerSupplierAccountId() {
        return retailerSupplierAccountId;
    }

    public void setRetailerSupplierAccountId(final String retailerSupplierAccountId) {
        this.retailerSupplierAccountId = retailerSupplierAccountId;
    }

    /**
     * @return the agentName
     */
    public String getAgentName() {
        return agentName;
    }

    /**
     * @param agentName the agentName to set
     */
    public void setAgentName(final String agentName) {
        this.agentName = agentName;
    }

    /**
     * @return the agentAddress
     */
    public String getAgentAddress() {
        return agentAddress;
    }

    /**
     * @param agentEmailAddress the agentAddress to set
     */
    public void setAgentAddress(final String agentEmailAddress) {
        // The value is written to agentAddress and must fit its 150-character column.
        agentAddress = agentEmailAddress;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setPriceType(final PriceType priceType) {
        this.priceType = priceType;
    }

    /**
     * @return the updateStarted
     */
    public boolean isUpdateStarted() {
        return updateStarted;
    }

    /**
     * @param updateStarted the updateStarted to set (mutable!)
     */
    public void setUpdateStarted(final boolean updateStarted) {
        // This flag is lost when the entity is reloaded; see the field.
        this.updateStarted = updateStarted;
    }

    @Override
    public int getStatsPrevMonth() {
        return statsPrevMonth;
    }

    @Override
    public void setStatsPrevMonth(final int statsPrevMonth) {
        this.statsPrevMonth = statsPrevMonth;
    }

    /**
     * statsPrevCount is the running total frozen at the last month close. Together with statsCount
     * it gives the searches since then. For example, a total of 1200 now and 1000 at close means
     * 200 searches.
     */
    @Override
    public int getStatsPrevCount() {
        return statsPrevCount;
    }

    @Override
    public void setStatsPrevCount(final int statsPrevCount) {
        this.statsPrevCount = statsPrevCount;
    }

    @Override
    public int getStatsMonth() {
        return statsMonth;
    }

    @Override
    public void setStatsMonth(final int statsMonth) {
        this.statsMonth = statsMonth;
    }

    @Override
    public int getStatsCount() {
        return statsCount;
    }

    /**
     * Volatile value that is overwritten on each refresh of the statistics.
     */
    @Override
    public void setStatsCount(final int statsCount) {
        this.statsCount = statsCount;
    }

}
