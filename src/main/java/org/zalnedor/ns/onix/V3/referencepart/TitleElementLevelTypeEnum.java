/*
 * Binds six two-digit XML codes, "01" through "06", to Java constants for JAXB. The value method
 * returns a constant's code, and fromValue looks a constant up by its code.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "List149")
@XmlEnum
public enum TitleElementLevelTypeEnum {

    @XmlEnumValue("01")
    PRODUCT("01"),
    @XmlEnumValue("02")
    COLLECTION("02"),
    @XmlEnumValue("03")
    SUBCOLLECTION("03"),
    @XmlEnumValue("04")
    CONTENT("04"),
    @XmlEnumValue("05")
    MASTER_BRAND("05"),
    @XmlEnumValue("06")
    SUBSUBCOLLECTION("06");
    private final String value;

    TitleElementLevelTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order. For example, "04" passes the first three and
     * returns CONTENT, while "4" matches nothing because the comparison is exact.
     */
    public static TitleElementLevelTypeEnum fromValue(String v) {
        for (TitleElementLevelTypeEnum c: TitleElementLevelTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
