package de.sollavex.pubx.commons.adddata.dto;

import java.io.Serializable;

/**
 * Operations for write access to the AddData object.
 */
public interface AddDataConsumer<T extends AddDataAttribute<?>> {

    /**
     * Sets a value for the specified attribute.
     * @param attribute The not indexed attribute to set its value.
     * @param value The value to set.
     */
    void setAddDataValue(T attribute, Serializable value);

    /**
     * Sets a value for the specified attribute and index.
     * @param attribute The indexed attribute to set its value.
     * @param index The index, the value should be bound to.
     * @param value The value to set.
     */
    void setAddDataValue(T attribute, String index, Serializable value);
}
