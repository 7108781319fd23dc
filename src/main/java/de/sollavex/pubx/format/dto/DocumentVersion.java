/*
 * Holds one name-to-version map shared by all implementations, filled when they pass their values
 * to registerValues; valueOf and values only reflect what was registered before the call.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of document versions keyed by name(), filled through registerValues.
 */
public interface DocumentVersion extends Serializable {

    /**
     * Shared across every implementation, so a name must be unique over all registered versions.
     */
    public static final Map<String, DocumentVersion> FROM_VALUE = new HashMap<String, DocumentVersion>();
    
    
    String name();

    BusinessTransactionFileFormat getFileFormat();

    String getMainVersionCode();
    
    String getCode();


    /**
     * Returns null for an unknown or unregistered name.
     */
    public static DocumentVersion valueOf(final String value) {
        return FROM_VALUE.get(value);
    }

    public static Collection<DocumentVersion> values() {
        // Live view of the map in no defined order, so later registrations appear in it.
        return FROM_VALUE.values();
    }

    public static <T extends DocumentVersion> void registerValues(final T[] values) {
        for( T value : values ) {
            // A name already present throws, but values earlier in the same array stay registered.
            // Example: registering [A, B] when B exists leaves A added.
            if (FROM_VALUE.get(value.name()) != null) {
                throw new InvalidConfigurationException("DocumentVersion {0} has been registered twice.", value);
            }
            FROM_VALUE.put(value.name(), value);
        }
    }

}
