/*
 * Binds the single XML code "01" to PUBLICATION_DATE for JAXB. The value and fromValue methods
 * convert between the constant and its code string.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "List163.01")
@XmlEnum
public enum PublishingDateRoleEnum {

    @XmlEnumValue("01")
    PUBLICATION_DATE("01");
    private final String value;

    PublishingDateRoleEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static PublishingDateRoleEnum fromValue(String v) {
        for (PublishingDateRoleEnum c: PublishingDateRoleEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any code other than "01", including null, ends here, with the rejected string as the
        // exception message.
        throw new IllegalArgumentException(v);
    }

}
