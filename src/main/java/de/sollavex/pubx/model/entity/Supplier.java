package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.enums.SupplierAddressRequirement;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeSupplier;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import lombok.Generated;

import org.hibernate.annotations.Formula;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * General PubX supplier data.
 * 
 */
@Audited
@Entity
/* suppress PMD warning "TooManyMethods" */
@SuppressWarnings("PMD.TooManyMethods")
public class Supplier extends AbstractAddDataPersistentObject<AddDataAttributeSupplier> {

	private static final long serialVersionUID = 1L;

	/** Maximum length of a single mnemonic. */
	public static final int MNEMONICS_MAX_LENGTH = 10;

	/** Field name constants. */
	@Generated
	@SuppressWarnings("java:S115")
	public enum Fields {
		mailbox, wholesaler, displayPartSupply, displayBackorder, displayOfferCode, visibleForProductSearch, aggregatorId, homepageRoute, affiliateId, legacyDefaultCurrency, //
		addressRequirement, defaultDiscount, limitCoverSize, limitMetadata, limitSearchResults, requireLineRef, copyLineRefFromPo, productUpdate, orderUpdate, mnemonics
	}

	/** The mailbox of the supplier. */
	@OneToOne(fetch = FetchType.EAGER, mappedBy = "supplier")
	private Mailbox mailbox;

	/** Flag to identify if the supplier is a wholesaler. */
	@Column(nullable = false)
	private boolean wholesaler;

	/** Flag to identify if order confirms can display part supply. */
	@Column(nullable = false)
	private boolean displayPartSupply;

	/** Flag to identify if order confirms can display backorder. */
	@Column(nullable = false)
	private boolean displayBackorder;

	/** Flag to identify if offer codes shall be displayed. */
	@Column(nullable = false)
	private boolean displayOfferCode;

	/** Flag to allow selecting this supplier when searching for products. */
	@Column(nullable = false)
	private boolean visibleForProductSearch;

	/** The identifier of the supplier at the aggregator. */
	@Column(length = 15)
	private String aggregatorId;

	/** The supplier homepage route name. */
	@Column(length = 50)
	private String homepageRoute;

	/** The unique identifier in the affiliate system. */
	@Column
	private Long affiliateId;

	/** Legacy default currency. */
	@Enumerated(EnumType.STRING)
	@Column(length = 3)
	private Currency legacyDefaultCurrency;

	/** Address requirement of the supplier. */
	@Enumerated(EnumType.STRING)
	@Column(nullable = false, length = 20)
	private SupplierAddressRequirement addressRequirement = SupplierAddressRequirement.ANY_SAN;

	/** Default discount of the supplier. */
	@Column
	private BigDecimal defaultDiscount;

	/** Whether or not to enforce cover size limits. */
	@Column(nullable = false)
	private boolean limitCoverSize;

	/** Whether or not to limit metadata. */
	@Column(nullable = false)
	private boolean limitMetadata;

	/** Optional limit for search results. */
	@Column
	private Integer limitSearchResults;

	/** Whether every line item has to have a line reference. */
	@Column(nullable = false)
	private boolean requireLineRef;

	/** Whether to copy the line reference from the purchase order. */
	@Column(nullable = false)
	private boolean copyLineRefFromPo;

	/** Whether this supplier has an active mailbox connection for personal product information. */
	@Formula("(select count(*) > 0 from mailbox_connection mc join mailbox m on (m.id = mc.mailbox_id) where m.supplier_id = id and mc.data_type='PERSONAL_PRODUCT_INFORMATION' and mc.active)")
	@NotAudited
	private boolean productUpdate;

	/** Whether this supplier has an active mailbox connection for order status. */
	@Formula("(select count(*) > 0 from mailbox_connection mc join mailbox m on (m.id = mc.mailbox_id) where m.supplier_id = id and mc.data_type='ORDER_STATUS' and mc.active)")
	@NotAudited
	private boolean orderUpdate;

