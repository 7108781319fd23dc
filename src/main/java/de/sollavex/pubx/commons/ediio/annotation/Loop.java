package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a loop.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Loop {

    /* Element class of the collection */
    Class<?> genericClassOfCollection();

    /**
     * Defaults to empty; only genericClassOfCollection has to be set.
     */
    String genericTypeRequestFieldIdentifier() default "";

    /**
     * Also empty unless set.
     */
    String useIteratorIndexAsSequenceValueForFieldWithId() default "";

    //Maximum amount of loop iterations.
    int maxOccurrence() default Integer.MAX_VALUE;

}
