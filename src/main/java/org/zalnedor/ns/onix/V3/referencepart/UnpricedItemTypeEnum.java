/*
 * Binds eight two-digit XML codes, "01" through "08", to Java constants that JAXB uses when
 * reading and writing this code list. The value and fromValue methods convert between a constant
 * and its code.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "List57")
@XmlEnum
public enum UnpricedItemTypeEnum {

    @XmlEnumValue("01")
    FREE("01"),
    @XmlEnumValue("02")
    PRICE_TO_BE_ANNOUNCED("02"),
    @XmlEnumValue("03")
    NOT_SOLD_SEPERATELY("03"),
    @XmlEnumValue("04")
    CONTACT_SUPPLIER("04"),
    @XmlEnumValue("05")
    NOT_SOLD_AS_SET("05"),
    @XmlEnumValue("06")
    REVENUE_SHARE("06"),
    @XmlEnumValue("07")
    CALCULATED_FROM_CONTENTS("07"),
    @XmlEnumValue("08")
    SUPPLIER_DOESNT_SUPPLY("08");
    private final String value;

    UnpricedItemTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares codes with String.equals, so matching is exact. "08" returns
     * SUPPLIER_DOESNT_SUPPLY, but " 08" or "8" falls through to the IllegalArgumentException.
     */
    public static UnpricedItemTypeEnum fromValue(String v) {
        for (UnpricedItemTypeEnum c: UnpricedItemTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
