package de.sollavex.commons.spring.concurrency;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method to be executed asynchronously as soon
 * as the current Transaction has been committed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AsyncAfterCommit {
}
