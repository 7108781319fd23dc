package de.sollavex.pubx.commons.ediio.parser.dto;

import de.sollavex.pubx.commons.ediio.parser.interfaces.Component;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A class that represents a single component of an element.
 * Holds the value of the component and whether control characters in it are to be escaped.
 */
@Getter
@AllArgsConstructor
public class ComponentDto extends MandatoryHolderDto implements Component {
    private final String value;
    /**
     * Not final, but no setter is generated, so it is fixed once the all-args constructor sets it.
     */
    private boolean escapeControlCharacters;
}
