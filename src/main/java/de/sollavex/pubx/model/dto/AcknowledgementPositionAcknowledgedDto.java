/*
 * Describes one acknowledged portion of an order position: a quantity, a unit of measure, a ship
 * date with its qualifier, and a status. The status is held as two booleans, shipping and
 * backorder. Acknowledged means at least one of them is true, and canceled means both are false.
 * Setting the industry code looks it up in OrderLineProductStatus and, when the code is known,
 * sets both flags from it. An unknown non-blank code is logged and leaves the flags unchanged, and
 * a blank or null code changes nothing.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.OrderLineProductStatus;
import de.sollavex.pubx.model.enums.ShipDateQualifier;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acknowledgement position acknowledged data transfer object, holding all attributes needed by the translator.
 *
 */
public class AcknowledgementPositionAcknowledgedDto {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementPositionAcknowledgedDto.class);

    /** A line that is neither shipping nor backordered counts as canceled.
     */
    private boolean backorder;
    /**
     * Both flags start false, so a new DTO reports canceled until a known industry code or
     * setShippingBackOrdered sets them.
     */
    private boolean shipping;

    private String lineItemStatusCode;

    private Integer quantity;

    private Calendar shipDate;
    private ShipDateQualifier shipDateQualifier;

    private String uom;

    private String industryCode;

    public boolean isAcknowledged() {
        // Always the exact opposite of isCanceled, because both methods read the same two flags.
        return shipping || backorder;
    }

    public boolean isShipping() {
        return shipping;
    }

    public boolean isBackorder() {
        return backorder;
    }

    public boolean isCanceled() {
        return !backorder && !shipping;
    }

    public String getLineItemStatusCode() {
        return lineItemStatusCode;
    }

    public void setLineItemStatusCode(final String lineItemStatusCode) {
        this.lineItemStatusCode = lineItemStatusCode;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(final Integer quantity) {
        this.quantity = quantity;
    }

    public Calendar getShipDate() {
        return shipDate;
    }

    public void setShipDate(final Calendar shipDate) {
        this.shipDate = shipDate;
    }

    public ShipDateQualifier getShipDateQualifier() {
        return shipDateQualifier;
    }

    public void setShipDateQualifier(final ShipDateQualifier shipDateQualifier) {
        this.shipDateQualifier = shipDateQualifier;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(final String uom) {
        this.uom = uom;
    }

    /**
     * @return the industry code set by the translator.
     */
    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(final String industryCode) {
        // The code is stored before the lookup, so getIndustryCode returns even a code that was
        // not recognised.
        this.industryCode = industryCode;

        final OrderLineProductStatus s = OrderLineProductStatus.fromCode(industryCode);
        // A known code replaces both flags in one step, so the previous shipping or backorder
        // state does not carry over.
        if (s != null) {
            setShippingBackOrdered(s.isShipping(), s.isBackordered());

        } else if (StringUtils.isNotBlank(industryCode)) {
            LOGGER.warn("found unknown industry code '{}'", industryCode);

        } // else leave lineStatus as is
    }

    /**
     * Sets both flags together; lineItemStatusCode is independent and is not touched.
     */
    public void setShippingBackOrdered(final boolean shipping, final boolean backordered) {
        this.shipping = shipping;
        this.backorder = backordered;
    }

    @Override
    public String toString() {
        return "AcknowledgementPositionAcknowledgedDto{" + "lineItemStatusCode='" + lineItemStatusCode + '\'' + ", quantity='" + quantity + '\'' + ", shipDate='"
                + shipDate + '\'' + ", shipDateQualifier='" + shipDateQualifier + '\'' + ", uom='" + uom + '\'' + ", industryCode='" + industryCode + '\'' + '}';
    }
}
