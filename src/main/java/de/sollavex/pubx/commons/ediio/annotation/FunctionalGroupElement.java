package de.sollavex.pubx.commons.ediio.annotation;

import de.sollavex.pubx.commons.ediio.annotation.enums.Position;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Used to specify the mandatory and position at a functional group.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FunctionalGroupElement {
    /**
     * Without arguments, the element counts as mandatory at position OTHER.
     */
    boolean mandatory() default true;
    Position position() default Position.OTHER;
}
