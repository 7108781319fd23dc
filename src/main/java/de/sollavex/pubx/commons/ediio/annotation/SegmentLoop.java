package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks segment class as part of a Loop.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SegmentLoop {

}
