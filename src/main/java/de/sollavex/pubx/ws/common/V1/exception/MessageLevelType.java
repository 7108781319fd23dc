package de.sollavex.pubx.ws.common.V1.exception;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Diese Klasse stellt den Typen für die Zusatzinformation zu Warnungen oder
 * Infos dar.
 * </p>
 * 
 */
@XmlEnum(String.class)
@XmlType(name = "MessageLevelType")
public enum MessageLevelType {

    ERROR,
    WARNING,
    INFO;

    /**
     * 
     * @return returns the name of the constant: String
     */
    public String value() {
        // With no XmlEnumValue, the XML text is the constant name, so renaming a constant changes
        // what is sent.
        return name();
    }

    /**
     * 
     * @param v
     * @return returns the constant with the given name: MessageLevelType
     */
    public static MessageLevelType fromValue(String v) {
        // valueOf needs the exact upper-case name, so "error" throws IllegalArgumentException and
        // null throws NullPointerException.
        return valueOf(v);
    }

}
