package de.sollavex.pubx.model.entity;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.model.enums.ProductListType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeProductList;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import java.util.Calendar;

/**
 * A product list. A user can have multiple lists. An exclusive owner can also be defined. Every list has a fixed list
 * type, depending on the type of products and its entries.
 */
@Entity
public class ProductList extends AbstractAddDataPersistentObject<AddDataAttributeProductList> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constant for dynamic list for product suggestions
     */
    public static final String NAME_SUGGEST = "CUSTOMER_SUGGEST";

    /**
     * Loaded eagerly together with every list. No nullable=false is set, so a list may have no
     * owner.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private Mailbox owner;

    /**
     * Required and at most 50 characters. NAME_SUGGEST has 16 characters and fits.
     */
    @Column(nullable = false, length = 50)
    private String name;

    /**
     * Optional, at most 250 characters.
     */
    @Column(length = 250)
    private String comment;

    /**
     * New lists default to SUGGEST. The value is stored by constant name, and names must fit in 20
     * characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private ProductListType listType = ProductListType.SUGGEST;

    /**
     * credentialId of the associated credential.
     */
    @Column(length = 50)
    private String credentialId;

    /**
     * Set at construction and never written again after the insert, because updatable is false.
     */
    @Column(nullable = false, updatable = false)
    private Calendar createdAt = CalendarUtil.getNow();

    /**
     * This must stay below createdAt: it takes the same Calendar instance, which would be null if
     * the order were swapped.
     */
    @Column(nullable = false)
    private Calendar updatedAt = getCreatedAt();

    /**
     * @return the owner
     */
    public Mailbox getOwner() {
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(final Mailbox owner) {
        this.owner = owner;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @return the listType
     */
    public ProductListType getListType() {
        return listType;
    }

    /**
     * @param listType the listType to set
     */
    public void setListType(final ProductListType listType) {
        this.listType = listType;
    }

    /**
     * @return the credentialId
     */
    public String getCredentialId() {
        return credentialId;
    }

    /**
     * @param credentialId the credentialId to set
     */
    public void setCredentialId(final String credentialId) {
        this.credentialId = credentialId;
    }

    /**
     * @return the createdAt
     */
    public Calendar getCreatedAt() {
        return createdAt;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Not refreshed automatically; callers must set it when the list changes.
     */
    public void setUpdatedAt(final Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

}
