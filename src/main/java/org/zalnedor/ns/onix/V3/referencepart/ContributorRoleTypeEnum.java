/*
 * Maps the role code text A01 to the AUTHOR constant; JAXB converts through the @XmlEnumValue
 * text, and fromValue gives callers the same lookup.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "List17.A01")
@XmlEnum
public enum ContributorRoleTypeEnum {

    @XmlEnumValue("A01")
    AUTHOR("A01");

    private final String value;

    ContributorRoleTypeEnum(String v) {
		value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Scans values() with case-sensitive equals, so any other string, including "a01" or null,
     * ends in IllegalArgumentException.
     */
    public static ContributorRoleTypeEnum fromValue(String v) {
	for (ContributorRoleTypeEnum c : ContributorRoleTypeEnum.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
