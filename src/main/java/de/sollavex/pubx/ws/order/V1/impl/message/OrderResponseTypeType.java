package de.sollavex.pubx.ws.order.V1.impl.message;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OrderResponseTypeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="OrderResponseTypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="NOT_FOUND"/>
 *     &lt;enumeration value="CURRENT_STATE"/>
 *     &lt;enumeration value="REPEAT_LATER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OrderResponseTypeType")
@XmlEnum
public enum OrderResponseTypeType {

    NOT_FOUND,
    CURRENT_STATE,
    REPEAT_LATER;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     * The input is not trimmed first.
     */
    public static OrderResponseTypeType fromValue(String v) {
        return valueOf(v);
    }

}
