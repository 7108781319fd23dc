package de.sollavex.pubx.commons.ediio.parser.dto;

import de.sollavex.pubx.commons.ediio.parser.interfaces.Component;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * The {@code ElementDto} class represents a data transfer object that holds a list of {@link ComponentDto} objects.
 * Each {@link ComponentDto} object corresponds to a single component of an element.
 * In addition to a list of {@link ComponentDto} objects, this class also holds the payload that represents
 * the actual data of this element.
 *
 * @see ComponentDto
 */
@Getter
@Setter
@AllArgsConstructor
public class ElementDto extends MandatoryHolderDto implements Component {
    /**
     * No setter is generated for this final list. The no-arg constructor gives an empty one, and
     * the all-args constructor (componentDtos, payload) stores the given list.
     */
    private final List<ComponentDto> componentDtos;
    private String payload;

    /**
     * Default constructor for the ElementDto class.
     * It initializes the componentDtos list with an empty ArrayList object.
     */
    public ElementDto() {
        this.componentDtos = new ArrayList<>();
    }

    /**
     * Returns the value of the first component.
     *
     * @return the value of the first component, or {@code null} if there are no components.
     */
    @Override
    public String getValue() {
        // Returns null both for an empty list and when the first component's value is null. Later
        // components are ignored.
        String result = null;
        if (!getComponentDtos().isEmpty()) {
            result = getComponentDtos().get(0).getValue();
        }
        return result;
    }
}
