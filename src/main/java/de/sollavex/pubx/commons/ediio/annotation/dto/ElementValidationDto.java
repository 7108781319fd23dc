/*
 * Mutable bean holding one value for each ElementValidation setting and implementing
 * GenericElementValidation; Lombok generates a getter and setter for every field. Each initializer
 * copies the annotation's default, except length.
 */
package de.sollavex.pubx.commons.ediio.annotation.dto;

import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.SpecificationDeviation;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.impl.AbstractEnumParser;

import lombok.Getter;
import lombok.Setter;

/**
 * Simple Dto of all parameters of the ElementValidation annotation, with the annotation's defaults.
 */
@Getter
@Setter
public class ElementValidationDto implements GenericElementValidation {
    /**
     * ElementValidation declares length without a default; a new instance starts it at VARIABLE
     * instead.
     */
    private Length length = Length.VARIABLE;
    private int numeric = 0;
    private int fractionalDigits = 0;
    private int alphaNumeric = 0;
    private boolean forceFillUp = false;
    private String fillUpCharacter = "0";
    private int fillUpLength = 0;
    private String dateFormat = "";
    private SpecificationDeviation specificationDeviation = SpecificationDeviation.DEFAULT;
    private Class resilientClass = Exception.class;
    private boolean trimStringToNull = true;
    private boolean escapeControlCharacters = true;
    private boolean withDot = false;
    private Class<? extends AbstractEnumParser> enumMapper = Undefined.Mapper.class;
    private boolean failOnSpecificationViolation = false;

}
