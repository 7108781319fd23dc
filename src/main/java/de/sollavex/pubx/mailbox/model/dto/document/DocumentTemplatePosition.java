/*
 * Represents one line of a document template: product identifiers, titles and authors, prices,
 * shipping date data and running quantity totals. Product lookups delegate to ProductIdUtil over a
 * sorted set of ids. Titles and authors are trimmed, deduplicated and sorted, and can only be read
 * back as one joined string. Quantities follow two summing rules: the ordered total treats null as
 * missing, while each "Yet" counter starts at zero and, once marked invalid (null), stays null for
 * every later addition.
 */
package de.sollavex.pubx.mailbox.model.dto.document;

import de.sollavex.pubx.model.dto.PriceDto;
import de.sollavex.pubx.model.dto.RetailerRefAndQuantityOrderedSupporter;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.enums.ShipDateQualifier;
import de.sollavex.pubx.model.util.ProductIdUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentTemplatePosition implements RetailerRefAndQuantityOrderedSupporter {
    /**
     * With no setter, ids enter only through addProductId or the live set from the getter; the
     * TreeSet orders them by natural ordering.
     */
    @Setter(AccessLevel.NONE)
    private SortedSet<ProductId> productIds = new TreeSet<>();
    /**
     * No getter, so readers go through getTitle; the TreeSet keeps entries sorted and unique.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Set<String> titles = new TreeSet<>();
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Set<String> authors = new TreeSet<>();
    /**
     * Stays null until the first non-null quantity is added.
     */
    private Integer quantityOrdered = null;
    /**
     * Each "Yet" counter uses null as an invalid marker that addIfNotNullOrInvalid never clears.
     */
    private Integer quantityOrderedYet = 0;
    private Integer quantityAcknowledgedYet = 0;
    private Integer quantityAcknowledgedShippingYet = 0;
    private Integer quantityAcknowledgedBackorderedYet = 0;
    private Integer quantityAcknowledgedCanceledYet = 0;
    private Integer quantityShippedYet = 0;
    private Integer quantityInvoicedYet = 0;

    private PriceDto price;
    private PriceDto priceList;
    private BigDecimal discount;
    private String uom;

    private ShipDateQualifier shipDateQualifier;
    private Calendar shipDateDefault;

    private String orderLineRetailerRef;

    public void addProductId(final ProductId productId) {
        productIds.add(productId);
    }

    public ProductId getMostSignificantProductId() {
        return ProductIdUtil.getMostSignificantProductId(getProductIds());
    }

    /**
     * Returns null when the helper finds no id to pick.
     */
    public String getProductId() {
        String result = null;

        final ProductId nonPoProductId = getMostSignificantProductId();
        if (nonPoProductId != null) {
            result = nonPoProductId.getProductId();
        }

        return result;
    }

    public ProductIdQualifier getProductIdQualifier() {
        ProductIdQualifier result = null;

        final ProductId nonPoProductId = getMostSignificantProductId();
        if (nonPoProductId != null) {
            result = nonPoProductId.getQualifier();
        }

        return result;
    }

    /**
     * Looks up the id with the given qualifier through the helper, instead of the most significant
     * one.
     */
    public String getProductId(final ProductIdQualifier productIdQualifier) {
        return ProductIdUtil.getProductId(getProductIds(), productIdQualifier);
    }

    /**
     * Example: adding " B ", "A" and "A" gives "A; B"; with no titles the result is the empty
     * string.
     */
    public String getTitle() {
        return String.join("; ", this.titles);
    }

    /**
     * Null and whitespace-only titles are dropped, so they never yield an empty entry in the join.
     */
    public void addTitle(final String title) {
        if (title != null && title.trim().length() > 0) this.titles.add(title.trim());
    }

    public String getAuthor() {
        return String.join("; ", this.authors);
    }

    public void addAuthor(final String author) {
        if (author != null && author.trim().length() > 0) this.authors.add(author.trim());
    }

    /**
     * Once this runs, every later addQuantityOrderedYet keeps the counter null.
     */
    public void setQuantityOrderedInvalid() {
        this.quantityOrderedYet = null;
    }

    public void setQuantityAcknowledgedInvalid() {
        this.quantityAcknowledgedYet = null;
    }

    public void setQuantityAcknowledgedShippingInvalid() {
        this.quantityAcknowledgedShippingYet = null;
    }

    public void setQuantityAcknowledgedBackorderedInvalid() {
        this.quantityAcknowledgedBackorderedYet = null;
    }

    public void setQuantityAcknowledgedCanceledInvalid() {
        this.quantityAcknowledgedCanceledYet = null;
    }

    public void setQuantityShippedInvalid() {
        this.quantityShippedYet = null;
    }

    public void setQuantityInvoicedInvalid() {
        this.quantityInvoicedYet = null;
    }

    /**
     * Example: starting from null, adding 5 gives 5, then adding null keeps 5, then adding 3 gives
     * 8.
     */
    public void addQuantityOrdered(final Integer quantity) {
        this.quantityOrdered = addIfNotNull(this.quantityOrdered, quantity);
    }

    /**
     * The int parameter is boxed and never null, so only an earlier invalid mark can make the
     * result null.
     */
    public void addQuantityOrderedYet(final int quantity) {
        this.quantityOrderedYet = addIfNotNullOrInvalid(this.quantityOrderedYet, quantity);
    }

    public void addQuantityAcknowledgedYet(final int quantity) {
        this.quantityAcknowledgedYet = addIfNotNullOrInvalid(this.quantityAcknowledgedYet, quantity);
    }

    public void addQuantityAcknowledgedShippingYet(final int quantity) {
        this.quantityAcknowledgedShippingYet = addIfNotNullOrInvalid(this.quantityAcknowledgedShippingYet, quantity);
    }

    public void addQuantityAcknowledgedBackorderedYet(final int quantity) {
        this.quantityAcknowledgedBackorderedYet = addIfNotNullOrInvalid(this.quantityAcknowledgedBackorderedYet, quantity);
    }

    public void addQuantityAcknowledgedCanceledYet(final int quantity) {
        this.quantityAcknowledgedCanceledYet = addIfNotNullOrInvalid(this.quantityAcknowledgedCanceledYet, quantity);
    }

    public void addQuantityShippedYet(final int quantity) {
        this.quantityShippedYet = addIfNotNullOrInvalid(this.quantityShippedYet, quantity);
    }

    public void addQuantityInvoicedYet(final int quantity) {
        this.quantityInvoicedYet = addIfNotNullOrInvalid(this.quantityInvoicedYet, quantity);
    }

    /**
     * Null on one side returns the other side unchanged; two nulls return null. The sum uses int
     * arithmetic, so overflow wraps without an error.
     */
    public static Integer addIfNotNull(final Integer quantity1, final Integer quantity2) {
        if (quantity1 == null) {
            return quantity2;
        } else if (quantity2 == null) {
            return quantity1;
        } else {
            return quantity1 + quantity2;
        }
    }

    /**
     * Any null input gives null. Example: 4 and 2 give 6, while null and 2 give null.
     */
    public static Integer addIfNotNullOrInvalid(final Integer quantity1, final Integer quantity2) {
        if (quantity1 == null || quantity2 == null) {
            return null;
        } else {
            return quantity1 + quantity2;
        }
    }
}
