/*
 * Models a PO1 line item: line number, quantity, unit, price, price qualifier and up to ten
 * product id pairs, each a qualifier followed by an id. addIdQualifiers copies a collection of
 * product ids into the main slot and the nine alternative slots. toString(EdiResultParams) then
 * emits all twenty-five values in a fixed order through the inherited element list helpers. Every
 * getter trims its field and turns null into an empty string, so rendering never hands null to
 * appendElement. The parameterless toString prints raw fields and adds the parent's toString.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.model.entity.ProductId;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * Edi Po1 segment
 */
public class Po1Segment extends AbstractEdiSegment {
    public static final String UNIT_PRICE_CODE_PE = "PE";

    public static final String UNIT_PRICE_CODE_NT = "NT";

    public static final String UNIT_PRICE_CODE_SR = "SR";

    private String lineNumber;
    private String quantityOrdered;
    private String unitOfMeasure;
    private String unitPrice;
    private String unitPriceQualifier;
    /**
     * The main pair and each altN pair are written together by addIdQualifiers: altN receives the
     * (N+1)th element of the collection, so alt9 receives the tenth.
     */
    private String mainIdQualifier;
    private String mainItemId;
    private String alt1IdQualifier;
    private String alt1ItemId;
    private String alt2IdQualifier;
    private String alt2ItemId;
    private String alt3IdQualifier;
    private String alt3ItemId;
    private String alt4IdQualifier;
    private String alt4ItemId;
    private String alt5IdQualifier;
    private String alt5ItemId;
    private String alt6IdQualifier;
    private String alt6ItemId;
    private String alt7IdQualifier;
    private String alt7ItemId;
    private String alt8IdQualifier;
    private String alt8ItemId;
    private String alt9IdQualifier;
    private String alt9ItemId;

    public static final String NAME = "PO1";

