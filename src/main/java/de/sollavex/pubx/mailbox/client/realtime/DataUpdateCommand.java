/*
 * Maps each kind of data update to the entity class it carries. It also finds the command back
 * from a class name, using a lookup table that is filled once when the enum is initialised.
 */
package de.sollavex.pubx.mailbox.client.realtime;

import de.sollavex.pubx.model.entity.Order;
import de.sollavex.pubx.model.entity.OrderLine;
import de.sollavex.pubx.model.entity.ProductInfo;

import java.util.HashMap;
import java.util.Map;

public enum DataUpdateCommand {
    
    PPI(ProductInfo.class),
    ORDER(Order.class),
    ORDER_LINE(OrderLine.class);
    
    private final Class<?> dataUpdateType;
    
    private DataUpdateCommand(final Class<?> dataUpdateType) {
        
        this.dataUpdateType = dataUpdateType;
    }
    
    public Class<?> getDataUpdateType() {
        
        return this.dataUpdateType;
    }
    
    /**
     * Returns null when the name matches none of the three classes; the key must be the binary
     * name as returned by Class.getName.
     */
    public static DataUpdateCommand byDataUpdateType(final String dataUpdateType) {
        
        return FROM_DATA_UPDATE_TYPE.get(dataUpdateType);
    }
    
    /**
     * Filled by the static block below, which runs after every constant exists, so values() is
     * complete there.
     */
    private static final Map<String, DataUpdateCommand> FROM_DATA_UPDATE_TYPE = new HashMap<>();
    static {
        
        DataUpdateCommand[] values = DataUpdateCommand.values();
        for (DataUpdateCommand command : values) {
            
            FROM_DATA_UPDATE_TYPE.put(command.getDataUpdateType().getName(), command);
        }
    }
}
