/*
 * Reads and writes fields by reflection, bypassing access checks. The instance and static variants
 * share one private path per direction: it looks up the field, makes it accessible, then reads or
 * writes it. Lookup uses getDeclaredField on the given or runtime class only, so inherited fields
 * are not found. Lookup and access failures become InvalidConfigurationException.
 */
package de.sollavex.commons.util;

import de.sollavex.commons.exception.InvalidConfigurationException;

import java.lang.reflect.Field;

public final class BeanAccessorUtil {

    private BeanAccessorUtil() {
    }

    public static Object getPrivateField(final Object object, final String fieldName) {
        // The runtime class is used, so a field of a subclass instance is searched on the
        // subclass, not on the declared type.
        return getPrivateField(object.getClass(), object, fieldName);
    }

    public static Object getStaticPrivateField(final Class<?> clazz, final String fieldName) {
        // A null target works with Field.get only for static fields.
        return getPrivateField(clazz, null, fieldName);
    }

    private static Object getPrivateField(final Class<? extends Object> clazz, final Object object, final String fieldName) {
        try {
            Field field = getFieldAccessible(clazz, fieldName);
            return field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            // Only the message of the reflection exception is kept; the cause itself is not
            // attached.
            throw new InvalidConfigurationException(ex.getMessage());
        }
    }

    public static void setPrivateField(final Object object, final String fieldName, final Object fieldValue) {
        setPrivateField(object.getClass(), object, fieldName, fieldValue);
    }

    public static void setStaticPrivateField(final Class<?> clazz, final String fieldName, final Object fieldValue) {
        setPrivateField(clazz, null, fieldName, fieldValue);
    }

    private static void setPrivateField(final Class<? extends Object> clazz, final Object object, final String fieldName, final Object fieldValue) {
        try {
            Field field = getFieldAccessible(clazz, fieldName);
            field.set(object, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            throw new InvalidConfigurationException(ex.getMessage());
        }
    }

    private static Field getFieldAccessible(final Class<? extends Object> clazz, final String fieldName) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        // setAccessible(true) changes the returned Field object, which lets get and set reach
        // private members.
        field.setAccessible(true);
        return field;
    }

}
