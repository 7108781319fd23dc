/*
 * Collects the Spring beans that implement DataUpdateListener and accept this cache's data class.
 * The list is kept in a CachedObject, so later calls skip the application context lookup while the
 * cached value stays valid. A null context gives an empty list that is not stored.
 */
package de.sollavex.pubx.mailbox.client.realtime;

import de.sollavex.commons.cache.CachedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

public class DataUpdateListenerCache<TUpdatedData> {
    
    /**
     * Holds the filtered listener list for updateDataClass, whatever that class is, despite the
     * field's name.
     */
    private final CachedObject<List<DataUpdateListener<TUpdatedData>>> orderLineUpdateListeners = new CachedObject<>();
    final Class<TUpdatedData>                                          updateDataClass;
    
    public DataUpdateListenerCache(final Class<TUpdatedData> updateDataClass) {
        
        this.updateDataClass = updateDataClass;
    }
    
    @SuppressWarnings("unchecked")
    public List<DataUpdateListener<TUpdatedData>> getUpdateListeners(final ApplicationContext applicationContext) {
        
        // The context is scanned only when there is no valid cached list.
        List<DataUpdateListener<TUpdatedData>> result = this.orderLineUpdateListeners.getValidObject();
        if (result == null) {
            
            if (applicationContext != null) {
                
                @SuppressWarnings("rawtypes")
                final Map<String, DataUpdateListener> listeners = applicationContext.getBeansOfType(DataUpdateListener.class);
                result = new ArrayList<>();
                for (DataUpdateListener<?> listener : listeners.values()) {
                    
                    // A listener returning a null class receives every class. Otherwise its class
                    // must equal or be a supertype of this cache's class; for example, a listener
                    // for Object accepts Order, but a listener for Order does not accept
                    // OrderLine.
                    if ((listener.getUpdateDataClass() == null) || (listener.getUpdateDataClass().isAssignableFrom(this.updateDataClass))) {
                        
                        result.add((DataUpdateListener<TUpdatedData>) listener);
                    }
                }
                // Only a list built from a real context is cached.
                this.orderLineUpdateListeners.setObject(result);
            } else {
                
                // Nothing is cached here, so a later call with a context still performs the
                // lookup.
                result = Collections.emptyList();
            }
        }
        return result;
    }
}
