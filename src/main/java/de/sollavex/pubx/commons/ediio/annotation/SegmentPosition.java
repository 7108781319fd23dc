package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Position of a segment within its segment group.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SegmentPosition {

    /**
     * Only a constant: positionInGroup has no default and must be given.
     */
    int DEFAULT_VALUE = 50;

    int positionInGroup();

}
