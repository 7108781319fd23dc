/*
 * Static reflection helpers for filling EDI objects. They walk line indexes outside group ranges,
 * read and write fields and collection fields with forced access, and resolve the concrete class
 * and validation of a field. For generic fields, that class and validation come from a sibling
 * field marked with FieldIdentifier. Other helpers find the single field or annotation of a kind
 * and split or unescape delimited strings that use an escape character. Reflection failures are
 * turned into InvalidConfigurationException.
 */
package de.sollavex.pubx.commons.ediio.impl;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.ediio.annotation.ElementValidation;
import de.sollavex.pubx.commons.ediio.annotation.FieldIdentifier;
import de.sollavex.pubx.commons.ediio.annotation.GenericTypeRequest;
import de.sollavex.pubx.commons.ediio.annotation.Loop;
import de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto;
import de.sollavex.pubx.commons.ediio.annotation.dto.Undefined;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.FieldDescription;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.dto.Resilient;
import de.sollavex.pubx.commons.ediio.dto.ResilientFieldDescription;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;
import de.sollavex.pubx.commons.ediio.parser.dto.RangeDto;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EdiIoUtils
{

    public static final String CLASS_PATH_DELIMITER = ".";
    private static final Logger LOGGER = LoggerFactory.getLogger(EdiIoUtils.class);

    private EdiIoUtils()
    {
    }

    /**
     * Reports each index from lowerBound to upperBound inclusive that no group range contains; a
     * group counts as covering lowerBound up to but not including upperBound. The groups are
     * checked in iteration order, and the first match wins.
     */
    public static void findLineIndexesNotInGroups(RangeDto range, Iterable<RangeDto> groupRanges,
            IntConsumer resultConsumer)
    {
        int i = range.lowerBound;
        while(i <= range.upperBound)
        {
            // we want only indexes that are not in a GROUP
            boolean skip = false;
            for (RangeDto groupRange : groupRanges)
            {
                if (i >= groupRange.lowerBound && i < groupRange.upperBound)
                {
                    // Jumping to the group's upperBound and then incrementing below skips that
                    // index as well. With range 0..5 and group 1..3, the consumer gets 0, 4 and 5.
                    i = groupRange.upperBound;
                    skip = true;
                    break;
                }
            }

            if (!skip)
            {
                resultConsumer.accept(i);
            }
            i++;
        }
    }

    public static void addToCollection(Object objectHoldingTheField,
            Field collectionField, Object elementAddToCollection, Integer maxOccurrence)
    {
        // The field must already hold a collection instance; this method never creates one.
        Collection<Object> collection = (Collection<Object>) readField(collectionField, objectHoldingTheField);
        if (collection == null)
        {
            throw new InvalidConfigurationException(
                    "Expected field '{}' in class '{}' to be not pre initialized with a collection instance. Actual value at runtime was <null>",
                    collectionField.getName(), collectionField.getDeclaringClass().getName());
        }
        // Exceeding maxOccurrence only logs a warning and the element is still added. With
        // maxOccurrence 2 and size 2, a warning is logged and the size becomes 3. A null
        // maxOccurrence means no limit is checked.
        if (maxOccurrence != null && collection.size() >= maxOccurrence)
        {
            LOGGER.warn("Too many elements in field '{}' in class '{}' list. MaxOccurrence is '{}'",
                    collectionField.getName(), collectionField.getDeclaringClass().getName(),
                    maxOccurrence);
        }
        collection.add(elementAddToCollection);
    }

    public static Object readField(final Field field, final Object obj)
    {
        try
        {
            // Forced access lets private fields be read; any failure, such as a field not declared
            // on obj's class, is wrapped with the field and class names.
            return FieldUtils.readField(field, obj, true);
        }
        catch (Exception e)
        {
            throw new InvalidConfigurationException(
                    "Failed to read value from field '{}' in class '{}'.",
                    field.getName(), field.getDeclaringClass().getName(), e);
        }
    }

    /**
     * Creates a new instance of the given class.
     *
     * @param clazz the class of which the object shall be created
     *
     * @return the new instance
     *
     * @throws InvalidConfigurationException if the instance cannot be created via the no-argument constructor
     */
    public static <T> T createInstanceOfClass(Class<T> clazz)
    {
        try
        {
            // The class needs a no-argument constructor. A missing constructor, a failed access or
            // an exception thrown by the constructor are all wrapped in one configuration error.
            var constructor = clazz.getDeclaredConstructor();
            return (T) constructor.newInstance();
        }
        catch (Exception e)
        {
            throw new InvalidConfigurationException(
                    "Creating new instance of class " + clazz.getName() + " failed. ", e);
        }
    }

    public static boolean isCollection(Class<?> classOfField)
    {
        // True for Collection itself and every subtype, including List and Set interfaces as well
        // as concrete classes.
        return Collection.class.isAssignableFrom(classOfField);
    }

    /**
     * Adds the value to the given collection or writes the value to field. Depending if Field is Collection or not
     *
     * @param obj the object to write data to
     */
    public static <T> void writeFieldOrAddToCollection(T obj, Field fieldAnnotatedAsSegmentGroup,
            Object value, boolean isCollection, Integer maxOccurrence, ParsingErrorHandler errorHandler)
    {
        try
        {
            // For collections the value is appended to the existing instance, honouring the same
            // warning-only maxOccurrence check; otherwise the field is overwritten with forced
            // access.
            if (isCollection)
            {
                addToCollection(obj, fieldAnnotatedAsSegmentGroup, value, maxOccurrence);
            }
            else
            {
                FieldUtils.writeField(fieldAnnotatedAsSegmentGroup, obj, value, true);
            }
        }
        catch (InvalidConfigurationException | IllegalAccessException e)
        {
            // A configuration error from addToCollection is wrapped again, so the caller sees the
            // write failure with the original cause attached.
            throw new InvalidConfigurationException(
                    "Writing to field  '{}' in class '{}' has failed",
                    fieldAnnotatedAsSegmentGroup.getName(),
                    fieldAnnotatedAsSegmentGroup.getDeclaringClass().getName(), e);
        }
    }

    public static Type[] getGenericTypes(Field field)
    {

        // The cast is unchecked; a field declared with a raw or non-generic type raises
        // ClassCastException. For a field declared as List<String>, the result is [String].
        ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
        return parameterizedType.getActualTypeArguments();
    }

    @Getter
    @RequiredArgsConstructor
    public static class ClassAndValidation
    {
        /**
         * The validation may be null, for example when an identifier field supplies the class
         * directly.
         */
        private final Class<?> clazz;
        private final GenericElementValidation validation;
    }

    /**
     * Gets the Class and validation of the given Field. If the field is generic and no {@link GenericTypeRequest} annotation
     * provides its class, an {@link InvalidConfigurationException} is thrown.
     */
    public static ClassAndValidation getClassAndValidationOfField(Field field, Object currentObject)
    {
        try
        {
            // The field's own ElementValidation is read first; it is only used when the declared
            // type is returned below.
            final GenericElementValidation elementValidation = GenericElementValidation.fromAnnotation(field
                    .getAnnotation(ElementValidation.class));
            GenericTypeRequest genericTypeRequestAnnotation =
                    (GenericTypeRequest) field.getAnnotation(GenericTypeRequest.class);

            // A GenericTypeRequest annotation takes precedence over the declared type.
            if (genericTypeRequestAnnotation != null)
            {
                return getClassAndValidationFromGenericTypeRequest(field, currentObject,
                        genericTypeRequestAnnotation.identifier());
            }
            else if (!StringUtils.contains(field.getGenericType().getTypeName(), CLASS_PATH_DELIMITER))
            {
                // Reached when the type name contains no dot, which holds for a type variable such
                // as T but also for primitives such as int. The primitive case is therefore
                // reported with its own message.
                String fieldName = "Field '" + field.getName() + "' in class '" + field
                        .getDeclaringClass().getName();

                if (field.getType().isPrimitive())
                {
                    throw new InvalidConfigurationException("The usage of primitive types is not allowed, but was used in " + fieldName);
                }

                throw new InvalidConfigurationException(fieldName + "' is missing a '"
                        + GenericTypeRequest.class.getName()
                        + "' annotation. As the className did not contain a '.' we assume it is a generic type that requires a special "
                        + "annotation to be parsed.");
            }

            // the field class is not a generic type (like T for List<T> and Optional<T>)
            return new ClassAndValidation(field.getType(), elementValidation);
        }
        catch (Exception e)
        {
            // Every failure above, including the configuration errors thrown on purpose, is
            // wrapped once more, so callers get this message with the specific one as cause.
            throw new InvalidConfigurationException("Failed to find Class of field " + field.getName(), e);
        }
    }

    /**
     * We need this for segments. The Class T of a List<T> can not be determined without knowing the pattern of the segment. By
     * putting an Annotation on a field you can tell from which field the generic class shall be taken.
     *
     * @param field the field
     * @param currentObject e.g. a Segment
     * @param genericFieldIdentifier the name of the field identifier annotation
     *
     * @return the class and validation of the field, resolved via the field carrying the matching FieldIdentifier annotation
     */
    public static ClassAndValidation getClassAndValidationFromGenericTypeRequest(
            Field field, Object currentObject, String genericFieldIdentifier)
    {
        // Searches the annotated fields of currentObject's class and its superclasses. Only the
        // first FieldIdentifier whose name equals genericFieldIdentifier decides the result.
        final List<Field> fieldsWithAnnotation =
                FieldUtils.getFieldsListWithAnnotation(
                        currentObject.getClass(), FieldIdentifier.class);
        for (Field fieldWithFieldIdentifierAnnotation : fieldsWithAnnotation)
        {
            FieldIdentifier annotation = (FieldIdentifier) fieldWithFieldIdentifierAnnotation.getAnnotation(FieldIdentifier.class);
            if (annotation.name().equals(genericFieldIdentifier))
            {
                // The identifier field is read now, so it must already be filled on currentObject
                // before this field is resolved.
                Object fieldValue = readField(fieldWithFieldIdentifierAnnotation, currentObject);

                final GenericElementValidation fieldElementValidation =
                        GenericElementValidation.fromAnnotation(field.getAnnotation(ElementValidation.class));
                // An enum mapper other than the Undefined.Mapper placeholder on the field itself
                // wins over whatever the identifier field holds. The declared type is kept
                // together with that validation.
                if (fieldElementValidation != null && fieldElementValidation.getEnumMapper() != null
                        && !fieldElementValidation.getEnumMapper()
                                .equals(Undefined.Mapper.class))
                {
                    return new ClassAndValidation(field.getType(), fieldElementValidation);
                }
                // An empty identifier falls back to a default validation: alphanumeric up to 255,
                // variable length, with a String resilient class.
                if (fieldValue == null)
                {
                    ElementValidationDto validation = new ElementValidationDto();
                    validation.setAlphaNumeric(255);
                    validation.setLength(Length.VARIABLE);
                    validation.setResilientClass(String.class);
                    return new ClassAndValidation(field.getType(), validation);
                }

                // An unresolved ResilientFieldDescription gets the same default. A non-blank raw
                // value here means an unknown description, so it is logged as an error rather than
                // thrown.
                if (fieldValue instanceof ResilientFieldDescription<?,?>
                        && ((ResilientFieldDescription) fieldValue).getParsedValue() == null)
                {
                    ElementValidationDto validation = new ElementValidationDto();
                    validation.setAlphaNumeric(255);
                    validation.setLength(Length.VARIABLE);
                    // The String resilient class is only set when the field itself is declared as
                    // Resilient.
                    if (field.getType().equals(Resilient.class))
                    {
                        validation.setResilientClass(String.class);
                    }
                    ResilientFieldDescription<?, ?> resilientFieldDescription = (ResilientFieldDescription<?, ?>) fieldValue;
                    if (StringUtils.isNotBlank(resilientFieldDescription.getRawValue()))
                    {
                        LOGGER.error("ResilientFieldDescription was not resolvable for value '{}' in field '{}'",
                                resilientFieldDescription.getRawValue(), field);
                    }

                    return new ClassAndValidation(field.getType(), validation);
                }

                // A Class value is taken as the concrete type, and no validation is attached.
                if (fieldValue instanceof Class<?> clazz)
                {
                    // the identifier field provides the class directly
                    return new ClassAndValidation(clazz, null);
                }
                else if (fieldValue instanceof FieldDescription<?>
                        || fieldValue instanceof ResilientFieldDescription<?, ?>)
                {

                    // Both description forms are reduced to a FieldDescription; the resilient one
                    // is known to have a parsed value because the null case returned above.
                    FieldDescription<?> fieldDescription = fieldValue instanceof FieldDescription<?>
                            ? (FieldDescription<?>) fieldValue
                            : (FieldDescription<?>) ((ResilientFieldDescription<?, ?>) fieldValue).getParsedValue();
                    GenericElementValidation elementValidation;
                    Consumer<ElementValidationDto> validationInitializer =
                            fieldDescription.getValidationInitializer();
                    // A description's initializer fills a fresh DTO, so descriptions never share a
                    // mutable validation object.
                    if (validationInitializer != null)
                    {
                        ElementValidationDto elementValidationDto = new ElementValidationDto();
                        validationInitializer.accept(elementValidationDto);
                        elementValidation = elementValidationDto;
                    }
                    else
                    {
                        // Without an initializer, the same 255-character variable-length String
                        // default as above is used.
                        ElementValidationDto elementValidationDto = new ElementValidationDto();
                        elementValidationDto.setResilientClass(String.class);
                        elementValidationDto.setLength(Length.VARIABLE);
                        elementValidationDto.setAlphaNumeric(255);
                        elementValidation = elementValidationDto;
                    }

                    Class<?> clazz = fieldDescription.getFieldClass();
                    return new ClassAndValidation(clazz,
                            elementValidation);
                }
                // Any other value type in the identifier field is a configuration error naming
                // both fields' classes.
                throw new InvalidConfigurationException("Field '"
                        + fieldWithFieldIdentifierAnnotation.getName()
                        + "' in class '" + field.getDeclaringClass().getName()
                        + "' with annotation '"
                        + FieldIdentifier.class.getName()
                        + "' is expected to resolve the generic type of  '"
                        + field.getType().getName() + ">  but actually returned '"
                        + fieldValue.getClass().getName() + "'");
            }
        }
        // Reached when no FieldIdentifier on the class carries the requested name.
        throw new InvalidConfigurationException(
                "Missing Annotation of type " + FieldIdentifier.class.getName()
                        + " with identifier: " + genericFieldIdentifier);
    }

    /**
     * Gets the Class of the given Field. If the field is generic and no {@link GenericTypeRequest} annotation provides its
     * class, an {@link InvalidConfigurationException} is thrown.
     */
    public static Class<?> getClassOfField(Field field, Object currentObject)
    {
        return getClassAndValidationOfField(field, currentObject).getClazz();
    }

    public static Class getGenericClassFromLoopAnnotation(Object currentObject, Field field, Loop loopAnnotation)
    {

        Class<?> annotationGenericClass = loopAnnotation.genericClassOfCollection();
        // GenericTypeRequest.class in genericClassOfCollection serves as a marker meaning the
        // element class is resolved through an identifier field. Any other class is returned as
        // given.
        if (annotationGenericClass.equals(GenericTypeRequest.class))
        {
            String identifier = loopAnnotation.genericTypeRequestFieldIdentifier();
            if (StringUtils.isBlank(identifier))
            {
                throw new InvalidConfigurationException("Indentifier can not be blank in Loop annoation with GenericTypeRequest");
            }
            // Only the class is used; the resolved validation is dropped.
            var classAndValidationFromGenericTypeRequest =
                    getClassAndValidationFromGenericTypeRequest(field, currentObject, identifier);
            return classAndValidationFromGenericTypeRequest.getClazz();
        }
        else
        {
            return annotationGenericClass;
        }
    }

    public static <T extends Annotation> T getAnnotationFromField(Field field, Class<T> annotationClass)
    {

        // getAnnotationsByType also looks inside a container annotation for repeatable types, so
        // two repeated annotations count as two and fail.
        T[] results = field.getAnnotationsByType(annotationClass);
        if (results.length != 1)
        {
            throw new InvalidConfigurationException("Expected field " + field.getName()
                    + " to have a single annotation " + annotationClass.getName()
                    + " but found " + results.length);
        }

        return results[0];
    }

    /**
     * Returns the one field in the class hierarchy carrying the annotation. Zero fields give null
     * only when optional is true, and two or more always fail.
     */
    public static Field getFieldsWithAnnotation(Class<?> clazz,
            final Class<? extends Annotation> annotationCls, boolean optional)
    {

        final Field[] fieldsWithAnnotation = FieldUtils.getFieldsWithAnnotation(clazz, annotationCls);
        if (fieldsWithAnnotation.length != 1)
        {
            if (fieldsWithAnnotation.length == 0 && optional)
            {
                return null;
            }
            throw new InvalidConfigurationException("Expected any field in class '"
                    + clazz.getName() + "' to be annotated with a single '"
                    + annotationCls.getName() + "' annotation but found "
                    + fieldsWithAnnotation.length);
        }
        return fieldsWithAnnotation[0];
    }


    /**
     * Splits on each delimiter that has no escape character in front, keeping escape characters in
     * the pieces for a later unescapeString call. With escape '?' and delimiter '+', "a?+b+c"
     * yields "a?+b" and "c".
     */
    public static void splitEscapedString(String str, char escapeCharacter, char delimiter, Consumer<String> resultConsumer)
    {
        StringBuilder sb = new StringBuilder();

        boolean isEscaped = false;

        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);

            // escape character toggles escape status
            if (c == escapeCharacter)
            {
                // Two escape characters in a row cancel out, so "a??+b" yields "a??" and "b": the
                // delimiter after a doubled escape still splits.
                isEscaped = !isEscaped;
                sb.append(c);
            }

            // any unescaped delimiter causes a split
            else if (c == delimiter)
            {
                if (isEscaped)
                {
                    sb.append(c);
                    isEscaped = false;
                }
                else
                {
                    resultConsumer.accept(sb.toString());
                    sb.setLength(0);
                }
            }

            // all other chars just get appended
            else
            {
                isEscaped = false;
                sb.append(c);
            }
        }

        // The last piece is always emitted, so an empty string yields one empty piece and "a+"
        // yields "a" and "".
        resultConsumer.accept(sb.toString());
    }


    /**
     * Drops each escape character that is not itself escaped and keeps the character following it.
     * With escape '?', "a?+b" becomes "a+b", "a??b" becomes "a?b", and a trailing lone '?' is
     * removed.
     */
    public static String unescapeString(String str, char escapeCharacter)
    {
        StringBuilder result = new StringBuilder();
        boolean isEscaped = false;

        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == escapeCharacter && !isEscaped)
            {
                isEscaped = true;
            }
            else
            {
                result.append(c);
                isEscaped = false;
            }
        }

        return result.toString();
    }

}
