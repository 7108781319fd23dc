/*
 * Contract for field constants: an XML tag name and a maximum length.
 */
package de.sollavex.pubx.ws.legacy.impl;

public interface LegacyXmlField {
  String getFieldName();
  int getMaxLength();
}