	/** The mnemonics of the supplier. */
	@ElementCollection(fetch = FetchType.LAZY)
	@CollectionTable(name = "supplier_mnemonics", joinColumns = @JoinColumn(name = "supplier_id"))
	@Column(name = "name", length = MNEMONICS_MAX_LENGTH)
	private Set<String> mnemonics = new HashSet<>();

	public Mailbox getMailbox() {
		return mailbox;
	}

	public void setMailbox(final Mailbox mailbox) {
		this.mailbox = mailbox;
	}

	public boolean isWholesaler() {
		return wholesaler;
	}

	public void setWholesaler(final boolean wholesaler) {
		this.wholesaler = wholesaler;
	}

	public boolean isDisplayPartSupply() {
		return displayPartSupply;
	}

	public void setDisplayPartSupply(final boolean displayPartSupply) {
		this.displayPartSupply = displayPartSupply;
	}

	public boolean isDisplayBackorder() {
		return displayBackorder;
	}

	public void setDisplayBackorder(final boolean displayBackorder) {
		this.displayBackorder = displayBackorder;
	}

	public boolean isDisplayOfferCode() {
		return displayOfferCode;
	}

	public void setDisplayOfferCode(final boolean displayOfferCode) {
		this.displayOfferCode = displayOfferCode;
	}

	public boolean isVisibleForProductSearch() {
		return visibleForProductSearch;
	}

	public void setVisibleForProductSearch(final boolean visibleForProductSearch) {
		this.visibleForProductSearch = visibleForProductSearch;
	}

	public String getAggregatorId() {
		return aggregatorId;
	}

	public void setAggregatorId(final String aggregatorId) {
		this.aggregatorId = aggregatorId;
	}

	public String getHomepageRoute() {
		return homepageRoute;
	}

	public void setHomepageRoute(final String homepageRoute) {
		this.homepageRoute = homepageRoute;
	}

	public Long getAffiliateId() {
		return affiliateId;
	}

	public void setAffiliateId(final Long affiliateId) {
		this.affiliateId = affiliateId;
	}

	public Currency getLegacyDefaultCurrency() {
		return legacyDefaultCurrency;
	}

	public void setLegacyDefaultCurrency(final Currency legacyDefaultCurrency) {
		this.legacyDefaultCurrency = legacyDefaultCurrency;
	}

	public SupplierAddressRequirement getAddressRequirement() {
		return addressRequirement;
	}

	public void setAddressRequirement(final SupplierAddressRequirement addressRequirement) {
		this.addressRequirement = addressRequirement;
	}

	public boolean isLimitCoverSize() {
		return limitCoverSize;
	}

	public void setLimitCoverSize(final boolean limitCoverSize) {
		this.limitCoverSize = limitCoverSize;
	}

	public boolean isLimitMetadata() {
		return limitMetadata;
	}

	public void setLimitMetadata(final boolean limitMetadata) {
		this.limitMetadata = limitMetadata;
	}

	public Integer getLimitSearchResults() {
		return limitSearchResults;
	}

	public void setLimitSearchResults(final Integer limitSearchResults) {
		this.limitSearchResults = limitSearchResults;
	}

	public boolean isRequireLineRef() {
		return requireLineRef;
	}

	public void setRequireLineRef(final boolean requireLineRef) {
		this.requireLineRef = requireLineRef;
	}

	public boolean isCopyLineRefFromPo() {
		return copyLineRefFromPo;
	}

	public void setCopyLineRefFromPo(final boolean copyLineRefFromPo) {
		this.copyLineRefFromPo = copyLineRefFromPo;
	}

	public boolean isProductUpdate() {
		return productUpdate;
	}

	public boolean isOrderUpdate() {
		return orderUpdate;
	}

	public Set<String> getMnemonics() {
		return mnemonics;
	}

	public void setMnemonics(final Set<String> mnemonics) {
		this.mnemonics = mnemonics;
	}

	public BigDecimal getDefaultDiscount() {
		return defaultDiscount;
	}

	public void setDefaultDiscount(final BigDecimal defaultDiscount) {
		this.defaultDiscount = defaultDiscount;
	}
}
