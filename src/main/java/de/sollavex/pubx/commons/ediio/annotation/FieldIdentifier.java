package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the identifier of the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldIdentifier {

    /**
     * No default, so every use of this annotation must supply a name.
     */
    String name();

}
