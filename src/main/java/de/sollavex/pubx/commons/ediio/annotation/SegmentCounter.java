/*
 * Runtime marker for a segment counter with two reset flags, both false unless set.
 */
package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a segment counter.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SegmentCounter {
    boolean resetBefore() default false;
    boolean resetAfter() default false;
}
