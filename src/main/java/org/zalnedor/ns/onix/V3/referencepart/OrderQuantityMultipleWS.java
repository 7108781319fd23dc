/*
 * Carries one BigInteger as the text of an OrderQuantityMultiple element, in the same shape as the
 * minimum, pack and pallet quantity wrappers. A new instance holds null until setValue is called.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigInteger;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderQuantityMultipleType", propOrder = {
		"value"
})
public class OrderQuantityMultipleWS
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
