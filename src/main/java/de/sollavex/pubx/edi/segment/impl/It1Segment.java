/*
 * Holds the elements of an IT1 segment as strings: a line identifier, quantity, unit, price with
 * its qualifier, and a main product id plus nine alternative ids, each paired with a qualifier.
 * addIdQualifiers fills the main id and alt1 to alt5 from ProductId entities, and for BNC versions
 * it may then move a VN id from alt1 to alt2. retrievePurchaseOrderNumber reads those same six
 * slots back to find the one marked "PO". toString(EdiResultParams) writes all 25 elements in a
 * fixed order, joined by the caller's element separator.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.model.entity.ProductId;
import de.sollavex.pubx.model.enums.ProductIdQualifier;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents the elements of the IT1.
 */
public class It1Segment extends AbstractEdiSegment
{
    /**
     * Qualifier codes for the unit price; nothing in this class applies them, so a caller picks
     * one and passes it to setUnitPriceQualifier.
     */
    public static final String UNIT_PRICE_QUALIFIER_PRICE_PER_EACH = "PE";
    public static final String UNIT_PRICE_QUALIFIERS_NET_PRICE = "NT";
    public static final String UNIT_PRICE_QUALIFIERS_RETAIL_PRICE = "SR";

    /**
     * The qualifier that retrievePurchaseOrderNumber looks for among the main slot and the first
     * five alternative slots.
     */
    public static final String ID_QUALIFIER_PURCHASE_ORDER = "PO";
    private String assignedIdentification;
    private String quantityInvoiced;
    private String unitOfMeasurementCode;
    private String unitPrice;
    private String unitPriceQualifier;
    /**
     * Qualifier and id pairs: each XIdQualifier names the kind of the matching XId, and
     * toString(EdiResultParams) writes each qualifier directly before its id.
     */
    private String mainItemIdQualifier;
    private String mainItemId;
    private String alt1IdQualifier;
    private String alt1Id;
    private String alt2IdQualifier;
    private String alt2Id;
    private String alt3IdQualifier;
    private String alt3Id;
    private String alt4IdQualifier;
    private String alt4Id;
    private String alt5IdQualifier;
    private String alt5Id;
    private String alt6IdQualifier;
    private String alt6Id;
    private String alt7IdQualifier;
    private String alt7Id;
    private String alt8IdQualifier;
    private String alt8Id;
    private String alt9IdQualifier;
    private String alt9Id;

