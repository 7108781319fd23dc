/*
 * Wraps a BigInteger pallet quantity as the whole text of a PalletQuantity element. Because it is
 * a field-bound @XmlValue class, it can hold no child elements.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigInteger;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PalletQuantityType", propOrder = {
		"value"
})
public class PalletQuantityWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlValue
	protected BigInteger value;

	public BigInteger getValue() {
		return value;
	}

	public void setValue(BigInteger value) {
		this.value = value;
	}

}
