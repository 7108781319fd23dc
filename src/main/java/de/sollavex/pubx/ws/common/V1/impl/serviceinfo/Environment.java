package de.sollavex.pubx.ws.common.V1.impl.serviceinfo;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EnvironmentType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="EnvironmentType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="PROD"/&gt;
 *     &lt;enumeration value="SANDBOX"/&gt;
 *     &lt;enumeration value="TEST"/&gt;
 *     &lt;enumeration value="DEV"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 * 
 */
@XmlType(name = "EnvironmentType")
@XmlEnum
public enum Environment {

    PROD, SANDBOX, TEST, DEV;

    /**
     * The constant names double as the XML values, so renaming a constant changes the wire format.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf matches the exact constant name, so a lowercase or unknown value throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static Environment fromValue(String v) {
        return valueOf(v);
    }

}
