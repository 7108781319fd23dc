/*
 * Converts single EDI element values between raw strings and typed Java values, choosing a
 * ValueParser from a static registry by target class. The static initializer fills the registry
 * with parsers for Integer, Long, Double, BigDecimal, String, Calendar, Object, Resilient,
 * ResilientFieldDescription and Enum. Each parser is steered by a GenericElementValidation (date
 * format, fractional digits, dot handling, length limits, enum mapper, resilientClass) and by the
 * EdiSyntax decimal mark. Resilient parsers look up their delegate at call time and keep parse
 * failures inside the wrapper instead of throwing. Date formatters are cached per thread and per
 * pattern, and the public helpers build ad-hoc validation DTOs for one-off integer and calendar
 * conversions.
 */
package de.sollavex.pubx.commons.ediio.writer;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.dto.Resilient;
import de.sollavex.pubx.commons.ediio.dto.ResilientFieldDescription;
import de.sollavex.pubx.commons.ediio.exception.DeserialiizationException;
import de.sollavex.pubx.commons.ediio.exception.SerialiizationException;
import de.sollavex.pubx.commons.ediio.impl.AbstractEnumParser;
import de.sollavex.pubx.commons.ediio.impl.EdiIoUtils;
import de.sollavex.pubx.commons.ediio.interfaces.Deserializer;
import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;
import de.sollavex.pubx.commons.ediio.interfaces.Serializer;
import de.sollavex.pubx.commons.ediio.interfaces.ValueParser;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;
import de.sollavex.pubx.commons.enums.Level;
import de.sollavex.pubx.commons.util.ParseUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class EdiIoValueMapper {

    /**
     * SimpleDateFormat instances are not synchronized, so each thread keeps its own map from
     * pattern to formatter; this lets a formatter be reused for a pattern without being shared
     * between threads.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> threadLocalSimpleDateFormats = ThreadLocal
            .withInitial(HashMap::new);
    /**
     * The key is the exact class, except that every enum type shares the Enum.class key through
     * getBaseClass; looking up a class with no entry yields null, which callers must handle.
     */
    private static final Map<Class<?>, ValueParser<?>> elementDeserializers = new HashMap<>();

    static {
        // Runs once at class load, so the lookup methods see the built-in parsers before any
        // caller can use them.
        registerElementDeserializers();
    }

    /**
     * Each call puts a distinct key, and the Resilient parsers resolve their delegate only when
     * they are invoked, so the order of these registrations does not affect the result.
     */
    private static void registerElementDeserializers() {
        registerIntegerElementDeserializer();
        registerLongElementDeserializer();
        registerDoubleElementDeserializer();
        registerBigDecimalElementDeserializer();
        registerStringElementDeserializer();
        registerCalendarElementDeserializer();
        registerObjectElementDeserializer();
        registerResilientElementDeserializer(Resilient.class, Resilient::new);
        registerResilientElementDeserializer(
                ResilientFieldDescription.class,
                ResilientFieldDescription::new);
        registerEnumElementDeserializer();
    }

    /**
     * Returns null for a type without a registered parser; an enum class resolves to the single
     * shared enum parser.
     */
    public static Deserializer<?> getElementDeserializer(final Class<?> clazz) {
        return elementDeserializers.get(getBaseClass(clazz));
    }

    /**
     * The cast is unchecked, so correctness depends on each entry having been registered under the
     * class it actually converts.
     */
    public static <T> Serializer<T> getElementSerializer(final Class<T> clazz) {
        return (Serializer<T>) elementDeserializers.get(getBaseClass(clazz));
    }

    /**
     * An enum class such as RoundingMode maps to Enum.class, while any other class, for example
     * Integer.class, is returned unchanged.
     */
    private static <T> Class getBaseClass(final Class<T> clazz) {
        Class serializerClass;
        if (clazz.isEnum()) {
            serializerClass = Enum.class;
        }
        else {
            serializerClass = clazz;
        }
        return serializerClass;
    }

    /**
     * A formatter is created lazily the first time a thread asks for a pattern, fixed to English
     * and UTC so results do not depend on the JVM default locale or time zone; the cached instance
     * is mutable and must not be reconfigured by callers.
     */
    private static SimpleDateFormat getSimpleDateFormat(final String format) {
        SimpleDateFormat sdf = threadLocalSimpleDateFormats.get().get(format);
        if (sdf == null) {
            sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            threadLocalSimpleDateFormats.get().put(format, sdf);
        }
        return sdf;
    }

    /**
     * Uses Map.put, so registering a class a second time replaces the earlier parser for it.
     */
    protected static <T> void addElementDeserializer(
            final Class<T> clazz, final ValueParser<T> mappingFunction) {
        elementDeserializers.put(clazz, mappingFunction);
    }

    private static void registerEnumElementDeserializer() {
        addElementDeserializer(Enum.class, new ValueParser<>() {
            @Override
            public Enum deserialize(
                    final String rawStringValue,
                    final GenericElementValidation elementValidationAnnotation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler) throws DeserialiizationException {
                // A new enum mapper is instantiated from the annotation's enumMapper class on
                // every call, so enum parsing needs a non-null annotation that names a mapper.
                AbstractEnumParser o = EdiIoUtils.createInstanceOfClass(elementValidationAnnotation.getEnumMapper());
                return o.stringToEnum(rawStringValue, true);

            }

            @Override
            public String serialize(
                    final Enum value,
                    final GenericElementValidation elementValidationAnnotation, final EdiSyntax syntax) {
                AbstractEnumParser o = EdiIoUtils.createInstanceOfClass(elementValidationAnnotation.getEnumMapper());
                return o.enumToString(value);
            }
        });
    }

    /**
     * The supplier supplies a fresh wrapper per deserialization, so a ResilientFieldDescription
     * field gets that subtype back rather than a plain Resilient.
     */
    private static <T extends Resilient> void registerResilientElementDeserializer(
            final Class<T> clazz,
            final Supplier<T> constructor) {
        addElementDeserializer(clazz, new ValueParser<>() {
            // Always throws, so the callers below never go on to use a null delegate.
            private void throwMissingSerializerException(final Class<?> clazz) {
                throw new InvalidConfigurationException(
                        "Failed to find serializer for class '{}'",
                        new Serializable[]{clazz.getName()});
            }

            private void checkTargetClass(
                    final Class<Object> targetClass,
                    final Object rawValue,
                    final GenericElementValidation elementValidationAnnotation) {
                // The log text treats Exception.class as meaning that no resilientClass was
                // configured; it only logs, and the lookup then proceeds with that class as the
                // key.
                if (targetClass.equals(Exception.class)) {
                    log.error(
                            ("The use of Resilient<?> requires a 'resilientClass' annotation." +
                                    " Mapping field with value '{}' and validation: '{}' has failed."),
                            rawValue,
                            elementValidationAnnotation);
                }
            }

            @Override
            public String serialize(
                    final T value,
                    final GenericElementValidation elementValidationAnnotation, final EdiSyntax syntax)
                    throws SerialiizationException {

                // Without an annotation the target is Object.class, whose parser accepts only
                // null; a non-null parsed value then makes its function throw
                // InvalidConfigurationException, which basicDeserializer wraps in
                // SerialiizationException.
                Class<Object> targetClass = elementValidationAnnotation == null
                        ? Object.class
                        : elementValidationAnnotation.getResilientClass();
                checkTargetClass(targetClass, value, elementValidationAnnotation);
                Serializer<Object> serializer = getElementSerializer(targetClass);

                // A missing delegate is tolerated only when there is no value to write.
                if (serializer == null) {
                    if (value == null) {
                        return null;
                    }
                    throwMissingSerializerException(targetClass);
                }

                Object parsedValue = value == null ? null : value.getParsedValue();
                // When parsing had failed, the original raw text is written back unchanged, so
                // invalid input survives a read and write round trip.
                if (parsedValue == null && value != null && value.getParsingException() != null) {
                    return value.getRawValue();
                }

                return serializer.serialize(parsedValue, elementValidationAnnotation, syntax);
            }

            @Override
            public T deserialize(
                    final String rawStringValue,
                    final GenericElementValidation elementValidationAnnotation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler) {
                // Unlike serialize, there is no null check here, so this path needs an annotation.
                Class targetClass = elementValidationAnnotation.getResilientClass();
                checkTargetClass(targetClass, rawStringValue, elementValidationAnnotation);
                Deserializer<?> deserializer = getElementDeserializer(targetClass);
                if (deserializer == null) {
                    throwMissingSerializerException(targetClass);
                }

                // Only DeserialiizationException is captured into the wrapper; other runtime
                // exceptions, such as the InvalidConfigurationException for a blank date format,
                // still propagate to the caller.
                DeserialiizationException exception = null;
                Object value = null;
                try {
                    value = deserializer
                            .deserialize(rawStringValue, elementValidationAnnotation, syntax, errorHandler);
                } catch (DeserialiizationException e) {
                    exception = e;
                }

                // The wrapper always keeps the raw text, even on success; a null parsed value
                // together with a set exception marks a failed parse.
                T result = constructor.get();

                result.setRawValue(rawStringValue);
                result.setParsedValue(value);
                result.setParsingException(exception);

                return result;
            }
        });
    }


    private static void registerCalendarElementDeserializer() {
        addElementDeserializer(Calendar.class, new ValueParser<>() {
            @Override
            public Calendar deserialize(
                    final String rawStringValue,
                    final GenericElementValidation validation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler) throws DeserialiizationException {
                // Blank input returns null before the format is checked, so a missing date format
                // is reported only for non-blank values.
                if (StringUtils.isBlank(rawStringValue)) {
                    return null;
                }
                String format = validation.getDateFormat();
                if (StringUtils.isBlank(format)) {
                    throw new InvalidConfigurationException("Calendar format can not be blank");
                }
                // The calendar is switched to UTC so that its fields match the UTC formatter that
                // produces the Date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat sdf = getSimpleDateFormat(format);
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range fields roll over
                    // instead of failing, and parse(String) ignores text after the last matched
                    // pattern field.
                    calendar.setTime(sdf.parse(rawStringValue));
                    return calendar;
                } catch (ParseException e) {
                    String msg = "Date does not match expected format: '%s'. Value: '%s'"
                            .formatted(format, rawStringValue);
                    // A handler, when given, records the mismatch with the DATE_FORMAT_UNKNOWN
                    // code; otherwise the warning goes to the class logger.
                    if (errorHandler != null) {
                        errorHandler.log(Level.WARN, msg, "DATE_FORMAT_UNKNOWN");
                    } else {
                        log.warn(msg);
                    }
                    // Fall back to generic date parsing when the configured format does not match
                    return ParseUtil.parseDate(rawStringValue);
                }
            }

            @Override
            public String serialize(
                    final Calendar value,
                    final GenericElementValidation validation, final EdiSyntax syntax) {
                // The format is checked before the null test, so a blank format throws even for a
                // null value, unlike in deserialize.
                String format = validation.getDateFormat();
                if (StringUtils.isBlank(format)) {
                    throw new InvalidConfigurationException("Calendar format can not be blank");
                }
                if (value == null) {
                    return null;
                }
                return getSimpleDateFormat(format).format(value.getTime());
            }
        });
    }

    private static void registerObjectElementDeserializer() {
        // Accepts only the absence of a value in both directions. Because basicDeserializer has
        // already turned blank input into null, any non-blank raw text reaches the first function
        // and ends as a DeserialiizationException.
        addElementDeserializer(Object.class, basicDeserializer(
                                x -> {
                                    if (x != null) {
                                        throw new InvalidConfigurationException("unexpected value '{}'",
                                                new Serializable[]{x});
                                    }
                                    return null;
                                }, x -> {
                                    if (x != null) {
                                        throw new InvalidConfigurationException("unexpected value '{}'",
                                                new Serializable[]{x.toString()});
                                    }
                                    return null;
                                }, true, null));
    }

    private static void registerIntegerElementDeserializer() {
        // Strings are trimmed and blank input gives null; writing uses plain toString.
        addElementDeserializer(Integer.class, basicDeserializer(
                                EdiIoValueMapper::stringToInteger, Object::toString, true, null));
    }

    /**
     * Parsing through BigDecimal accepts decimal and exponent forms: "12.9" becomes 12 (truncated
     * toward zero) and "1E3" becomes 1000. Values beyond the int range keep only their low 32
     * bits, so "2147483648" becomes -2147483648.
     */
    private static Integer stringToInteger(final String integerValue) {
        return new BigDecimal(integerValue).toBigInteger().intValue();
    }

    private static void registerLongElementDeserializer() {
        addElementDeserializer(Long.class, basicDeserializer(
                                EdiIoValueMapper::stringToLong, Object::toString, true, null));
    }

    private static Long stringToLong(final String longValue) {
        // Same conversion as the integer case, truncating fractions and keeping the low 64 bits of
        // out-of-range values.
        return new BigDecimal(longValue).toBigInteger().longValue();
    }

    /**
     * Strings are not trimmed, so surrounding spaces are preserved and only null or "" maps to
     * null; the length limit is applied both when reading and when writing.
     */
    protected static void registerStringElementDeserializer() {
        addElementDeserializer(
                String.class,
                basicDeserializer(
                        x -> x,
                        x -> x,
                        false,
                        EdiIoValueMapper::limitLengthToAlphanumericLimitForVariableFields));
    }

    /**
     * Cuts a value only for VARIABLE-length elements that have a positive alphaNumeric limit. With
     * a limit of 5, "ABCDEFG" logs a CHARACTER_LIMIT warning and yields "ABCDE", while
     * fixed-length values pass through untouched. On serialize the handler is null, so the warning
     * goes to the logger.
     */
    private static String limitLengthToAlphanumericLimitForVariableFields(
            final String value,
            final GenericElementValidation validation,
            final ParsingErrorHandler errorHandler) {
        if (value == null) {
            return null;
        }
        int alphaNumeric = validation.getAlphaNumeric();
        if (Length.VARIABLE.equals(validation.getLength()) && alphaNumeric > 0) {
            if (value.length() > alphaNumeric) {
                String message =
                        ("String is longer than allowed limit of '%d' alphaNumeric characters!" +
                                " It will be cut after maximum length. value: '%s'")
                                .formatted(alphaNumeric, value);
                if (errorHandler != null) {
                    errorHandler.log(Level.WARN, message, "CHARACTER_LIMIT");
                } else {
                    log.warn(message + " Validation: " + validation.getErrorMessage());
                }
            }
            return StringUtils.left(value, alphaNumeric);
        }
        return value;
    }

    private static void registerBigDecimalElementDeserializer() {
        addElementDeserializer(BigDecimal.class, getBigDecimalDeserializer());
    }

    private static void registerDoubleElementDeserializer() {
        addElementDeserializer(Double.class, new ValueParser<>() {
            @Override
            public Double deserialize(
                    final String rawStringValue,
                    final GenericElementValidation validation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler) throws DeserialiizationException {
                // Doubles reuse the BigDecimal rules, so fractionalDigits and withDot apply to
                // them in the same way.
                BigDecimal bigDecimal = getBigDecimalDeserializer()
                        .deserialize(rawStringValue, validation, syntax, errorHandler);
                if (bigDecimal == null) {
                    return null;
                }
                return bigDecimal.doubleValue();
            }

            @Override
            public String serialize(
                    final Double value,
                    final GenericElementValidation validation, final EdiSyntax syntax)
                    throws SerialiizationException {
                if (value == null) {
                    return null;
                }
                // BigDecimal.valueOf goes through Double.toString, so 0.1 is formatted as 0.1
                // rather than as its exact binary expansion.
                return getBigDecimalDeserializer().serialize(BigDecimal.valueOf(value), validation, syntax);
            }
        });
    }

    /**
     * Returns a new, stateless instance on each call; the BigDecimal and Double entries each use
     * their own instance.
     */
    private static ValueParser<BigDecimal> getBigDecimalDeserializer() {
        return new ValueParser<>() {
            @Override
            public BigDecimal deserialize(
                    final String rawStringValue,
                    final GenericElementValidation validation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler) throws DeserialiizationException {
                if (StringUtils.isBlank(rawStringValue)) {
                    return null;
                }
                // With withDot, the syntax decimal mark and then any comma are both turned into
                // '.'; with mark ',' the input "12,50" becomes 12.50.
                if (validation.isWithDot()) {
                    try {
                        return new BigDecimal(
                                rawStringValue
                                        .replace(syntax.getDecimalMark(), ".")
                                        .replace(",", "."));
                    } catch (NumberFormatException e) {
                        throw new DeserialiizationException(rawStringValue, validation, "", e);
                    }
                } else {
                    // Without a dot, the last fractionalDigits characters are the fraction. With 2
                    // digits, "1234" becomes "12.34"; "5" is padded to "05", the split index is
                    // max(0, 1 - 2) = 0, and the result becomes ".05" and then "0.05".
                    int decimalPlaces = validation.getFractionalDigits();
                    if (decimalPlaces > 0) {
                        StringBuilder sb = new StringBuilder(rawStringValue);
                        while (sb.length() < decimalPlaces) {
                            sb.insert(0, "0");
                        }
                        int indexOfDecimalPoint = Math.max(0, rawStringValue.length() - decimalPlaces);
                        // The split index is computed from the unpadded length; input that already
                        // contains '.' gets no second separator.
                        if (!rawStringValue.contains(".")) {
                            sb.insert(indexOfDecimalPoint, ".");
                        }
                        if (indexOfDecimalPoint == 0) {
                            sb.insert(0, "0");
                        }
                        final String normalizedStringValue = sb.toString();
                        try {
                            // Untrimmed or non-numeric text fails here and is reported through the
                            // handler with NOT_A_NUMBER, giving null instead of an exception.
                            return new BigDecimal(normalizedStringValue);
                        } catch (NumberFormatException e) {
                            errorHandler.log(
                                    Level.WARN,
                                    "Failed to parse number '" + normalizedStringValue + "' " + e.getMessage(),
                                    e,
                                    "NOT_A_NUMBER");
                            return null;
                        }
                    } else {
                        // A BigDecimal with implied decimals needs fractionalDigits > 0, so zero
                        // is rejected as a configuration error for non-blank input.
                        throw new InvalidConfigurationException(
                                "Replace type with Long or Integer or set fractionalDigits > 0");
                    }
                }
            }

            @Override
            public String serialize(
                    final BigDecimal value,
                    final GenericElementValidation validation, final EdiSyntax syntax) {

                if (value == null) {
                    return null;
                }

                DecimalFormat df = new DecimalFormat();
                df.setRoundingMode(RoundingMode.HALF_UP);
                // Setting the minimum and maximum to the same value gives exactly fractionalDigits
                // decimals, rounded HALF_UP; with 2 digits, 12.345 is formatted as "12.35" and 3
                // as "3.00".
                df.setMaximumFractionDigits(validation.getFractionalDigits());

                df.setMinimumFractionDigits(validation.getFractionalDigits());

                // English symbols replace the default-locale ones, so the separator is '.' unless
                // the syntax mark overrides it; only the mark's first character is used.
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                if (validation.isWithDot() && StringUtils.isNotBlank(syntax.getDecimalMark())) {
                    char decimalSeparator = syntax.getDecimalMark().charAt(0);
                    otherSymbols.setDecimalSeparator(decimalSeparator);
                }

                // Grouping is disabled so that no thousands separators appear in EDI output.
                df.setGroupingUsed(false);
                df.setDecimalFormatSymbols(otherSymbols);
                if (validation.isWithDot()) {
                    return df.format(value);
                } else {
                    // Implied-decimal output drops the separator: with 2 digits, 12.345 becomes
                    // "12.35" and then "1235".
                    return df.format(value)
                            .replace(syntax.getDecimalMark(), "")
                            .replace(".", "");
                }
            }
        };
    }

    /**
     * Builds a parser from two plain functions. Reading maps null, "" and, when trim is set, blank
     * input to null, then trims, normalizes and converts, wrapping any RuntimeException with the
     * raw input. Writing maps null to null and runs the normalizer with a null handler.
     */
    private static <T> ValueParser<T> basicDeserializer(
            final Function<String, T> deserializer,
            final Function<T, String> serializer,
            final boolean trim,
            final Normalizer normalizer) {
        return new ValueParser<>() {
            @Override
            public T deserialize(
                    final String rawStringValue,
                    final GenericElementValidation validation,
                    final EdiSyntax syntax,
                    final ParsingErrorHandler errorHandler)
                    throws DeserialiizationException {
                if (rawStringValue == null ||
                        "".equals(rawStringValue) ||
                        (trim && StringUtils.isBlank(rawStringValue))) {
                    return null;
                }
                String trimmed = trim ? StringUtils.trimToEmpty(rawStringValue) : rawStringValue;
                try {
                    if (normalizer != null) {
                        trimmed = normalizer.apply(trimmed, validation, errorHandler);
                    }
                    return deserializer.apply(trimmed);
                } catch (RuntimeException e) {
                    throw new DeserialiizationException(rawStringValue, validation, "", e);
                }
            }

            @Override
            public String serialize(
                    final T value,
                    final GenericElementValidation validation, final EdiSyntax syntax)
                    throws SerialiizationException {
                if (value == null) {
                    return null;
                }
                try {
                    String result = serializer.apply(value);
                    if (normalizer != null) {
                        result = normalizer.apply(result, validation, null);
                    }
                    return result;
                } catch (RuntimeException e) {
                    throw new SerialiizationException(value, e);
                }
            }
        };
    }

    /**
     * Builds a validation that sets only resilientClass to Integer and passes no syntax or
     * handler. Parse failures stay inside the returned wrapper, and null input yields a wrapper
     * with no parsed value and no exception.
     */
    public static Resilient<Integer> parseResilientInteger(final String value) {
        Deserializer<?> elementDeserializer = getElementDeserializer(Resilient.class);
        de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto elementValidationAnnotation =
                new de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto();
        elementValidationAnnotation.setResilientClass(Integer.class);
        try {
            return (Resilient<Integer>)
                    elementDeserializer.deserialize(value, elementValidationAnnotation, null, null);
        } catch (DeserialiizationException e) {
            log.error("Can't parse '{}' to int", value, e);
        }
        return null;
    }

    /**
     * The validation declares a fixed length equal to the pattern length. Blank input returns
     * null, and the Calendar parser runs with no handler, so a format mismatch logs a warning and
     * falls back to ParseUtil.parseDate.
     */
    public static Resilient<Calendar> getResilientCalendarFrom(
            final String stringDate, final String dateFormat) {
        ElementValidationDto elementValidationDto = new ElementValidationDto();
        elementValidationDto.setDateFormat(dateFormat);
        elementValidationDto.setNumeric(dateFormat.length());
        elementValidationDto.setLength(Length.FIXED);
        if (StringUtils.isNotBlank(stringDate)) {
            return Resilient.from(
                    stringDate,
                    rawValue -> (Calendar) getElementDeserializer(Calendar.class)
                            .deserialize(rawValue, elementValidationDto, null, null));
        }
        return null;
    }

    /**
     * Prefers reformatting the parsed calendar with the given pattern, falls back to the raw text
     * when parsing had failed, and returns null when neither is present.
     */
    public static String getFormatedCalendarFrom(
            final Resilient<Calendar> calendar, final String dateFormat) {
        if (calendar != null && calendar.getParsedValue() != null) {
            return getFormatedCalendarFrom(calendar.getParsedValue(), dateFormat);
        } else if (calendar != null && calendar.getRawValue() != null) {
            return calendar.getRawValue();
        }
        return null;
    }

    /**
     * A null calendar gives null, while a blank pattern throws InvalidConfigurationException
     * directly from the Calendar serializer; the syntax argument is null because date formatting
     * does not use it.
     */
    public static String getFormatedCalendarFrom(final Calendar calendar, final String dateFormat) {
        ElementValidationDto elementValidationDto = new ElementValidationDto();
        elementValidationDto.setDateFormat(dateFormat);
        try {
            return getElementSerializer(Calendar.class).serialize(calendar, elementValidationDto, null);
        } catch (SerialiizationException e) {
            throw new InvalidConfigurationException("Calendar can't be serialized", e);
        }
    }

    /**
     * Hook applied after trimming when reading and after conversion when writing; it may change
     * the value, and the handler it receives can be null.
     */
    @FunctionalInterface
    private interface Normalizer {
        String apply(
                final String value,
                final GenericElementValidation validation,
                final ParsingErrorHandler errorHandler);
    }

}
