package de.sollavex.pubx.commons.adddata.dto;

import de.sollavex.pubx.commons.adddata.entity.AddData;

import java.util.Set;

/**
 * Operations for initial access to the AddData object.
 */
public interface AddDataReceiver<T extends AddDataAttribute<T>> extends AddDataConsumer<T> {

    /**
     * Sets a new {@link AddData} set on this entity.
     * @param addData The {@link AddData} object to set.
     */
    void setAddData(Set<? extends AddData<T>> addData);
}
