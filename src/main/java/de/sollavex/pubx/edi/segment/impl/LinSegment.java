/*
 * Models a LIN line-item segment. It holds an assigned identification, a main product id and up to
 * three alternative ids, each paired with its qualifier. Callers fill these slots one by one
 * through the setters or in bulk with addIdQualifiers, then call toString(EdiResultParams) to
 * produce the element text, using the separator from the result parameters. The getters trim
 * values and turn null into an empty string, so an unset slot renders as an empty element. The
 * third alternative pair is emitted only for the 4010 document version.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.model.entity.ProductId;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * LIN
 */
public class LinSegment extends AbstractEdiSegment {

    /**
     * Product id qualifiers in order of significance
     */
    protected static final String[] QUALIFIER_SIGNIFICANCE = {"EN", "UK", "IB", "AI", "UP", "SK"};

    /**
     * These fields hold the raw values as set, which may be null or padded text, because trimming
     * happens only in the getters.
     */
    private String assignedIdentification;
    private String mainItemIdQualifier;
    private String mainItemId;
    private String alt1IdQualifier;
    private String alt1Id;
    private String alt2IdQualifier;
    private String alt2Id;
    private String alt3IdQualifier;
    private String alt3Id;

    public static final String NAME = "LIN";

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        // A fresh element list is started before any append, so the elements below land in
        // positional order: assigned identification first, then the main qualifier and id, then
        // the alternative pairs.
        startElementList();
        appendElement(getAssignedIdentification());
        appendElement(getMainItemIdQualifier());
        appendElement(getMainItemId());
        appendElement(getAlt1IdQualifier());
        appendElement(getAlt1Id());
        appendElement(getAlt2IdQualifier());
        appendElement(getAlt2Id());

        // Alternative 3 is appended only when the version is 4010. Otherwise the segment ends
        // after alternative 2, giving seven elements instead of nine, and any alt3 values set
        // through addIdQualifiers are left out of the output.
        if (EdiDocumentVersion.is4010(resultParam.getEdiVersion())) {
            appendElement(getAlt3IdQualifier());
            appendElement(getAlt3Id());
        }
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * Add product ids for this line item
     *
     * @param productIds
     */
    public void addIdQualifiers(final Collection<ProductId> productIds) {
        // A null or empty collection returns at once and leaves every slot as it was.
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        // the first id becomes the main id, the next three fill the alternative slots, further ids are ignored
        int i = 0;
        // Slots follow the collection's iteration order. For ids [EN:A1, IB:B2], the main pair
        // becomes EN/A1 and alternative 1 becomes IB/B2, while alternatives 2 and 3 keep whatever
        // they held before.
        for (final ProductId productId : productIds) {
            if (i == 0) {
                // The qualifier is written via name(), so the element text is the qualifier
                // constant's name. A product id whose qualifier is null throws a
                // NullPointerException here.
                setMainItemIdQualifier(productId.getQualifier().name());
                setMainItemId(productId.getProductId());
            } else if (i == 1) {
                setAlt1IdQualifier(productId.getQualifier().name());
                setAlt1Id(productId.getProductId());
            } else if (i == 2) {
                setAlt2IdQualifier(productId.getQualifier().name());
                setAlt2Id(productId.getProductId());
            } else if (i == 3) {
                setAlt3IdQualifier(productId.getQualifier().name());
                setAlt3Id(productId.getProductId());
            }
            i++;
        }
    }

    /**
     * 
     * @return Assigned identifier
     */
    public String getAssignedIdentification() {
        // trimToEmpty turns null into "" and strips surrounding whitespace, so " 12 " renders as
        // "12". The other LIN getters follow the same rule.
        return StringUtils.trimToEmpty(this.assignedIdentification);
    }

    /**
     * 
     * @param assignedIdentification Assigned identifier
     */
    public void setAssignedIdentification(final String assignedIdentification) {
        this.assignedIdentification = assignedIdentification;
    }

