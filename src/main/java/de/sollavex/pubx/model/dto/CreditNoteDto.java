/*
 * Carries the header of a credit note from supplier to retailer, with CreditNotePositionDto
 * positions and currency data. Like the acknowledgement, the supplier is the sender and the
 * retailer the receiver, so the mailbox aliases map the same way as in AcknowledgementDto. The
 * document is identified by the credit note number. The transaction type it reports is INVOICE.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.format.dto.BusinessCurTransaction;
import de.sollavex.pubx.format.dto.BusinessPositionTransaction;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeCreditNote;

import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business Transaction Data transfer object, holding all attributes needed by the translator.
 */
public class CreditNoteDto extends
        AbstractBusinessTransactionDto<CreditNotePositionDto, AddDataAttributeCreditNote> implements
        BusinessPositionTransaction<CreditNotePositionDto, AddDataAttributeCreditNote>,
        BusinessCurTransaction<AddDataAttributeCreditNote> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CreditNoteDto.class);

    /**
     * Lombok generates getCreditNoteNumber and setCreditNoteNumber. getDocumentIdentification
     * relies on that getter and returns null when no number was set, unlike the POA number.
     */
    @Getter
    @Setter
    private String creditNoteNumber;

    private String currencyPartyCode;
    private Currency currencyCode;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDocumentIdentification() {
        return getCreditNoteNumber();
    }

    /**
     * Alias for {@link #getReceiverMailboxName()}.
     *
     * @return Retailer's Business Mailbox name.
     */
    @Override
    public String getRetailerMailboxName() {
        // The retailer receives the credit note, so its mailbox is the receiver mailbox.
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
        // The supplier issues the credit note, so its mailbox is the sender mailbox.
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
        // Reports INVOICE, so the returned type alone cannot tell a credit note from an invoice;
        // checking for CreditNoteDto itself does.
        return BusinessTransactionType.INVOICE;
    }

    /**
     * These currency accessors satisfy BusinessCurTransaction; each value is null until it is set.
     */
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
}
