package de.sollavex.pubx.commons.ediio.parser.interfaces;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

/**
 * Shared view of elements and components. MandatoryHolderDto supplies the presence accessors for
 * both DTOs.
 */
public interface Component {
    /**
     * Returns the value of this component.
     *
     * @return the value as a string
     */
    String getValue();

    /**
     * Returns the presence of this element.
     *
     * @return the {@link Presence} of this element.
     */
    Presence getMandatory();

    /**
     * Sets the presence of this element.
     *
     * @param mandatory The presence of this element.
     */
    void setMandatory(Presence mandatory);
}