    public static final String NAME = "IT1";

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(final EdiResultParams resultParam)
    {
        // Elements are appended without a width, in field order, so the position of a call is its
        // element position: assignedIdentification is the first element and alt9Id the 25th.
        startElementList();

        appendElement(this.getAssignedIdentification());
        appendElement(this.getQuantityInvoiced());
        appendElement(this.getUnitOfMeasurementCode());
        appendElement(this.getUnitPrice());
        appendElement(this.getUnitPriceQualifier());
        appendElement(this.getMainItemIdQualifier());
        appendElement(this.getMainItemId());
        appendElement(this.getAlt1IdQualifier());
        appendElement(this.getAlt1Id());
        appendElement(this.getAlt2IdQualifier());
        appendElement(this.getAlt2Id());
        appendElement(this.getAlt3IdQualifier());
        appendElement(this.getAlt3Id());
        appendElement(this.getAlt4IdQualifier());
        appendElement(this.getAlt4Id());
        appendElement(this.getAlt5IdQualifier());
        appendElement(this.getAlt5Id());
        appendElement(this.getAlt6IdQualifier());
        appendElement(this.getAlt6Id());
        appendElement(this.getAlt7IdQualifier());
        appendElement(this.getAlt7Id());
        appendElement(this.getAlt8IdQualifier());
        appendElement(this.getAlt8Id());
        appendElement(this.getAlt9IdQualifier());
        appendElement(this.getAlt9Id());

        // Joins the appended elements with the separator taken from resultParam.
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSegmentName()
    {
        return NAME;
    }

    public void addIdQualifiers(final Collection<ProductId> productIds, final EdiDocumentVersion ediVersion)
    {
        // A null or empty collection leaves every id untouched and also skips the VN move, so any
        // values set earlier stay as they were.
        if (productIds == null || productIds.size() == 0)
        {
            return;
        }

        // only the main id and the first five alternative ids are filled
        int i = 0;
        // Slots are assigned in the collection's iteration order, so with an unordered collection
        // the main id is not fixed. i keeps counting past 5, but later entries set nothing. Each
        // qualifier is the enum constant's name(), so ProductIdQualifier.VN gives "VN".
        for (final ProductId productId : productIds)
        {
            if (i == 0)
            {
                this.setMainItemIdQualifier(productId.getQualifier().name());
                this.setMainItemId(productId.getProductId());
            }
            else if (i == 1)
            {
                this.setAlt1IdQualifier(productId.getQualifier().name());
                this.setAlt1Id(productId.getProductId());
            }
            else if (i == 2)
            {
                this.setAlt2IdQualifier(productId.getQualifier().name());
                this.setAlt2Id(productId.getProductId());
            }
            else if (i == 3)
            {
                this.setAlt3IdQualifier(productId.getQualifier().name());
                this.setAlt3Id(productId.getProductId());
            }
            else if (i == 4)
            {
                this.setAlt4IdQualifier(productId.getQualifier().name());
                this.setAlt4Id(productId.getProductId());
            }
            else if (i == 5)
            {
                this.setAlt5IdQualifier(productId.getQualifier().name());
                this.setAlt5Id(productId.getProductId());
            }

            i++;
        }
        // Runs only after every slot is filled, because it inspects the final alt1 and writes
        // alt2; if called earlier, the loop would overwrite the move.
        changePostionForVn(ediVersion);
    }

    /**
     * For a BNC version and ids [A 1, VN 123, B 456]: before the move, alt1 holds VN 123 and alt2
     * holds B 456; afterwards alt2 holds VN 123, alt1 is empty and B 456 is no longer held. Only
     * alt1 is checked, so a VN in the main slot or in alt2 to alt5 stays where it is. ediVersion
     * must not be null, since isBnc is called on it.
     */
    private void changePostionForVn(final EdiDocumentVersion ediVersion)
    {
        // move el 1 if it equals VN
        if (ediVersion.isBnc() && this.getAlt1IdQualifier().equals(ProductIdQualifier.VN.name()))
        {
            // copy element 1 to element 2
            this.setAlt2Id(this.getAlt1Id());
            this.setAlt2IdQualifier(this.getAlt1IdQualifier());

            // delete element 1
            this.setAlt1Id("");
            // Emptied with "" rather than null; the getters make both read as "", but the debug
            // toString() shows '' instead of null.
            this.setAlt1IdQualifier("");
        }
    }

    /**
     * This method retrieves the purchase order number from the IT1 segment.
     */
    public String retrievePurchaseOrderNumber()
    {
        // Checks the main slot first, then alt1 to alt5 in order, and returns the first id whose
        // trimmed qualifier equals "PO" exactly (case-sensitive). alt6 to alt9 are never
        // consulted, and null is returned when no slot matches.
        if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getMainItemIdQualifier()))
        {
            return this.getMainItemId();
        }
        else if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getAlt1IdQualifier()))
        {
            return this.getAlt1Id();
        }
        else if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getAlt2IdQualifier()))
        {
            return this.getAlt2Id();
        }
        else if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getAlt3IdQualifier()))
        {
            return this.getAlt3Id();
        }
        else if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getAlt4IdQualifier()))
        {
            return this.getAlt4Id();
        }
        else if (ID_QUALIFIER_PURCHASE_ORDER.equals(this.getAlt5IdQualifier()))
        {
            return this.getAlt5Id();
        }
        return null;
    }

    public String getAssignedIdentification()
    {
        // The getters for the main fields and alt1 to alt5 trim and return "" for null, so
        // toString(EdiResultParams) and the qualifier comparisons never receive null from them.
        return StringUtils.trimToEmpty(this.assignedIdentification);
    }

    public void setAssignedIdentification(final String assignedIdentification)
    {
        this.assignedIdentification = assignedIdentification;
    }

    public String getQuantityInvoiced()
    {
        return StringUtils.trimToEmpty(this.quantityInvoiced);
    }

    public void setQuantityInvoiced(final String quantityInvoiced)
    {
        this.quantityInvoiced = quantityInvoiced;
    }

    public String getUnitOfMeasurementCode()
    {
        return StringUtils.trimToEmpty(this.unitOfMeasurementCode);
    }

    public void setUnitOfMeasurementCode(final String unitOfMeasurementCode)
    {
        this.unitOfMeasurementCode = unitOfMeasurementCode;
    }

    public String getUnitPrice()
    {
        return StringUtils.trimToEmpty(this.unitPrice);
    }

    public void setUnitPrice(final String unitPrice)
    {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceQualifier()
    {
        return StringUtils.trimToEmpty(this.unitPriceQualifier);
    }

    public void setUnitPriceQualifier(final String unitPriceQualifier)
    {
        this.unitPriceQualifier = unitPriceQualifier;
    }

    public String getMainItemIdQualifier()
    {
        return StringUtils.trimToEmpty(this.mainItemIdQualifier);
    }

    public void setMainItemIdQualifier(final String mainItemIdQualifier)
    {
        this.mainItemIdQualifier = mainItemIdQualifier;
    }

    public String getMainItemId()
    {
        return StringUtils.trimToEmpty(this.mainItemId);
    }

    public void setMainItemId(final String mainItemId)
    {
        this.mainItemId = mainItemId;
    }

    public String getAlt1IdQualifier()
    {
        return StringUtils.trimToEmpty(this.alt1IdQualifier);
    }

    public void setAlt1IdQualifier(final String alt1IdQualifier)
    {
        this.alt1IdQualifier = alt1IdQualifier;
    }

    public String getAlt1Id()
    {
        return StringUtils.trimToEmpty(this.alt1Id);
    }

    public void setAlt1Id(final String alt1Id)
    {
        this.alt1Id = alt1Id;
    }

    public String getAlt2IdQualifier()
    {
        return StringUtils.trimToEmpty(this.alt2IdQualifier);
    }

    public void setAlt2IdQualifier(final String alt2IdQualifier)
    {
        this.alt2IdQualifier = alt2IdQualifier;
    }

    public String getAlt2Id()
    {
        return StringUtils.trimToEmpty(this.alt2Id);
    }

    public void setAlt2Id(final String alt2Id)
    {
        this.alt2Id = alt2Id;
    }

    public String getAlt3IdQualifier()
    {
        return StringUtils.trimToEmpty(this.alt3IdQualifier);
    }

    public void setAlt3IdQualifier(final String alt3IdQualifier)
    {
        this.alt3IdQualifier = alt3IdQualifier;
    }

    public String getAlt3Id()
    {
        return StringUtils.trimToEmpty(this.alt3Id);
    }

    public void setAlt3Id(final String alt3Id)
    {
        this.alt3Id = alt3Id;
    }

    public String getAlt4IdQualifier()
    {
        return StringUtils.trimToEmpty(alt4IdQualifier);
    }

    public void setAlt4IdQualifier(final String alt4IdQualifier)
    {
        this.alt4IdQualifier = alt4IdQualifier;
    }

    public String getAlt4Id()
    {
        return StringUtils.trimToEmpty(this.alt4Id);
    }

    public void setAlt4Id(final String alt4Id)
    {
        this.alt4Id = alt4Id;
    }

    public String getAlt5IdQualifier()
    {
        return StringUtils.trimToEmpty(this.alt5IdQualifier);
    }

    public void setAlt5IdQualifier(final String alt5IdQualifier)
    {
        this.alt5IdQualifier = alt5IdQualifier;
    }

    public String getAlt5Id()
    {
        return StringUtils.trimToEmpty(this.alt5Id);
    }

    public void setAlt5Id(final String alt5Id)
    {
        this.alt5Id = alt5Id;
    }

    public String getAlt6IdQualifier()
    {
        // From alt6 on, the getters return the raw field, so null and surrounding spaces reach
        // toString(EdiResultParams) unchanged; addIdQualifiers never fills these slots, only their
        // setters do.
        return alt6IdQualifier;
    }

    public void setAlt6IdQualifier(final String alt6IdQualifier)
    {
        this.alt6IdQualifier = alt6IdQualifier;
    }

    public String getAlt6Id()
    {
        return alt6Id;
    }

    public void setAlt6Id(final String alt6Id)
    {
        this.alt6Id = alt6Id;
    }

    public String getAlt7IdQualifier()
    {
        return alt7IdQualifier;
    }

    public void setAlt7IdQualifier(final String alt7IdQualifier)
    {
        this.alt7IdQualifier = alt7IdQualifier;
    }

    public String getAlt7Id()
    {
        return alt7Id;
    }

    public void setAlt7Id(final String alt7Id)
    {
        this.alt7Id = alt7Id;
    }

    public String getAlt8IdQualifier()
    {
        return alt8IdQualifier;
    }

    public void setAlt8IdQualifier(final String alt8IdQualifier)
    {
        this.alt8IdQualifier = alt8IdQualifier;
    }

    public String getAlt8Id()
    {
        return alt8Id;
    }

    public void setAlt8Id(final String alt8Id)
    {
        this.alt8Id = alt8Id;
    }

    public String getAlt9IdQualifier()
    {
        return alt9IdQualifier;
    }

    public void setAlt9IdQualifier(final String alt9IdQualifier)
    {
        this.alt9IdQualifier = alt9IdQualifier;
    }

    public String getAlt9Id()
    {
        return alt9Id;
    }

    public void setAlt9Id(final String alt9Id)
    {
        this.alt9Id = alt9Id;
    }

    /**
     * Debug text of the raw fields that stops at alt5, so alt6 to alt9 are not shown, and null
     * fields appear as 'null'.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("It1Segment{");
        sb.append("assignedIdentification='").append(assignedIdentification).append('\'');
        sb.append(", quantityInvoiced='").append(quantityInvoiced).append('\'');
        sb.append(", unitOfMeasurementCode='").append(unitOfMeasurementCode).append('\'');
        sb.append(", unitPrice='").append(unitPrice).append('\'');
        sb.append(", unitPriceQualifier='").append(unitPriceQualifier).append('\'');
        sb.append(", mainItemIdQualifier='").append(mainItemIdQualifier).append('\'');
        sb.append(", mainItemId='").append(mainItemId).append('\'');
        sb.append(", alt1IdQualifier='").append(alt1IdQualifier).append('\'');
        sb.append(", alt1Id='").append(alt1Id).append('\'');
        sb.append(", alt2IdQualifier='").append(alt2IdQualifier).append('\'');
        sb.append(", alt2Id='").append(alt2Id).append('\'');
        sb.append(", alt3IdQualifier='").append(alt3IdQualifier).append('\'');
        sb.append(", alt3Id='").append(alt3Id).append('\'');
        sb.append(", alt4IdQualifier='").append(alt4IdQualifier).append('\'');
        sb.append(", alt4Id='").append(alt4Id).append('\'');
        sb.append(", alt5IdQualifier='").append(alt5IdQualifier).append('\'');
        sb.append(", alt5Id='").append(alt5Id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
