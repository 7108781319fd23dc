/*
 * Builds Flyway settings that point migrations at a postfixed folder. The constructor copies the
 * locations and out-of-order flag from existing properties, and getLocations rewrites each
 * location every time it is read.
 */
package de.sollavex.pubx.commons.spring.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.flyway.autoconfigure.FlywayProperties;

public class OtherSchemaProperties extends FlywayProperties {
    private String dbPostfix;
    public OtherSchemaProperties(final FlywayProperties properties, final String dbPostfix) {
        // Only locations and out-of-order are copied; every other setting keeps the
        // FlywayProperties default.
        setLocations(properties.getLocations());
        setOutOfOrder(properties.isOutOfOrder());
        this.dbPostfix = dbPostfix;
    }

    @Override
    public List<String> getLocations() {
        List<String> result = new ArrayList<>();

        // The stored list keeps the original values, so repeated calls never stack the postfix.
        List<String> locations = super.getLocations();
        for (String location : locations) {
            result.add(modifyLocation(location));
        }

        return result;
    }

    private String modifyLocation(final String location) {
        // Example: with dbPostfix "archive", classpath:db/migration becomes
        // classpath:db-archive/migration, and a location without classpath:db/ passes through
        // unchanged.
        return location.replace("classpath:db/", "classpath:db-" + dbPostfix + "/");
    }
}
