/*
 * Carries a value of the imported Currency type as the text of a CurrencyCode element. How a
 * constant turns into text depends on the JAXB mapping declared on Currency itself.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import de.sollavex.pubx.commons.enums.Currency;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CurrencyCodeType", propOrder = {
		"value"
})
public class CurrencyCodeWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlValue
	protected Currency value;

	public Currency getValue() {
		return value;
	}

	public void setValue(Currency value) {
		this.value = value;
	}

}