    @Override
    public String toString(EdiResultParams resultParam) {
        // Positions follow from the append order: line number, quantity, unit, price and price
        // qualifier are elements one to five, and the main qualifier and id are six and seven.
        // altN qualifier and id land at 6+2N and 7+2N, so alt1 is at eight and nine and alt9 ends
        // at element twenty-five.
        startElementList();

        appendElement(getLineNumber());
        appendElement(getQuantityOrdered());
        appendElement(getUnitOfMeasure());

        appendElement(getUnitPrice());

        appendElement(getUnitPriceQualifier());

        appendElement(getMainIdQualifier());
        appendElement(getMainItemId());
        appendElement(getAlt1IdQualifier());
        appendElement(getAlt1ItemId());
        appendElement(getAlt2IdQualifier());
        appendElement(getAlt2ItemId());
        appendElement(getAlt3IdQualifier());
        appendElement(getAlt3ItemId());
        appendElement(getAlt4IdQualifier());
        appendElement(getAlt4ItemId());
        appendElement(getAlt5IdQualifier());
        appendElement(getAlt5ItemId());

        // The remaining alternatives keep the same qualifier-then-id pattern. Slots that were
        // never set render as empty strings, because their getters trim null to empty.
        appendElement(getAlt6IdQualifier());
        appendElement(getAlt6ItemId());
        appendElement(getAlt7IdQualifier());
        appendElement(getAlt7ItemId());
        appendElement(getAlt8IdQualifier());
        appendElement(getAlt8ItemId());
        appendElement(getAlt9IdQualifier());
        appendElement(getAlt9ItemId());
        // The element separator comes from resultParam, so the same segment renders with whatever
        // separator the caller configures.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    @Override
    public String getSegmentName() {
        return NAME;
    }

    /**
     * Fills the main id and up to nine alternative ids from the given product ids, in iteration order.
     */
    public void addIdQualifiers(Collection<ProductId> productIds) {
        // Null or empty input returns at once, leaving any ids set earlier untouched.
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        // i tracks the position in iteration order, so for a List the first element becomes the
        // main id. For a collection without a defined order, the mapping follows whatever order
        // its iterator yields.
        int i = 0;
        for (ProductId productId : productIds) {
            // Each branch writes qualifier and id together. The qualifier is taken from name() on
            // getQualifier(), so a null element or a null qualifier throws NullPointerException,
            // leaving the earlier slots already written.
            if (i == 0) {
                setMainIdQualifier(productId.getQualifier().name());
                setMainItemId(productId.getProductId());
            } else if (i == 1) {
                setAlt1IdQualifier(productId.getQualifier().name());
                setAlt1ItemId(productId.getProductId());
            } else if (i == 2) {
                setAlt2IdQualifier(productId.getQualifier().name());
                setAlt2ItemId(productId.getProductId());
            } else if (i == 3) {
                setAlt3IdQualifier(productId.getQualifier().name());
                setAlt3ItemId(productId.getProductId());
            } else if (i == 4) {
                setAlt4IdQualifier(productId.getQualifier().name());
                setAlt4ItemId(productId.getProductId());
            } else if (i == 5) {
                setAlt5IdQualifier(productId.getQualifier().name());
                setAlt5ItemId(productId.getProductId());
            } else if (i == 6) {
                setAlt6IdQualifier(productId.getQualifier().name());
                setAlt6ItemId(productId.getProductId());
            } else if (i == 7) {
                setAlt7IdQualifier(productId.getQualifier().name());
                setAlt7ItemId(productId.getProductId());
            } else if (i == 8) {
                setAlt8IdQualifier(productId.getQualifier().name());
                setAlt8ItemId(productId.getProductId());
            } else if (i == 9) {
                setAlt9IdQualifier(productId.getQualifier().name());
                setAlt9ItemId(productId.getProductId());
            }
            // Slots beyond the collection's size are not cleared. A call with eight ids fills main
            // to alt7; a later call with five fills main to alt4 and leaves alt5 to alt7 from the
            // first call.
            i++;
        }
    }

    /**
     * trimToEmpty turns null into "" and strips surrounding whitespace, so " 10 " is read as "10".
     * The setters store values untouched, so trimming happens on every read.
     */
    public String getLineNumber() {
        return StringUtils.trimToEmpty(lineNumber);
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getQuantityOrdered() {
        return StringUtils.trimToEmpty(quantityOrdered);
    }

    public void setQuantityOrdered(String quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public String getUnitOfMeasure() {
        return StringUtils.trimToEmpty(unitOfMeasure);
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getUnitPrice() {
        return StringUtils.trimToEmpty(unitPrice);
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceQualifier() {
        return StringUtils.trimToEmpty(unitPriceQualifier);
    }

    public void setUnitPriceQualifier(String unitPriceQualifier) {
        this.unitPriceQualifier = unitPriceQualifier;
    }

    public String getMainIdQualifier() {
        return StringUtils.trimToEmpty(mainIdQualifier);
    }

    public void setMainIdQualifier(String mainIdQualifier) {
        this.mainIdQualifier = mainIdQualifier;
    }

    public String getMainItemId() {
        return StringUtils.trimToEmpty(mainItemId);
    }

    public void setMainItemId(String mainItemId) {
        this.mainItemId = mainItemId;
    }

    public String getAlt1IdQualifier() {
        return StringUtils.trimToEmpty(alt1IdQualifier);
    }

    public void setAlt1IdQualifier(String alt1IdQualifier) {
        this.alt1IdQualifier = alt1IdQualifier;
    }

    public String getAlt1ItemId() {
        return StringUtils.trimToEmpty(alt1ItemId);
    }

    public void setAlt1ItemId(String alt1ItemId) {
        this.alt1ItemId = alt1ItemId;
    }

    public String getAlt2IdQualifier() {
        return StringUtils.trimToEmpty(alt2IdQualifier);
    }

    public void setAlt2IdQualifier(String alt2IdQualifier) {
        this.alt2IdQualifier = alt2IdQualifier;
    }

    public String getAlt2ItemId() {
        return StringUtils.trimToEmpty(alt2ItemId);
    }

    public void setAlt2ItemId(String alt2ItemId) {
        this.alt2ItemId = alt2ItemId;
    }

    public String getAlt3IdQualifier() {
        return StringUtils.trimToEmpty(alt3IdQualifier);
    }

    public void setAlt3IdQualifier(String alt3IdQualifier) {
        this.alt3IdQualifier = alt3IdQualifier;
    }

    public String getAlt3ItemId() {
        return StringUtils.trimToEmpty(alt3ItemId);
    }

    public void setAlt3ItemId(String alt3ItemId) {
        this.alt3ItemId = alt3ItemId;
    }

    public String getAlt4IdQualifier() {
        return StringUtils.trimToEmpty(alt4IdQualifier);
    }

    public void setAlt4IdQualifier(String alt4IdQualifier) {
        this.alt4IdQualifier = alt4IdQualifier;
    }

    public String getAlt4ItemId() {
        return StringUtils.trimToEmpty(alt4ItemId);
    }

    public void setAlt4ItemId(String alt4ItemId) {
        this.alt4ItemId = alt4ItemId;
    }

    public String getAlt5IdQualifier() {
        return StringUtils.trimToEmpty(alt5IdQualifier);
    }

    public void setAlt5IdQualifier(String alt5IdQualifier) {
        this.alt5IdQualifier = alt5IdQualifier;
    }

    public String getAlt5ItemId() {
        return StringUtils.trimToEmpty(alt5ItemId);
    }

    public void setAlt5ItemId(String alt5ItemId) {
        this.alt5ItemId = alt5ItemId;
    }

    public String getAlt6IdQualifier() {
        return StringUtils.trimToEmpty(alt6IdQualifier);
    }

    public void setAlt6IdQualifier(String alt6IdQualifier) {
        this.alt6IdQualifier = alt6IdQualifier;
    }

    public String getAlt6ItemId() {
        return StringUtils.trimToEmpty(alt6ItemId);
    }

    public void setAlt6ItemId(String alt6ItemId) {
        this.alt6ItemId = alt6ItemId;
    }

    public String getAlt7IdQualifier() {
        return StringUtils.trimToEmpty(alt7IdQualifier);
    }

    public void setAlt7IdQualifier(String alt7IdQualifier) {
        this.alt7IdQualifier = alt7IdQualifier;
    }

    public String getAlt7ItemId() {
        return StringUtils.trimToEmpty(alt7ItemId);
    }

    public void setAlt7ItemId(String alt7ItemId) {
        this.alt7ItemId = alt7ItemId;
    }

    public String getAlt8IdQualifier() {
        return StringUtils.trimToEmpty(alt8IdQualifier);
    }

    public void setAlt8IdQualifier(String alt8IdQualifier) {
        this.alt8IdQualifier = alt8IdQualifier;
    }

    public String getAlt8ItemId() {
        return StringUtils.trimToEmpty(alt8ItemId);
    }

    public void setAlt8ItemId(String alt8ItemId) {
        this.alt8ItemId = alt8ItemId;
    }

    public String getAlt9IdQualifier() {
        return StringUtils.trimToEmpty(alt9IdQualifier);
    }

    public void setAlt9IdQualifier(String alt9IdQualifier) {
        this.alt9IdQualifier = alt9IdQualifier;
    }

    public String getAlt9ItemId() {
        return StringUtils.trimToEmpty(alt9ItemId);
    }

    public void setAlt9ItemId(String alt9ItemId) {
        this.alt9ItemId = alt9ItemId;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the trimming getters, so an unset field prints as null.
        // The parent's toString is appended after the closing brace.
        return "Po1Segment{"
                + "lineNumber='" + lineNumber + "', "
                + "quantityOrdered='" + quantityOrdered + "', "
                + "unitOfMeasure='" + unitOfMeasure + "', "
                + "unitPrice='" + unitPrice + "', "
                + "unitPriceQualifier='" + unitPriceQualifier + "', "
                + "mainIdQualifier='" + mainIdQualifier + "', "
                + "mainItemId='" + mainItemId + "', "
                + "alt1IdQualifier='" + alt1IdQualifier + "', "
                + "alt1ItemId='" + alt1ItemId + "', "
                + "alt2IdQualifier='" + alt2IdQualifier + "', "
                + "alt2ItemId='" + alt2ItemId + "', "
                + "alt3IdQualifier='" + alt3IdQualifier + "', "
                + "alt3ItemId='" + alt3ItemId + "', "
                + "alt4IdQualifier='" + alt4IdQualifier + "', "
                + "alt4ItemId='" + alt4ItemId + "', "
                + "alt5IdQualifier='" + alt5IdQualifier + "', "
                + "alt5ItemId='" + alt5ItemId + "'} "
                + super.toString();//Add properties from parent class
    }
}
