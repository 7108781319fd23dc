package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the target of a modular class mapping.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModularClassMappingTarget {
    /**
     * No default, so each target must name its fieldIdentifier.
     */
    String fieldIdentifier();
}
