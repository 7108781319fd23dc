/*
 * Wraps a ContributorRoleTypeEnum as the text content of a ContributorRole element. With @XmlValue
 * the element has no child elements, only the enum's code, so AUTHOR is written as A01.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributorRoleType", propOrder = {
		"value"
})
public class ContributorRoleWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlValue
	protected ContributorRoleTypeEnum value;

	public ContributorRoleTypeEnum getValue() {
		return value;
	}

	public void setValue(ContributorRoleTypeEnum value) {
		this.value = value;
	}

}
