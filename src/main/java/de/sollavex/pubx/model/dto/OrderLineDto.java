package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.RequirementFlag;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeOrderLine;

import java.util.Calendar;

import lombok.Generated;

/**
 * A single order line.
 */
public class OrderLineDto extends AbstractBusinessTransactionPositionDto<AddDataAttributeOrderLine> implements OrderInfo {

    @Generated
    public enum Fields {

        orderLineKey, offerCode, comment, shippingRequestedDeliveryDate, supplierPreference

    }


    private String orderLineKey;

    private String offerCode;

    private String comment;

    private Calendar shippingRequestedDeliveryDate;

    private String supplierPreference;


    /**
     * @return order-line-number of this order line
     */
    public int getOrderLineNr() {
        return getLineNr();
    }

    /**
     * @param lineNr Order line number
     */
    public void setOrderLineNr(final int lineNr) {
        setLineNr(lineNr);
    }

    /**
     * @return client link to the provided order line
     */
    public String getOrderLineKey() {
        return orderLineKey;
    }

    /**
     * @param orderLineKey Sets (back-)link to order line
     */
    public void setOrderLineKey(final String orderLineKey) {
        this.orderLineKey = orderLineKey;
    }

    /**
     * @return offer code of the order line
     */
    @Override
    public String getOfferCode() {
        return offerCode;
    }

    /**
     * @param offerCode Offer Code to be supplied
     */
    @Override
    public void setOfferCode(final String offerCode) {
        this.offerCode = offerCode;
    }

    /**
     * @return free text entry of the ordering client
     */
    @Override
    public String getComment() {
        return comment;
    }

    /**
     * @param comment Sets a free text entry of the ordering client or consumer
     */
    @Override
    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * @return requested delivery date
     */
    public Calendar getShippingRequestedDeliveryDate() {
        return shippingRequestedDeliveryDate;
    }

    /**
     * @param shippingRequestedDeliveryDate Sets the delivery date requested by the ordering client or consumer
     */
    public void setShippingRequestedDeliveryDate(final Calendar shippingRequestedDeliveryDate) {
        this.shippingRequestedDeliveryDate = shippingRequestedDeliveryDate;
    }

    /**
     * @return Suppliername or -number
     */
    public String getSupplierPreference() {
        return supplierPreference;
    }

    /**
     * @param supplierPreference Sets the desired supplier from whom the product has to be dispatched.
     */
    public void setSupplierPreference(final String supplierPreference) {
        this.supplierPreference = supplierPreference;
    }

    public Boolean isAllowBackorder() {
        return RequirementFlag.isAllowBackorder(getRequirementFlags());
    }

    public Boolean getAllowBackorder() {
        return isAllowBackorder();
    }

    public boolean isAllowPartlySupply() {
        return RequirementFlag.isAllowPartlySupply(getRequirementFlags());
    }

    public void setAllowBackorder(final Boolean allowBackorder) {
        if (allowBackorder != null) {
            if (allowBackorder) {
                setRequirementFlags(RequirementFlag.setFlag(getRequirementFlags(), RequirementFlag.O, true));
            } else {
                setRequirementFlags(RequirementFlag.setFlag(getRequirementFlags(), RequirementFlag.N, true));
            }
        }
    }

    public void setAllowPartlySupply(final boolean allowPartlySupply) {
        setRequirementFlags(RequirementFlag.setFlag(getRequirementFlags(), RequirementFlag.BK, allowPartlySupply));
    }

    @Override
    protected String getAddDataObjectIdentification() {
        return "OrderLine " + getLineNr();
    }

}
