package de.sollavex.commons.cache.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method which is annotated with this (which is a setter usually)
 * invalidates a cache.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheInvalidation {

    /**
     * Cache invalidation / Messaging Scope class.
     */
    Class invalidationScopeClass();

    /**
     * Cache invalidation / Messaging Scope Name, specify a more detailed
     * region like a method name e.g. "getKosten" for all caches invalidating
     * costs.
     */
    String invalidationScopeName();

}
