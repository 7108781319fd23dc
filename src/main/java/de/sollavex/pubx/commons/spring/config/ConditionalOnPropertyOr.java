/*
 * Declares an annotation for classes and bean methods that makes them conditional.
 * OnPropertyOrCondition decides the outcome from the property conditions listed in value.
 */
package de.sollavex.pubx.commons.spring.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.OnPropertyOrCondition;
import org.springframework.context.annotation.Conditional;

@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Conditional(OnPropertyOrCondition.class)
public @interface ConditionalOnPropertyOr {

  // Each entry is a full ConditionalOnProperty declaration; RUNTIME retention keeps the array
  // readable when the condition runs.
  ConditionalOnProperty[] value();
}
