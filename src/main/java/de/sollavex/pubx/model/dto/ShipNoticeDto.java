/*
 * Carries the header of a shipping notice as a business transaction whose positions are
 * ShipNoticePositionDto lines and whose extra data keys are AddDataAttributeShipNotice. The
 * retailer and supplier accessors are views onto the inherited receiver and sender mailbox names.
 * The retailer is therefore stored as the receiver and the supplier as the sender, and writing
 * through either name changes what the other returns. The document identification is the shipment
 * identification and the transaction type is fixed to SHIPPING. The remaining fields are plain
 * values set and read through their accessors.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeShipNotice;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShipNoticeDto extends AbstractBusinessTransactionDto<ShipNoticePositionDto, AddDataAttributeShipNotice> implements
        BusinessPositionTransaction<ShipNoticePositionDto, AddDataAttributeShipNotice> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ShipNoticeDto.class);

    /**
     * Returned as the document identification, so a null here leaves the transaction without one.
     */
    private String shipmentIdentification;
    private String deliveryNoteNumber;
    private Calendar shipDate;
    private String packagingType;
    /**
     * Boxed, so null means no count was given; the setter does no range check.
     */
    private Integer packagingQuantity;
    /**
     * Weight is kept as text alongside its unit in weightUnit; nothing here parses or converts it.
     */
    private String weightGross;
    private String weightUnit;
    /**
     * Structured origin address, held apart from the plain shipFrom text; setting one does not
     * update the other.
     */
    private AddressDto shipFromAddress;
    private ShippingCarrierCode shippingCarrierCode;
    private String shippingCarrierName;
    private String shippingCarrierType;
    private String packagingSlipNr;
    private String ladingNr;
    private String shipFrom;

    @Override
    public String getRetailerMailboxName() {
        // Reads the inherited receiver field; there is no separate retailer field.
        return getReceiverMailboxName();
    }

    @Override
    public void setRetailerMailboxName(final String retailer) {
        // Overwrites the receiver mailbox name, so a later getReceiverMailboxName returns this
        // value.
        setReceiverMailboxName(retailer);
    }

    @Override
    public String getSupplierMailboxName() {
        // Reads the inherited sender field; there is no separate supplier field.
        return getSenderMailboxName();
    }

    @Override
    public void setSupplierMailboxName(final String supplier) {
        // Overwrites the sender mailbox name, so a later getSenderMailboxName returns this value.
        setSenderMailboxName(supplier);
    }

    @Override
    public String getDocumentIdentification() {
        // Delegates to the shipment identification getter, so setShipmentIdentification also
        // changes the document identification.
        return getShipmentIdentification();
    }

    @Override
    public BusinessTransactionType getBusinessTransactionType() {
        // Constant whatever the field contents, since this class models only shipping notices.
        return BusinessTransactionType.SHIPPING;
    }

    public String getShipmentIdentification() {
        return shipmentIdentification;
    }

    public void setShipmentIdentification(final String shipmentIdentification) {
        this.shipmentIdentification = shipmentIdentification;
    }

    public Calendar getShipDate() {
        return shipDate;
    }

    public void setShipDate(final Calendar shipDate) {
        this.shipDate = shipDate;
    }

    public String getPackagingType() {
        return packagingType;
    }

    public void setPackagingType(final String packagingType) {
        this.packagingType = packagingType;
    }

    public Integer getPackagingQuantity() {
        return packagingQuantity;
    }

    public void setPackagingQuantity(final Integer packagingQuantity) {
        this.packagingQuantity = packagingQuantity;
    }

    public String getWeightGross() {
        return weightGross;
    }

    public void setWeightGross(final String weightGross) {
        this.weightGross = weightGross;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(final String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public ShippingCarrierCode getShippingCarrierCode() {
        return shippingCarrierCode;
    }

    public void setShippingCarrierCode(final ShippingCarrierCode shippingCarrierCode) {
        this.shippingCarrierCode = shippingCarrierCode;
    }

    public String getShippingCarrierName() {
        return shippingCarrierName;
    }

    public void setShippingCarrierName(final String shippingCarrierName) {
        this.shippingCarrierName = shippingCarrierName;
    }

    public String getShippingCarrierType() {
        return shippingCarrierType;
    }

    public void setShippingCarrierType(final String shippingCarrierType) {
        this.shippingCarrierType = shippingCarrierType;
    }

    public String getPackagingSlipNr() {
        return packagingSlipNr;
    }

    public void setPackagingSlipNr(final String packagingSlipNr) {
        this.packagingSlipNr = packagingSlipNr;
    }

    public String getLadingNr() {
        return ladingNr;
    }

    public void setLadingNr(final String ladingNr) {
        this.ladingNr = ladingNr;
    }

    public String getShipFrom() {
        return shipFrom;
    }

    public void setShipFrom(final String shipFrom) {
        this.shipFrom = shipFrom;
    }

    public AddressDto getShipFromAddress() {
        return shipFromAddress;
    }

    public void setShipFromAddress(final AddressDto shipFromAddress) {
        this.shipFromAddress = shipFromAddress;
    }

    public String getDeliveryNoteNumber() {
        return deliveryNoteNumber;
    }

    public void setDeliveryNoteNumber(final String deliveryNoteNumber) {
        this.deliveryNoteNumber = deliveryNoteNumber;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; the Calendar is appended through its own toString,
        // not formatted as a date.
        final StringBuilder sb = new StringBuilder("ShipNoticeDto{");
        sb.append("shipmentIdentification='").append(shipmentIdentification).append('\'');
        sb.append(", deliveryNoteNumber='").append(deliveryNoteNumber).append('\'');
        sb.append(", shipDate='").append(shipDate).append('\'');
        sb.append(", packagingType='").append(packagingType).append('\'');
        sb.append(", packagingQuantity='").append(packagingQuantity).append('\'');
        sb.append(", weightGross='").append(weightGross).append('\'');
        sb.append(", weightUnit='").append(weightUnit).append('\'');
        // Appended without quotes because it is a nested object printed by its own toString.
        sb.append(", shipFromAddress=").append(shipFromAddress);
        sb.append(", shippingCarrierCode='").append(shippingCarrierCode).append('\'');
        sb.append(", shippingCarrierType='").append(shippingCarrierType).append('\'');
        sb.append(", packagingSlipNr='").append(packagingSlipNr).append('\'');
        sb.append(", ladingNr='").append(ladingNr).append('\'');
        sb.append(", shipFrom='").append(shipFrom).append('\'');
        // The order date comes from the inherited getter, as this class holds no such field.
        sb.append(", orderDate='").append(getOrderDate()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
