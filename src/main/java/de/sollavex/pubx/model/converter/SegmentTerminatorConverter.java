/*
 * A JPA converter that writes a SegmentTerminator as its database name and reads it back through
 * SegmentTerminator.fromDbName. Null is written as null. Whenever fromDbName returns null, reading
 * falls back to DefaultSegmentTerminator.NOT_CHANGE instead of yielding null.
 */
package de.sollavex.pubx.model.converter;

import de.sollavex.pubx.model.dto.SegmentTerminator;
import de.sollavex.pubx.model.enums.DefaultSegmentTerminator;

import jakarta.persistence.AttributeConverter;

public class SegmentTerminatorConverter implements AttributeConverter<SegmentTerminator, String> {

    static {
        // Forces DefaultSegmentTerminator to be initialised when this converter class loads,
        // before any conversion runs.
        DefaultSegmentTerminator.values();
    }

    public SegmentTerminatorConverter() {
    }

    @Override
    public String convertToDatabaseColumn(final SegmentTerminator segmentTerminator) {
        if (segmentTerminator == null) {
            return null;
        }

        return segmentTerminator.getDbName();
    }

    @Override
    public SegmentTerminator convertToEntityAttribute(final String segmentTerminatorName) {
        final SegmentTerminator segmentTerminator = SegmentTerminator.fromDbName(segmentTerminatorName);

        if (segmentTerminator == null) {
            return DefaultSegmentTerminator.NOT_CHANGE;
        }

        return segmentTerminator;
    }

}
