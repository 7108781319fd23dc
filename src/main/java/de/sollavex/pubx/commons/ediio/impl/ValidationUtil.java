/*
 * Walks a document tree by reflection and passes each missing mandatory part to the consumer as a
 * message instead of stopping. For each object it checks segment, segment group and element fields
 * in that order, and treats null or an empty collection as missing. Mandatory segments and
 * elements are descended into, segment groups are descended into whatever their presence, and
 * collections are walked item by item. An IllegalAccessException ends the whole walk and is
 * logged, while messages already sent remain the only output.
 */
package de.sollavex.pubx.commons.ediio.impl;

import de.sollavex.pubx.commons.ediio.annotation.Element;
import de.sollavex.pubx.commons.ediio.annotation.Segment;
import de.sollavex.pubx.commons.ediio.annotation.SegmentCounter;
import de.sollavex.pubx.commons.ediio.annotation.SegmentGroup;
import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.Consumer;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ValidationUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidationUtil.class);

    private ValidationUtil() {
    }

    public static <T_Document> void validate(final T_Document document, final Consumer<String> errorHandler)
        throws IllegalAccessException {
        try {
            validateObject(document, errorHandler);
        } catch(IllegalAccessException e) {
            LOGGER.error("Validating document has failed ", e);
        }
    }

    private static void validateObject(final Object document, final Consumer<String> errorHandler)
        throws IllegalAccessException {

        //Cehck mandatory segments
        for(Field field : FieldUtils.getFieldsListWithAnnotation(document.getClass(), Segment.class)) {
            Object fieldValue = FieldUtils.readField(field, document, true);
            Segment annotation = field.getAnnotation(Segment.class);
            // A missing optional segment produces no message; the message names the annotation's
            // identifier and the field's generic signature.
            if(isNullOrEmpty(fieldValue) && annotation.presence().equals(Presence.MANDATORY)) {
                errorHandler.accept("Mandatory segment '%s' is missing in field: '%s'.".formatted(annotation.identifier(),
                    field.toGenericString()));
            }
            //Check recursive if mandatory
            if(annotation.presence().equals(Presence.MANDATORY)) {
                // Optional segments are never descended into, so problems inside a present
                // optional segment go unreported; a null value is skipped.
                validateRecursive(fieldValue, errorHandler);
            }
        }

        //Cehck mandatory segment groups
        for(Field field : FieldUtils.getFieldsListWithAnnotation(document.getClass(), SegmentGroup.class)) {
            // Unlike segments and elements, every present segment group is descended into,
            // including optional ones.
            Object fieldValue = FieldUtils.readField(field, document, true);
            if(isNullOrEmpty(fieldValue)) {
                SegmentGroup annotation = field.getAnnotation(SegmentGroup.class);
                if(annotation.presence().equals(Presence.MANDATORY)) {
                    errorHandler.accept("Mandatory segment group is missing '" + field.toGenericString() + "'.");
                }
            }
            //Check recursive if present
            validateRecursive(fieldValue, errorHandler);
        }

        //Check mandatory elements
        for(Field field : FieldUtils.getFieldsListWithAnnotation(document.getClass(), Element.class)) {
            // Element fields count as missing under the same null-or-empty rule.
            Object fieldValue = FieldUtils.readField(field, document, true);
            Element annotation = field.getAnnotation(Element.class);
            //Missing element is valid if it is used as segment counter.
            if(isNullOrEmpty(fieldValue) && annotation.presence().equals(Presence.MANDATORY) &&
                !field.isAnnotationPresent(SegmentCounter.class)) {
                errorHandler.accept("Mandatory element is missing '" + field.toGenericString() + "'.");
            }
            //Check recursive if mandatory
            if(annotation.presence().equals(Presence.MANDATORY)) {
                validateRecursive(fieldValue, errorHandler);
            }
        }
    }

    /**
     * Only null and empty collections count as missing; an empty string, or an object whose fields
     * are all null, counts as present.
     */
    private static boolean isNullOrEmpty(final Object obj) {

        if(obj == null) {
            return true;
        }
        if(obj instanceof Collection<?> collection) {
            return collection.isEmpty();
        }
        return false;
    }

    private static void validateRecursive(final Object obj, final Consumer<String> errorHandler)
        throws IllegalAccessException {

        if(obj != null) {
            // Each collection item is validated as its own object, which means validateObject
            // calls getClass on it, so a null item throws NullPointerException.
            if(obj instanceof Collection<?> collection) {
                for(Object objectInCollection : collection) {
                    validateObject(objectInCollection, errorHandler);
                }
            } else {
                validateObject(obj, errorHandler);
            }
        }
    }
}
