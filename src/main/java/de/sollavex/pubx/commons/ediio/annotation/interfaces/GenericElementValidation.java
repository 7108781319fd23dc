package de.sollavex.pubx.commons.ediio.annotation.interfaces;

import de.sollavex.pubx.commons.ediio.annotation.ElementValidation;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.SpecificationDeviation;
import de.sollavex.pubx.commons.ediio.impl.AbstractEnumParser;

import org.apache.commons.lang3.StringUtils;

public interface GenericElementValidation {
    /**
     * Wraps the annotation so it can be used through this interface. A null annotation gives null,
     * so callers must check the result. Every getter asks the annotation again on each call.
     */
    static GenericElementValidation fromAnnotation(final ElementValidation annotation) {
        if (annotation == null) {
            return null;
        }
        return new GenericElementValidation() {
            @Override
            public Length getLength() {
                return annotation.length();
            }

            @Override
            public int getNumeric() {
                return annotation.numeric();
            }

            @Override
            public int getFractionalDigits() {
                return annotation.fractionalDigits();
            }

            @Override
            public int getAlphaNumeric() {
                return annotation.alphaNumeric();
            }

            @Override
            public boolean isForceFillUp() {
                return annotation.forceFillUp();
            }

            @Override
            public String getFillUpCharacter() {
                return annotation.fillUpCharacter();
            }

            @Override
            public int getFillUpLength() {
                return annotation.fillUpLength();
            }

            @Override
            public String getDateFormat() {
                return annotation.dateFormat();
            }

            @Override
            public SpecificationDeviation getSpecificationDeviation() {
                return annotation.specificationDeviation();
            }

            @Override
            public Class getResilientClass() {
                return annotation.resilientClass();
            }

            @Override
            public boolean isTrimStringToNull() {
                return annotation.trimStringToNull();
            }

            @Override
            public boolean isEscapeControlCharacters() {
                return annotation.escapeControlCharacters();
            }

            @Override
            public boolean isFailOnSpecificationViolation() {
                return annotation.failOnSpecificationViolation();
            }

            @Override
            public Class<? extends AbstractEnumParser> getEnumMapper() {
                return annotation.enumMapper();
            }

            @Override
            public boolean isWithDot() {
                return annotation.withDot();
            }

        };
    }

    /**
     * Length max or fixed ( Tag{} ) length
     *
     * @return length
     */
    Length getLength();

    /**
     * numeric decimal positions.
     *
     * @return number
     */
    int getNumeric();

    /**
     * numeric fractional digits.
     *
     * @return number
     */
    int getFractionalDigits();

    /**
     * number of alphanumeric characters.
     *
     * @return number
     */
    int getAlphaNumeric();

    /**
     * empty space (blank)
     *
     * @return is ediIoParser in forced fill up mode
     */
    boolean isForceFillUp();

    /**
     * fill up character as String.
     *
     * @return fill up character
     */
    String getFillUpCharacter();

    /**
     * number characters for fill up.
     *
     * @return a number value for fill up
     */
    int getFillUpLength();

    /**
     * date format.
     *
     * @return date format
     */
    String getDateFormat();

    /**
     * whether the input may violate the specification in some way (e.g. missing brutto price with zero value)
     *
     * @return is EDI file field allowed to violate the specification
     */
    SpecificationDeviation getSpecificationDeviation();

    /**
     * any class thats implements exact class and needs to be parsed with a different parser
     *
     * @return class thats implements exact class
     */
    Class<Object> getResilientClass();

    boolean isTrimStringToNull();

    boolean isEscapeControlCharacters();

    boolean isFailOnSpecificationViolation();

    Class<? extends AbstractEnumParser> getEnumMapper();

    /**
     * Elements validation as formatted string.
     *
     * @return validation string
     */
    default String getErrorMessage() {
        // The label always reads ElementValidationDto, whatever the implementing class.
        // Specification deviation, resilient class, enum mapper and withDot are left out.
        return "ElementValidationDto{" +
                "length=" + getLength() +
                ", numeric=" + getNumeric() +
                ", fractionalDigits=" + getFractionalDigits() +
                ", alphaNumeric=" + getAlphaNumeric() +
                ", forceFillUp=" + isForceFillUp() +
                ", fillUpCharacter='" + getFillUpCharacter() + '\'' +
                ", fillUpLength=" + getFillUpLength() +
                ", dateFormat='" + getDateFormat() +
                ", trimStringToNull='" + isTrimStringToNull() +
                ", failOnSpecificationViolation='" + isFailOnSpecificationViolation() +
                ", escapeControlCharacters='" + isEscapeControlCharacters() +
                '\'' + '}';
    }

    /**
     * Lists only non-zero numbers and non-blank strings, each as "Name: 'value'; ". For example,
     * numeric 13 with fixed length gives "Numeric: '13'; Length: 'FIXED'; ". Length is always
     * listed because an enum name is never blank.
     */
    default String toDocumentationString() {
        StringBuilder sb = new StringBuilder();
        appendIfSet(sb, "Numeric", getNumeric());
        appendIfSet(sb, "FractionalDigits", getFractionalDigits());
        appendIfSet(sb, "AlphaNumeric", getAlphaNumeric());
        appendIfSet(sb, "DateFormat", getDateFormat());
        // A null length throws NullPointerException here.
        appendIfSet(sb, "Length", getLength().name());
        return sb.toString();
    }

    /**
     * Null or blank values are skipped. Each entry ends with "; ", so the result keeps a trailing
     * separator.
     */
    private void appendIfSet(final StringBuilder sb, final String fieldName, final String value) {
        if (StringUtils.isNotBlank(value)) {
            sb.append(fieldName).append(": '").append(value).append("'");
            sb.append("; ");
        }
    }

    /**
     * Zero counts as unset and never appears; negative values are still listed.
     */
    private void appendIfSet(final StringBuilder sb, final String fieldName, final int value) {
        if (value != 0) {
            appendIfSet(sb, fieldName, String.valueOf(value));
        }
    }

    /**
     * Refers whether to include a dot in the validation.
     *
     * @return false if not
     */
    boolean isWithDot();
}
