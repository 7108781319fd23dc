package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a segment that is passed through unchanged.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PasstroughSegment {
}