    /**
     * 
     * @return Product/Service ID Qualifier
     */
    public String getMainItemIdQualifier() {
        return StringUtils.trimToEmpty(this.mainItemIdQualifier);
    }

    /**
     * 
     * @param mainItemIdQualifier Product/Service ID Qualifier
     */
    public void setMainItemIdQualifier(final String mainItemIdQualifier) {
        this.mainItemIdQualifier = mainItemIdQualifier;
    }

    /**
     * 
     * @return Product/Service ID
     */
    public String getMainItemId() {
        return StringUtils.trimToEmpty(this.mainItemId);
    }

    /**
     * 
     * @param mainItemId Product/Service ID
     */
    public void setMainItemId(final String mainItemId) {
        this.mainItemId = mainItemId;
    }

    /**
     * 
     * @return alternative qualifier
     */
    public String getAlt1IdQualifier() {
        return StringUtils.trimToEmpty(this.alt1IdQualifier);
    }

    /**
     * 
     * @param alt1IdQualifier alternative qualifier
     */
    public void setAlt1IdQualifier(final String alt1IdQualifier) {
        this.alt1IdQualifier = alt1IdQualifier;
    }

    /**
     * 
     * @return alternative id
     */
    public String getAlt1Id() {
        return StringUtils.trimToEmpty(this.alt1Id);
    }

    /**
     * 
     * @param alt1Id alternative id
     */
    public void setAlt1Id(final String alt1Id) {
        this.alt1Id = alt1Id;
    }

    /**
     * 
     * @return alternative qualifier
     */
    public String getAlt2IdQualifier() {
        return StringUtils.trimToEmpty(this.alt2IdQualifier);
    }

    /**
     * 
     * @param alt2IdQualifier alternative qualifier
     */
    public void setAlt2IdQualifier(final String alt2IdQualifier) {
        this.alt2IdQualifier = alt2IdQualifier;
    }

    /**
     * 
     * @return alternative id
     */
    public String getAlt2Id() {
        return StringUtils.trimToEmpty(this.alt2Id);
    }

    /**
     * 
     * @param alt2Id alternative id
     */
    public void setAlt2Id(final String alt2Id) {
        this.alt2Id = alt2Id;
    }

    /**
     * 
     * @return alternative qualifier
     */
    public String getAlt3IdQualifier() {
        return StringUtils.trimToEmpty(this.alt3IdQualifier);
    }

    /**
     * 
     * @param alt3IdQualifier alternative qualifier
     */
    public void setAlt3IdQualifier(final String alt3IdQualifier) {
        this.alt3IdQualifier = alt3IdQualifier;
    }

    /**
     * 
     * @return alternative id
     */
    public String getAlt3Id() {
        return StringUtils.trimToEmpty(this.alt3Id);
    }

    /**
     * 
     * @param alt3Id alternative id
     */
    public void setAlt3Id(final String alt3Id) {
        this.alt3Id = alt3Id;
    }

    @Override
    public String toString() {
        // This debug text is built from the raw fields rather than the getters, so unset values
        // print as null and padding is kept. Unlike the EDI form, it always lists all nine fields.
        final StringBuilder sb = new StringBuilder("LinSegment{");
        sb.append("assignedIdentification='").append(assignedIdentification).append('\'');
        sb.append(", mainItemIdQualifier='").append(mainItemIdQualifier).append('\'');
        sb.append(", mainItemId='").append(mainItemId).append('\'');
        sb.append(", alt1IdQualifier='").append(this.alt1IdQualifier).append('\'');
        sb.append(", alt1Id='").append(this.alt1Id).append('\'');
        sb.append(", alt2IdQualifier='").append(this.alt2IdQualifier).append('\'');
        sb.append(", alt2Id='").append(this.alt2Id).append('\'');
        sb.append(", alt3IdQualifier='").append(this.alt3IdQualifier).append('\'');
        sb.append(", alt3Id='").append(this.alt3Id).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
