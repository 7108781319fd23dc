/*
 * Runtime annotation carrying a segment's identifier and presence, which have no defaults, plus
 * two flags that default to true.
 */
package de.sollavex.pubx.commons.ediio.annotation;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the classes of message segments.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Segment {

    String identifier();

    Presence presence();

    boolean useSeparators() default true;

    boolean autoInit() default true;

}
