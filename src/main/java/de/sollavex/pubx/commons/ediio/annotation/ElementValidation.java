package de.sollavex.pubx.commons.ediio.annotation;

import de.sollavex.pubx.commons.ediio.annotation.dto.Undefined;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.SpecificationDeviation;
import de.sollavex.pubx.commons.ediio.impl.AbstractEnumParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describes validation rules and default behavior for the annotated element.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementValidation {
    //----- mandatory construct -----
    //Length of the element.
    Length length();

    //----- optional constructs for element generation and writing -----
    //Maximum amount of numeric digits of the value.
    int numeric() default 0;

    //Maximum amount of fractional digits of fixed point numbers.
    int fractionalDigits() default 0;

    //Maximum amount of alphanumeric characters of the value.
    int alphaNumeric() default 0;

    //Enables filling up the value with "fillUpCharacter".
    boolean forceFillUp() default false;

    //Character used for filling up, given as String.
    String fillUpCharacter() default "0";

    //Length to fill up to.
    int fillUpLength() default 0;

    //----- optional constructs for date formatting -----
    String dateFormat() default "";

    //----- optional constructs for handling of specification deviation -----
    SpecificationDeviation specificationDeviation() default SpecificationDeviation.DEFAULT;

    //----- optional constructs to activate resilient mode -----
    Class resilientClass() default Exception.class;

    //----- optional constructs for changing default behaviors -----
    boolean trimStringToNull() default true;

    /**
     * Defaults to true, like trimStringToNull. Every default declared here is repeated as a field
     * initializer in ElementValidationDto. Change both together, or annotated and Dto-built
     * validations will differ. The enumMapper default, Undefined.Mapper, parses the
     * single-constant Undefined enum.
     */
    boolean escapeControlCharacters() default true;

    //Fixed point numbers are written and read with a dot.
    boolean withDot() default false;

    //----- optional constructs for mappings -----
    Class<? extends AbstractEnumParser> enumMapper() default Undefined.Mapper.class;

    //----- optional constructs for optional rules -----
    boolean failOnSpecificationViolation() default false;

}
