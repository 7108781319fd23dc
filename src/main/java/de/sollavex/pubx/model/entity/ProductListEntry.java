package de.sollavex.pubx.model.entity;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductListEntry;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * A product within a product list. May or may not be a PropRef product. Refers to product identifiers (ISBN, GTIN).
 */
@Entity
public class ProductListEntry extends AbstractAddDataPersistentObject<AddDataAttributeProductListEntry> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The embedded ProductId columns are stored in this entry's own row.
     */
    @Embedded
    private ProductId productId;

    /**
     * MDS nid of referenced master data or null if no prop ref.
     */
    @Column(length = 32)
    private String mdsProductId;

    /**
     * The product title.
     */
    @Column(length = 250)
    private String title;

    /**
     * The product title add-on (sub title).
     */
    @Column(length = 250)
    private String subTitle;

    /**
     * The first authors or authors' list.
     */
    @Column(length = 250)
    private String author;

    /**
     * Free text at most 250 characters, unlike the publisher code in Publisher.
     */
    @Column(length = 250)
    private String publisher;

    /**
     * Nullable timestamp that keeps the time of day as well as the date.
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar publicationDate;

    /**
     * At the time the entry was created
     */
    @Column(length = 50)
    private String supplierMailboxName;

    /**
     * A wrapper type, so null is allowed and is distinct from a quantity of 0.
     */
    @Column
    private Integer quantity;

    /**
     * No precision or scale is declared, so the provider default applies. Null is allowed.
     */
    @Column
    private BigDecimal priceList;

    /**
     * Stored by constant name, at most 50 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 50)
    private PriceType priceListType;

    /**
     * Nullable decimal with provider-default precision.
     */
    @Column
    private BigDecimal discount;

    /**
     * At most 50 characters.
     */
    @Column(length = 50)
    private String orderLineRetailerRef;

    /**
     * At most 50 characters.
     */
    @Column(length = 50)
    private String offerCode;

    @Column(length = 250)
    private String comment;

    /**
     * Stored as plain text of at most 30 characters; no format is enforced here.
     */
    @Column(length = 30)
    private String requirementFlags;

    /**
     * Set at construction and never updated after the insert. This entity has no updatedAt.
     */
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar createdAt = CalendarUtil.getNow();

    /**
     * The ID of the list.
     */
    @Column(nullable = false, length = 32)
    private String listId;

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
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @return the subTitle
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * @param subTitle the subTitle to set
     */
    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * @return the publisher
     */
    public String getPublisher() {
        return publisher;
    }

    /**
     * @param publisher the publisher to set
     */
    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    /**
     * @return the publicationDate
     */
    public Calendar getPublicationDate() {
        return publicationDate;
    }

    /**
     * @param publicationDate the publicationDate to set
     */
    public void setPublicationDate(final Calendar publicationDate) {
        this.publicationDate = publicationDate;
    }

    /**
     * @return the supplierMailboxName
     */
    public String getSupplierMailboxName() {
        return supplierMailboxName;
    }

    /**
     * @param supplierMailboxName the supplierMailboxName to set
     */
    public void setSupplierMailboxName(final String supplierMailboxName) {
        this.supplierMailboxName = supplierMailboxName;
    }

    /**
     * @return the quantity
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(final Integer quantity) {
        this.quantity = quantity;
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

    /**
     * @return the discount
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * @param discount the discount to set
     */
    public void setDiscount(final BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * @return the orderLineRetailerRef
     */
    public String getOrderLineRetailerRef() {
        return orderLineRetailerRef;
    }

    /**
     * @param orderLineRetailerRef the orderLineRetailerRef to set
     */
    public void setOrderLineRetailerRef(final String orderLineRetailerRef) {
        this.orderLineRetailerRef = orderLineRetailerRef;
    }

    /**
     * @return the offerCode
     */
    public String getOfferCode() {
        return offerCode;
    }

    /**
     * @param offerCode the offerCode to set
     */
    public void setOfferCode(final String offerCode) {
        this.offerCode = offerCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @return the createdAt
     */
    public Calendar getCreatedAt() {
        return createdAt;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(final String listId) {
        this.listId = listId;
    }

    public String getRequirementFlags() {
        return requirementFlags;
    }

    public void setRequirementFlags(final String requirementFlags) {
        this.requirementFlags = requirementFlags;
    }

}
