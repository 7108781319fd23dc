/*
 * Holds one contributor as a role plus a combined person name, in the shape of the
 * ContributorCombinedType element. JAXB reads and writes the two fields directly and emits
 * ContributorRole before PersonName, in the order propOrder fixes.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributorCombinedType", propOrder = {
		"contributorRole", "personName"
})
public class ContributorCombinedWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlElement(name = "ContributorRole", required = true)
	protected ContributorRoleWS contributorRole;

	// The role type is the same as in ContributorWS; only the name type differs,
	// PersonNameCombinedWS rather than PersonNameWS.
	@XmlElement(name = "PersonName", required = true)
	protected PersonNameCombinedWS personName;

	public ContributorRoleWS getContributorRole() {
		return contributorRole;
	}

	public void setContributorRole(ContributorRoleWS value) {
		this.contributorRole = value;
	}

	public PersonNameCombinedWS getPersonName() {
		return personName;
	}

	public void setPersonName(PersonNameCombinedWS value) {
		this.personName = value;
	}

}
