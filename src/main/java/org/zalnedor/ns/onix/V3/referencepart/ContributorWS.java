/*
 * Pairs a contributor role with a PersonNameWS name, bound by JAXB through its fields, and
 * marshals ContributorRole and then PersonName as propOrder fixes. Its layout matches
 * ContributorCombinedWS except for the name type, and ObjectFactory can wrap it as the global
 * Contributor element.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributorType", propOrder = {
		"contributorRole", "personName"
})
public class ContributorWS
		implements Serializable {

	private final static long serialVersionUID = 1l;

	@XmlElement(name = "ContributorRole", required = true)
	protected ContributorRoleWS contributorRole;

	@XmlElement(name = "PersonName", required = true)
	protected PersonNameWS personName;

	public ContributorRoleWS getContributorRole() {
		return contributorRole;
	}

	public void setContributorRole(ContributorRoleWS value) {
		this.contributorRole = value;
	}

	public PersonNameWS getPersonName() {
		return personName;
	}

	public void setPersonName(PersonNameWS value) {
		this.personName = value;
	}

}
