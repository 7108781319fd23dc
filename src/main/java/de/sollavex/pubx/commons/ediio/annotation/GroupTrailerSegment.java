package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the last segment of a segment group.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupTrailerSegment {
}
