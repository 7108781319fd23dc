package de.sollavex.pubx.commons.ediio.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a group of sequences keyed by an identifier field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SequenceGroup {

	/**
	 * Both attributes are required, and neither has a default.
	 */
	String identifierFieldName();

	Class<?> genericTypeOfMapValue();

}
