/*
 * Builds an empty document tree by reflection: createAndInitialize instantiates a class, and
 * initialize fills its annotated fields. For each object, fields for auto-initialised segments,
 * segment groups, element groups and functional group elements that are null receive new
 * instances. Each new instance is initialised recursively before being written to its field.
 * Fields that already hold a value are kept and are not descended into. Reflective access failures
 * are wrapped in InvalidConfigurationException.
 */
package de.sollavex.pubx.commons.ediio.impl;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.ediio.annotation.Element;
import de.sollavex.pubx.commons.ediio.annotation.ElementGroup;
import de.sollavex.pubx.commons.ediio.annotation.FunctionalGroupElement;
import de.sollavex.pubx.commons.ediio.annotation.Segment;
import de.sollavex.pubx.commons.ediio.annotation.SegmentGroup;

import java.lang.reflect.Field;

import org.apache.commons.lang3.reflect.FieldUtils;

public final class InitializerUtil {

    private InitializerUtil() {
    }

    public static <T> T createAndInitialize(final Class<T> clazz) {
        T instanceOfClass = EdiIoUtils.createInstanceOfClass(clazz);
        initialize(instanceOfClass);
        return instanceOfClass;
    }

    /**
     * Creates a empty document structure based on the class annotations
     */
    public static void initialize(final Object document) {
        try {
            initializeClassObject(document);
        } catch(IllegalAccessException e) {
            throw new InvalidConfigurationException("Initializing object has failed", e);
        }
    }

    /**
     * Initialize the object tree
     */
    private static void initializeClassObject(final Object currentObject) throws IllegalAccessException {
        //Add segments
        for(Field field : FieldUtils.getFieldsListWithAnnotation(currentObject.getClass(), Segment.class)) {
            Segment annotation = field.getAnnotation(Segment.class);
            // Segments without autoInit stay null.
            if(annotation.autoInit()) {
                initializeField(currentObject, field);
            }
        }
        //Add segment groups
        for(Field field : FieldUtils.getFieldsListWithAnnotation(currentObject.getClass(), SegmentGroup.class)) {
            // Segment groups are created without any flag check.
            initializeField(currentObject, field);
        }
        //Add element groups
        for(Field field : FieldUtils.getFieldsListWithAnnotation(currentObject.getClass(), Element.class)) {
            // The field's class is resolved against the current object, and only element fields
            // whose class is annotated ElementGroup are created, so plain value elements stay
            // null.
            Class<?> classOfField = EdiIoUtils.getClassOfField(field, currentObject);
            if(classOfField.isAnnotationPresent(ElementGroup.class)) {
                initializeField(currentObject, field);
            }
        }
        //Add functional group segments
        for(Field field : FieldUtils.getFieldsListWithAnnotation(currentObject.getClass(), FunctionalGroupElement.class)) {
            initializeField(currentObject, field);
        }
    }

    /**
     * Create additional object from the specific field  and initialize it
     * If a object is already present it is left unchanged
     */
    private static void initializeField(final Object currentObject, final Field field) throws IllegalAccessException {
        Object fieldValue = EdiIoUtils.readField(field, currentObject);
        // A value already present, whether set by a constructor or earlier in this pass, is kept
        // without recursing into it.
        if(fieldValue == null) {
            Class<?> classOfField = EdiIoUtils.getClassOfField(field, currentObject);
            fieldValue = EdiIoUtils.createInstanceOfClass(classOfField);
            // The child subtree is built completely before the parent field is assigned.
            initializeClassObject(fieldValue);
            // forceAccess true allows private fields to be written.
            FieldUtils.writeField(field, currentObject, fieldValue, true);

        }
    }
}
