package de.sollavex.pubx.commons.adddata.dto;

import de.sollavex.pubx.commons.adddata.entity.AddData;

import java.util.List;
import java.util.Set;

/**
 * Operations for read and write access to the AddData object.
 */
public interface AddDataSupporter<T extends AddDataAttribute<T>> extends AddDataConsumer<T> {

    /**
     * Gets the value of the specified attribute.
     * @param attribute The not indexed attribute to get its value.
     * @return The requested value of the attribute.
     */
    <TValue> TValue getAddDataValue(T attribute);

    /**
     * Gets all values of the specified attribute.
     * @param attribute The attribute to get its values.
     * @return The values of the attribute.
     */
    List<String> getAddDataValues(T attribute);

    /**
     * Gets the value of the attribute for the given index.
     * @param attribute The indexed attribute to get its value.
     * @param index The index, the value is bound to.
     * @return The requested value of the attribute for the given index.
     */
    <TValue> TValue getAddDataValue(T attribute, String index);

    /**
     * The entity returns its mapped collection. AbstractAddDataDto derives a set from its map via
     * AddDataUtil on every call, so changes to that set may not write back.
     */
    Set<AddData<T>> getAddData();
}
