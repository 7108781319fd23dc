/*
 * Binds the single XML code "01" to PUBLISHER so JAXB can read and write it. The value and
 * fromValue methods convert in either direction.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "List45.01")
@XmlEnum
public enum PublishingRoleEnum {

    @XmlEnumValue("01")
    PUBLISHER("01");
    private final String value;

    PublishingRoleEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static PublishingRoleEnum fromValue(String v) {
        for (PublishingRoleEnum c: PublishingRoleEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unknown code, and for null too, because equals on a non-null string
        // never matches null.
        throw new IllegalArgumentException(v);
    }

}
