package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the annotated element holds a generic type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GenericTypeRequest {

    /**
     * No default, so each annotated element must give an identifier.
     */
    String identifier();

}
