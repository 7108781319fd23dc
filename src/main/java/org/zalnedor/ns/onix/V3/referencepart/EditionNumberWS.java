/*
 * Stores an edition number as a BigInteger in the element's text, so it has no fixed upper bound
 * and no rounding. Nothing in this class rejects zero or negative numbers.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigInteger;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditionNumberType", propOrder = {
		"value"
})
public class EditionNumberWS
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
