/*
 * Annotation kept at runtime, so reflection can read an element's required position and presence
 * and its optional name.
 */
package de.sollavex.pubx.commons.ediio.annotation;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Element {

    int position();

    Presence presence();

    //Optional name of the element.
    String name() default "";

}
