/*
 * Pairs a tax rate and VAT type with a country and a validity window bounded by two calendars. The
 * fields are final, so they are set only by the all-args constructor, in declaration order.
 */
package de.sollavex.pubx.model.dto.invoice;

import de.sollavex.commons.util.CalendarUtil;
import de.sollavex.pubx.commons.enums.Country;
import de.sollavex.pubx.model.enums.VatType;

import java.math.BigDecimal;
import java.util.Calendar;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class VatDefinitionDto {

    final BigDecimal taxRate;
    final VatType vatType;
    final Country country;
    final Calendar effectiveFrom;
    final Calendar effectiveUntil;

    @Override
    public String toString() {
        // Both dates are rendered with CalendarUtil.getDisplayString rather than Calendar's own
        // toString, and vatType is printed under the label "type".
        return "VatDefinitionDto{" +
                "taxRate=" + taxRate +
                ", type=" + vatType +
                ", country=" + country +
                ", effectiveFrom=" + CalendarUtil.getDisplayString(effectiveFrom) +
                ", effectiveUntil=" + CalendarUtil.getDisplayString(effectiveUntil) +
                '}';
    }

}
