/*
 * Carries the header of an order acknowledgement, which the supplier sends back to the retailer,
 * on the shared business-transaction base. Its positions are AcknowledgementPositionDto. Because
 * the roles are reversed compared with an order, the retailer maps to the receiver mailbox and the
 * supplier maps to the sender mailbox. The POA number and the acknowledgment type getters turn
 * null into an empty string, so the document identification is never null. The transaction type is
 * fixed to ACKNOWLEDGEMENT.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.BusinessCurTransaction;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeAcknowledgement;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business Transaction Data transfer object, holding all attributes needed by the translator.
 */
public class AcknowledgementDto extends
        AbstractBusinessTransactionDto<AcknowledgementPositionDto, AddDataAttributeAcknowledgement> implements
        BusinessPositionTransaction<AcknowledgementPositionDto, AddDataAttributeAcknowledgement>,
        BusinessCurTransaction<AddDataAttributeAcknowledgement> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementDto.class);

    private Calendar cancellationDate;

    private String poaNumber;

    private String acknowledgmentType;
    private Calendar acknowledgementDate;

    private String currencyPartyCode;
    private Currency currencyCode;

    private String releaseNumber;
    /**
     * Starts false. It is a plain flag with no logic in this class, and only its setter changes
     * it.
     */
    private boolean autoAcknowledgeMissing = false;

    public String getPoaNumber() {
        // A null field is returned as "", so callers can compare the result without a null check.
        // The field itself still holds null.
        return poaNumber == null ? "" : poaNumber;
    }

    public void setPoaNumber(final String poaNumber) {
        this.poaNumber = poaNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDocumentIdentification() {
        // Derived from getPoaNumber, so it is "" rather than null when no POA number was set.
        return getPoaNumber();
    }

    /**
     * Alias for {@link #getReceiverMailboxName()}.
     *
     * @return Retailer's Business Mailbox name.
     */
    @Override
    public String getRetailerMailboxName() {
        // The supplier sends the acknowledgement, so the retailer is the receiving party, the
        // reverse of AbstractOrderDto.
        return getReceiverMailboxName();
    }

    /**
     * Alias for {@link #setReceiverMailboxName(String)}.
     */
    @Override
    public void setRetailerMailboxName(final String retailer) {
        setReceiverMailboxName(retailer);
    }

    /**
     * Alias for {@link #getSenderMailboxName()}.
     *
     * @return Supplier's Business Mailbox name.
     */
    @Override
    public String getSupplierMailboxName() {
        // The supplier is the sender here, so its mailbox is the base class's sender mailbox.
        return getSenderMailboxName();
    }

    /**
     * Alias for {@link #setSenderMailboxName(String)}.
     */
    @Override
    public void setSupplierMailboxName(final String supplier) {
        setSenderMailboxName(supplier);
    }

    @Override
    public BusinessTransactionType getBusinessTransactionType() {
        return BusinessTransactionType.ACKNOWLEDGEMENT;
    }

    public Calendar getCancellationDate() {
        return cancellationDate;
    }

    public void setCancellationDate(final Calendar cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public String getAcknowledgmentType() {
        // Same null-to-empty rule as getPoaNumber; the stored field may still be null.
        return acknowledgmentType == null ? "" : acknowledgmentType;
    }

    public void setAcknowledgmentType(final String acknowledgmentType) {
        this.acknowledgmentType = acknowledgmentType;
    }

    public Calendar getAcknowledgementDate() {
        return acknowledgementDate;
    }

    public void setAcknowledgementDate(final Calendar acknowledgementDate) {
        this.acknowledgementDate = acknowledgementDate;
    }

    @Override
    public String getCurrencyPartyCode() {
        return currencyPartyCode;
    }

    @Override
    public void setCurrencyPartyCode(final String currencyPartyCode) {
        this.currencyPartyCode = currencyPartyCode;
    }

    @Override
    public Currency getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void setCurrencyCode(final Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(final String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public boolean isAutoAcknowledgeMissing() {
        return autoAcknowledgeMissing;
    }

    public void setAutoAcknowledgeMissing(final boolean autoAcknowledgeMissing) {
        this.autoAcknowledgeMissing = autoAcknowledgeMissing;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so an unset POA number prints as null here even though
        // getPoaNumber returns "". The base class's toString is appended at the end.
        return "AcknowledgementDto{" + "cancellationDate='" + cancellationDate + '\'' + ", poaNumber='" + poaNumber + '\'' + ", acknowledgmentType='"
                + acknowledgmentType + '\'' + ", acknowledgementDate='" + acknowledgementDate + '\'' + ", orderDate='" + getOrderDate() + "'} " + super.toString();
    }
}
