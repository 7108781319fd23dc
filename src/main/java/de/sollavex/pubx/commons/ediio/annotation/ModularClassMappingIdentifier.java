package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Used on the field whose value selects the appropriate mapping class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModularClassMappingIdentifier {
    /**
     * No default, so each use must name its targetField.
     */
    String targetField();
}
