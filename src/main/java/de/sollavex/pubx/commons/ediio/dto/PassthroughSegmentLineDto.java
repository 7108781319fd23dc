/*
 * Holds one segment kept as raw text: its identifier and an ordered list of elements, each a list
 * of component strings.
 */
package de.sollavex.pubx.commons.ediio.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PassthroughSegmentLineDto {
  public static class PassthroughElement {
    @Getter
    private final List<String> components = new ArrayList<>();
  }
  /**
   * This list is final and has no setter, so callers add elements through the getter.
   */
  private final List<PassthroughElement> elements           = new ArrayList<>();
  private String                         segmentIdentifier;
}
