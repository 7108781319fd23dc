/*
 * Looks up segment terminators in two shared static maps, one keyed by the terminator value and
 * one by its database name. A lookup that misses creates a CustomSegmentTerminator and registers
 * it, so later calls with the same key return the same object. The two converter methods translate
 * between value and database name and return the input unchanged when nothing matches.
 */
package de.sollavex.pubx.model.dto;

import de.sollavex.pubx.model.enums.DefaultSegmentTerminator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public interface SegmentTerminator extends Serializable {

    /**
     * Shared by all implementations; an entry registered later under the same key replaces the
     * earlier one.
     */
    Map<String, SegmentTerminator> FROM_VALUE = new HashMap<>();

    Map<String, SegmentTerminator> FROM_DB_NAME = new HashMap<>();

    String getDbName();

    String getValue();

    static void registerValues(final SegmentTerminator[] segmentTerminators) {
        for (SegmentTerminator segmentTerminator : segmentTerminators) {
            registerValue(segmentTerminator);
        }
    }

    static void registerValue(final SegmentTerminator segmentTerminator) {
        registerByValue(segmentTerminator, segmentTerminator.getValue());
        registerByDbName(segmentTerminator, segmentTerminator.getDbName());
    }

    static void registerByDbName(final SegmentTerminator segmentTerminator, final String dbName) {
        FROM_DB_NAME.put(dbName, segmentTerminator);
    }

    static void registerByValue(final SegmentTerminator segmentTerminator, final String value) {
        FROM_VALUE.put(value, segmentTerminator);
    }

    static SegmentTerminator fromValue(final String value) {

        SegmentTerminator result = FROM_VALUE.get(value);

        // A null value is never turned into a custom terminator, so fromValue(null) returns
        // whatever the map holds for the null key, normally null.
        if (result == null && value != null) {
            result = CustomSegmentTerminator.fromValue(value);

            registerValue(result);
        }

        return result;
    }

    static SegmentTerminator fromDbName(final String dbName) {
        SegmentTerminator result = FROM_DB_NAME.get(dbName);

        // Null or blank names are not turned into custom terminators; the map lookup result is
        // returned, which is null unless that exact key was registered.
        if (result == null && StringUtils.isNotBlank(dbName)) {
            result = CustomSegmentTerminator.fromDbName(dbName);

            registerValue(result);
        }

        return result;
    }

    static String getDbValueFromValue(final String value) {

        SegmentTerminator segmentTerminatorFromValue = fromValue(value);

        String result;

        // The NOT_CHANGE default is treated like no match: the input value is returned instead of
        // its database name.
        if (segmentTerminatorFromValue != null && segmentTerminatorFromValue != DefaultSegmentTerminator.NOT_CHANGE) {
            result = segmentTerminatorFromValue.getDbName();
        } else {
            result = value;
        }

        return result;
    }

    static String getValueFromDbName(final String dbValue) {

        SegmentTerminator segmentTerminatorFromDbValue = fromDbName(dbValue);

        String result;
        if (segmentTerminatorFromDbValue != null) {
            result = segmentTerminatorFromDbValue.getValue();
        } else {
            result = dbValue;
        }

        return result;
    }
}
