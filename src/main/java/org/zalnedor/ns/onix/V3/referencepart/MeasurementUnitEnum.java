/*
 * Binds the List50 unit codes to enum constants. JAXB maps each constant by its XmlEnumValue,
 * while value and fromValue convert by hand for callers that hold raw strings.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Measure unit code (ONIX code list 50).
 */
@XmlType(name = "List50")
@XmlEnum
public enum MeasurementUnitEnum {

    @XmlEnumValue("cm")
    CENTIMETERS("cm"),
    @XmlEnumValue("gr")
    GRAMS("gr"),
    @XmlEnumValue("in")
    INCHES("in"),
    @XmlEnumValue("kg")
    KILOGRAMS("kg"),
    @XmlEnumValue("lb")
    POUNDS("lb"),
    @XmlEnumValue("mm")
    MILLIMETERS("mm"),
    @XmlEnumValue("oz")
    OUNCES("oz"),
    @XmlEnumValue("px")
    PIXELS("px");
    /**
     * Same code as the constant's XmlEnumValue; keep both equal.
     */
    private final String value;

    MeasurementUnitEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Null or an unknown code throws IllegalArgumentException.
     */
    public static MeasurementUnitEnum fromValue(String v) {
        // Scans all constants in declaration order, and equals is case-sensitive, so "CM" or "Kg"
        // finds none.
        for (MeasurementUnitEnum c: MeasurementUnitEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
