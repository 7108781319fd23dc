/*
 * Runtime annotation for a segment group; its only member, presence, has no default and must be
 * given.
 */
package de.sollavex.pubx.commons.ediio.annotation;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a segment group.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SegmentGroup {

    Presence presence();

}
