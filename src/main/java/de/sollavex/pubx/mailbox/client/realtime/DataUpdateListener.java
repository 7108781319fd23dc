/*
 * Callback for beans that are told about updated data; getUpdateDataClass selects which data
 * classes they receive.
 */
package de.sollavex.pubx.mailbox.client.realtime;

public interface DataUpdateListener<TUpdatedData> {
    
    public void notifyUpdated(final Class<TUpdatedData> dataClass, final TUpdatedData data);
    
    public Class<TUpdatedData> getUpdateDataClass();
    
}
