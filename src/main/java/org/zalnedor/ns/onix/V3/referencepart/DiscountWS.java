/*
 * Wraps a single DiscountPercentWS as the DiscountPercent child of a Discount element, and
 * createDiscount in ObjectFactory lets it be marshalled as a document root. A new instance has a
 * null percent until setDiscountPercent is called.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountType", propOrder = {
		"discountPercent"
})
public class DiscountWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlElement(name = "DiscountPercent", required = true)
	protected DiscountPercentWS discountPercent;

	public DiscountPercentWS getDiscountPercent() {
		return discountPercent;
	}

	public void setDiscountPercent(DiscountPercentWS value) {
		this.discountPercent = value;
	}

}
