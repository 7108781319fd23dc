/*
 * Abstract base for one line position of a business transaction, holding product identifiers,
 * quantity, unit, prices and bibliographic data. Product identifiers are kept in a sorted set. The
 * most significant one, chosen by ProductIdUtil and cached once found, supplies the position's
 * product id and qualifier, and it also labels the object for add-data handling. Adding an
 * identifier with the PO qualifier also fills the position's purchase order number while that
 * number is still blank.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.adddata.dto.AbstractAddDataDto;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.PriceType;
import de.sollavex.pubx.model.enums.ProductIdQualifier;
import de.sollavex.pubx.model.util.ProductIdUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
@FieldNameConstants(asEnum = true)
public abstract class AbstractBusinessTransactionPositionDto<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> extends AbstractAddDataDto<TAddDataAttribute> implements RetailerRefAndQuantityOrderedSupporter, ProductInfo, PricesInfo {

    private int lineNr;
    
    private String poNumber;
    
    /**
     * Sorted by ProductId's natural order; never null, because setProductIds empties and refills
     * it instead of replacing it.
     */
    private SortedSet<ProductId> productIds = new TreeSet<ProductId>();
    
    /**
     * Stays null until getMostSignificantProductId finds a value, then is reused by later reads.
     */
    private ProductId mostSignificantProductId = null;
    
    /**
     * Nullable: an unset quantity reads as null, not zero.
     */
    private Integer quantityOrdered;

    private String uom;

    private Currency currencyCode;

    private BigDecimal price;

    private BigDecimal priceList;

    private PriceType priceListType;

    private BigDecimal discount;

    private String requirementFlags;

    private String title;

    private String subTitle;

    private String author;

    private String publisher;

    private Calendar publicationDate;

    private String orderLineRetailerRef;

    /**
     * May be stored as null, but its getter returns an empty string in that case; the measure
     * field below works the same way.
     */
    private String ctpSegmentQuantity;

    private String ctpSegmentMeasure;


    public int getLineNr() {
        return lineNr;
    }

    public void setLineNr(final int lineNr) {
        this.lineNr = lineNr;
    }

    /**
     * A null result is not cached, so the ProductIdUtil lookup runs again on each call until it
     * finds an identifier.
     */
    public ProductId getMostSignificantProductId() {
        if( mostSignificantProductId == null ) {
            mostSignificantProductId = ProductIdUtil.getMostSignificantProductId(getProductIds());
        }
        return mostSignificantProductId;
    }
    
    /**
     * Null when getMostSignificantProductId yields nothing; otherwise the id of that identifier.
     */
    public String getProductId() {
        String result = null;
        ProductId nonPoProductId = getMostSignificantProductId();
        if( nonPoProductId != null ) {
            result  = nonPoProductId.getProductId();
        }
        return result;
    }
    
    /**
     * Uses the same identifier as getProductId, so the qualifier returned here belongs to the id
     * returned there.
     */
    public ProductIdQualifier getProductIdQualifier() {
        ProductIdQualifier result = null;
        ProductId nonPoProductId = getMostSignificantProductId();
        if( nonPoProductId != null ) {
            result  = nonPoProductId.getQualifier();
        }
        return result;
    }


    
    /**
     * Returns the live sorted set, so elements added to it directly skip the PO number handling in
     * addProductId.
     */
    public Set<ProductId> getProductIds() {
        return productIds;
    }
    
    /**
     * A null argument empties the set. Otherwise the existing set is emptied and refilled
     * with the non-null elements, so the argument itself is not kept.
     */
    public void setProductIds(final Set<ProductId> productIds) {
        if( productIds == null ) {
            this.productIds.clear();
        } else {
            this.productIds.clear();
            
            for( ProductId productId : productIds ) {
                if( productId != null ) {
                    addProductId(productId);
                }
            }
        }
    }    
   
    /**
     * Only the first PO-qualified identifier added while poNumber is blank sets that number; later
     * ones are stored but do not overwrite it. Example: adding PO "100" and then PO "200" leaves
     * poNumber "100".
     */
    public void addProductId(final ProductId productId) {
        productIds.add(productId);
        
        if( StringUtils.isBlank(poNumber) && ProductIdQualifier.PO.equals(productId.getQualifier()) ) {
            poNumber  = productId.getProductId();
        }
    }
    
    /**
     * Returns whether an element was removed. poNumber is left unchanged even when the removed
     * identifier was the one that supplied it.
     */
    public boolean removeProductId(final ProductId pubXProductId) {
        return productIds.remove(pubXProductId);
    }
    
    /**
     * Removes every identifier that ProductIdUtil.getProductIds returns for the given qualifier.
     */
    public void removeProductIds(final ProductIdQualifier productIdQualifier) {
        for( ProductId product : ProductIdUtil.getProductIds(getProductIds(), productIdQualifier) ) {
            removeProductId(product);
        }
    }    
    
    public String getUom() {
        return uom;
    }

    public void setUom(final String uom) {
        this.uom = uom;
    }

    @Override
    public Integer getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(final Integer quantity) {
        this.quantityOrdered = quantity;
    }

    @Override
    public Currency getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void setCurrencyCode(final Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public BigDecimal getPrice() {
        return price;
    }

    @Override
    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    public String getRequirementFlags() {
        return requirementFlags;
    }

    public void setRequirementFlags(final String requirementFlags) {
        this.requirementFlags = requirementFlags;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(final String author) {
        this.author = author;
    }
    
    public String getPoNumber() {
        return poNumber;
    }
    
    /**
     * Overwrites any value filled in by addProductId; setting a blank value lets a later PO
     * identifier fill it again.
     */
    public void setPoNumber(final String poNumber) {
        this.poNumber = poNumber;
    }


    @Override
    public String getPublisher() {
        return publisher;
    }

    @Override
    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    @Override
    public Calendar getPublicationDate() {
        return publicationDate;
    }

    @Override
    public void setPublicationDate(final Calendar publicationDate) {
        this.publicationDate = publicationDate;
    }

    @Override
    public BigDecimal getPriceList() {
        return priceList;
    }

    @Override
    public void setPriceList(final BigDecimal priceList) {
        this.priceList = priceList;
    }
    
    @Override
    public PriceType getPriceListType() {
        return priceListType;
    }
    
    @Override
    public void setPriceListType(final PriceType priceListType) {
        this.priceListType = priceListType;
    }

    @Override
    public BigDecimal getDiscount() {
        return discount;
    }

    @Override
    public void setDiscount(final BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * Never returns null: an unset value reads as "".
     */
    public String getCtpSegmentQuantity() {
        return (ctpSegmentQuantity == null) ? "" : ctpSegmentQuantity;
    }

    public void setCtpSegmentQuantity(final String ctpSegmentQuantity) {
        this.ctpSegmentQuantity = ctpSegmentQuantity;
    }

    /**
     * Same empty-string default as getCtpSegmentQuantity.
     */
    public String getCtpSegmentMeasure() {
        return (ctpSegmentMeasure == null) ? "" : ctpSegmentMeasure;
    }

    public void setCtpSegmentMeasure(final String ctpSegmentMeasure) {
        this.ctpSegmentMeasure = ctpSegmentMeasure;
    }

    @Override
    public String getOrderLineRetailerRef() {
        return orderLineRetailerRef;
    }

    public void setOrderLineRetailerRef(final String orderLineRetailerRef) {
        this.orderLineRetailerRef = orderLineRetailerRef;
    }

    /**
     * Labels the position with the simple class name and the most significant product id; the id
     * part prints as "null" when there is none.
     */
    protected String getAddDataObjectIdentification() {
        return getClass().getSimpleName() + " " + getProductId();
    }

    /**
     * Reads fields directly and leaves out currency, price list type, subtitle, publisher,
     * publication date and the two CTP segment values.
     */
    @Override
    public String toString() {
        return "AbstractBusinessTransactionPositionDto{" +
                "poNumber='" + poNumber + '\'' +
                ", productIds=" + productIds +
                ", quantityOrdered='" + quantityOrdered + '\'' +
                ", uom='" + uom + '\'' +
                ", price='" + price + '\'' +
                ", priceList='" + priceList + '\'' +
                ", discount='" + discount + '\'' +
                ", requirementFlags='" + requirementFlags + '\'' +
                ", lineNr='" + lineNr + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", orderLineRetailerRef='" + orderLineRetailerRef + '\'' +
                '}';
    }
}
