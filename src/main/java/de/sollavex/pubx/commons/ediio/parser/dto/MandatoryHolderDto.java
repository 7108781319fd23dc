package de.sollavex.pubx.commons.ediio.parser.dto;

import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

/**
 * A class that holds the {@link Presence} of an element, stored in {@link #mandatory}.
 */
public class MandatoryHolderDto {
    /**
     * Defaults to CONDITIONAL until setMandatory is called. The setter accepts null, and
     * getMandatory then returns null.
     */
    private Presence mandatory = Presence.CONDITIONAL;

    /**
     * Returns the value of the {@code mandatory} field.
     *
     * @return The presence of the element as defined by the {@link Presence} enumeration.
     */
    public Presence getMandatory() {
        return mandatory;
    }

    /**
     * This method sets the mandatory field of this object.
     *
     * @param mandatory the {@link Presence} enum value to be set as mandatory.
     */
    public void setMandatory(final Presence mandatory) {
        this.mandatory = mandatory;
    }
}
