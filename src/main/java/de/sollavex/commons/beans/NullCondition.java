/*
 * Decides which values count as null; EntityBeanUtils then sets the destination property to null.
 */
package de.sollavex.commons.beans;

public interface NullCondition {
  boolean representsNull(Object value);
}
