/*
 * Identifies one object that a notification refers to; both values are strings, so the object is
 * named rather than held.
 */
package de.sollavex.pubx.client.notification.dto;

import java.io.Serializable;

/**
 * An object a notification refers to: a type name (usually a class name) and a value (usually the
 * object's id).
 */
public class ReferencedObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeName;
    private String value;

    /**
     * Uses the fully qualified class name, e.g. ReferencedObject.class with "7" gives typeName
     * "de.sollavex.pubx.client.notification.dto.ReferencedObject" and value "7"; a null type
     * throws NullPointerException.
     */
    public ReferencedObject(final Class<?> type, final String id) {
        this(type.getName(), id);
    }

    public ReferencedObject(final String typeName, final String value) {
        this.typeName = typeName;
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints "typeName=value", the form seen inside Notification.toString.
        return this.typeName + "=" + this.value;
    }
}
