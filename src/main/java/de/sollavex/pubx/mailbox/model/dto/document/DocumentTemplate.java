/*
 * Accumulates header data and line positions for a document exchanged between a retailer mailbox
 * and a supplier mailbox. Most fields are plain Lombok properties. The currency, shipping and slip
 * or lading fields are fed through add methods into single-value CollectValue holders, and their
 * getters expose only the agreed value. Lines are gathered as DocumentTemplatePosition objects.
 * Related transactions and purchase order numbers are sorted sets that callers fill through the
 * returned getters.
 */
package de.sollavex.pubx.mailbox.model.dto.document;

import de.sollavex.pubx.commons.enums.Currency;
import de.sollavex.pubx.model.dto.AddressDto;
import de.sollavex.pubx.model.entity.Transaction;
import de.sollavex.pubx.model.enums.OrderStatus;
import de.sollavex.pubx.model.enums.ShippingCarrierCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentTemplate {
    private String retailerMailboxName;
    private String supplierMailboxName;

    /**
     * TreeSet has no comparator here, so transactions are ordered and deduplicated by their
     * natural ordering; with no setter, callers add to the live set returned by the getter.
     */
    @Setter(AccessLevel.NONE)
    private Set<Transaction> relatedTransactions = new TreeSet<>();


    private String shipTo;
    private AddressDto shipToAddress;
    private String billTo;
    private AddressDto billToAddress;

    private String supplierSan;
    private AddressDto supplierAddress;

    private String shipFrom;
    private AddressDto shipFromAddress;

    private Calendar orderDate;
    private Calendar acknowledgementDate;
    private Calendar cancellationDate;

    /**
     * A holder created with only a name is single-valued. The hand-written getCurrencyCode keeps
     * Lombok from generating a getter for the holder itself, so outside code sees only the
     * collected value.
     */
    @Setter(AccessLevel.NONE)
    private CollectValue<Currency> currencyCode = new CollectValue<>("currencyCode");
    @Setter(AccessLevel.NONE)
    private CollectValue<String> currencyPartyCode = new CollectValue<>("currencyPartyCode");
    private Calendar delayedBillingDate;
    private Calendar shippingRequestedDeliveryDate;
    private Calendar shippingHoldoffDate;
    @Setter(AccessLevel.NONE)
    private CollectValue<String> shippingServiceLevel = new CollectValue<>("shippingServiceLevel");
    @Setter(AccessLevel.NONE)
    private CollectValue<String> shippingCarrierType = new CollectValue<>("shippingCarrierType");
    @Setter(AccessLevel.NONE)
    private CollectValue<ShippingCarrierCode> shippingCarrierCode = new CollectValue<>("shippingCarrierCode");

    private String offerCode;
    private String requirementFlags;

    private OrderStatus orderStatus;
    private Calendar acknowledgedAt;

    @Setter(AccessLevel.NONE)
    private CollectValue<String> packagingSlipNr = new CollectValue<>("packagingSlipNr");
    @Setter(AccessLevel.NONE)
    private CollectValue<String> ladingNr = new CollectValue<>("ladingNr");

    /**
     * The setter replaces the whole list, while addPosition appends to the current one.
     */
    private List<DocumentTemplatePosition> positions = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private Set<String> purchaseOrderNumbers = new TreeSet<>();

    /**
     * Returns null when no non-empty code was added or when two different codes were added.
     */
    public Currency getCurrencyCode() {
        return currencyCode.getValue();
    }

    public void addCurrencyCode(final Currency currencyCode, final String valueReference) {
        this.currencyCode.addValue(currencyCode, valueReference);
    }

    public String getCurrencyPartyCode() {
        return currencyPartyCode.getValue();
    }

    public void addCurrencyPartyCode(final String currencyPartyCode, final String valueReference) {
        this.currencyPartyCode.addValue(currencyPartyCode, valueReference);
    }

    /**
     * Example: adding "A" with one reference and "A" with another yields "A"; a blank string
     * changes nothing; adding "B" afterwards makes this return null.
     */
    public String getShippingServiceLevel() {
        return shippingServiceLevel.getValue();
    }

    public void addShippingServiceLevel(final String shippingServiceLevel, final String valueReference) {
        this.shippingServiceLevel.addValue(shippingServiceLevel, valueReference);
    }

    public String getShippingCarrierType() {
        return shippingCarrierType.getValue();
    }

    public void addShippingCarrierType(final String shippingCarrierType, final String valueReference) {
        this.shippingCarrierType.addValue(shippingCarrierType, valueReference);
    }

    public ShippingCarrierCode getShippingCarrierCode() {
        return shippingCarrierCode.getValue();
    }

    public void addShippingCarrierCode(final ShippingCarrierCode shippingCarrierCode, final String valueReference) {
        this.shippingCarrierCode.addValue(shippingCarrierCode, valueReference);
    }

    public String getPackagingSlipNr() {
        return packagingSlipNr.getValue();
    }

    public void addPackagingSlipNr(final String packagingSlipNr, final String valueReference) {
        this.packagingSlipNr.addValue(packagingSlipNr, valueReference);
    }

    public String getLadingNr() {
        return ladingNr.getValue();
    }

    public void addLadingNr(final String ladingNr, final String valueReference) {
        this.ladingNr.addValue(ladingNr, valueReference);
    }

    /**
     * The entry is appended as given, with no null or duplicate check.
     */
    public void addPosition(final DocumentTemplatePosition entry) {
        this.positions.add(entry);
    }
}
