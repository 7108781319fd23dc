package de.sollavex.pubx.model.enums;

/**
 * Defines how a passthrough value is handled when read or written
 */
public enum PassThroughHandling {
  /**
   * Default for read: the direct passthrough-value is stored in the result
   * Default for write: when present in the source object, the passthrough-value is put into the source object as passthrough. When not present, the result is determined
   * by the Writer by regular means.
   */
  AVOID_CHANGE,
  /**
   * Default for read: the direct passthrough-value is not used; instead the default-value setup in the Mapping
   * is put into the result after mapping.
   */
  USE_SYSTEM_DEFAULT,
  /**
   * When read: this only has an effect when a passthrough-value is configured on the source object,
   * forcing the read-process to ignore any existing passthrough value in favor of the default
   * When write: the default value will always be used even if the object contains an instruction to retain a different value
   */
  FORCE_CONFIGURED;
}
