/*
 * Binds the two-digit List15 codes to enum constants. JAXB uses each XmlEnumValue, while value and
 * fromValue convert by hand for code that handles raw strings.
 */
package org.zalnedor.ns.onix.V3.referencepart;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Title type code (ONIX code list 15).
 */
@XmlType(name = "List15")
@XmlEnum
public enum TitleTypeEnum {

    @XmlEnumValue("00")
    UNDEFINED("00"),
    @XmlEnumValue("01")
    TITLE("01"),
    @XmlEnumValue("02")
    ISSN_KEY_TITLE("02"),
    @XmlEnumValue("03")
    ORIGINAL_LANGUAGE_TITLE("03"),
    @XmlEnumValue("04")
    ACRONYM("04"),
    @XmlEnumValue("05")
    ABBREVIATED_TITLE("05"),
    @XmlEnumValue("06")
    TRANSLATED_TITLE("06"),
    @XmlEnumValue("07")
    THEMATIC_TITLE("07"),
    @XmlEnumValue("08")
    FORMER_TITLE("08"),
    /**
     * No constant has code 09: the list jumps from 08 to 10, so fromValue("09") throws.
     */
    @XmlEnumValue("10")
    DISTRIBUTOR_TITLE("10"),
    @XmlEnumValue("11")
    ALTERNATIVE_TITLE_ON_COVER("11"),
    @XmlEnumValue("12")
    ALTERNATIVE_TITLE_ON_BACK("12"),
    @XmlEnumValue("13")
    EXPANDED_TITLE("13");
    /**
     * Equals the constant's XmlEnumValue; both must change together.
     */
    private final String value;

    TitleTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Null or an unknown code throws IllegalArgumentException.
     */
    public static TitleTypeEnum fromValue(String v) {
        // The match is on the exact string, so "1" does not find "01", and " 01" with a space
        // fails too.
        for (TitleTypeEnum c: TitleTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
