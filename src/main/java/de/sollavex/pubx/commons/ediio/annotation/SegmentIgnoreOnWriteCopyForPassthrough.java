package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a segment to be ignored when copying for passthrough on write.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SegmentIgnoreOnWriteCopyForPassthrough {
}
