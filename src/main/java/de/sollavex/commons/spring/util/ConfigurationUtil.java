/*
 * Builds a MessageSource from a properties base name and reads typed values from any
 * MessageSource. The String getProperty does the lookup with no message arguments. The Integer,
 * Boolean, enum and list variants reuse it and fall back to their default when the value is
 * missing or blank.
 */
package de.sollavex.commons.spring.util;

import org.springframework.context.MessageSource;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public final class ConfigurationUtil {

    private ConfigurationUtil() {
    }

    /**
     * Erzeugt eine MessageSource für den angegebenen Basisnamen. Properties aus dem Dateisystem
     * haben Vorrang vor denen aus dem Classpath.
     * <p>
     *
     * @param baseName
     *     Basisname der Properties-Datei.
     * @return die MessageSource.
     */
    public static ReloadableResourceBundleMessageSource getConfiguration(final String baseName) {

        ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
        // file are loaded in priority
        messageSource.setBasenames("file:" + baseName, "classpath:" + baseName);
        messageSource.setDefaultEncoding("UTF-8");

        return messageSource;
    }

    public static String getProperty(final MessageSource props, final String key, final String defaultValue) {
        // Returns defaultValue when the key is not found.
        return props.getMessage(key, null, defaultValue, null);
    }

    public static Integer getProperty(final MessageSource props, final String key, final Integer defaultValue) {
        String value = getProperty(props, key, (String) null);
        if (value != null && value.trim().length() > 0) {
            // A non-numeric or padded value throws NumberFormatException; " 5" passes the blank
            // check but fails to parse.
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public static Boolean getProperty(final MessageSource props, final String key, final Boolean defaultValue) {
        String value = getProperty(props, key, (String) null);
        if (value != null && value.trim().length() > 0) {
            // Any value other than "true", in any case, gives false rather than the default.
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public static <TEnum extends Enum<TEnum>> TEnum getProperty(
        final MessageSource props, final String key, final TEnum defaultValue, final Class<TEnum> cl) {
        String value = getProperty(props, key, (String) null);
        if (value != null && value.trim().length() > 0) {
            // The value must match a constant name exactly, in case and without surrounding
            // spaces, or valueOf throws IllegalArgumentException.
            return Enum.valueOf(cl, value);
        }
        return defaultValue;
    }

    public static String[] getProperties(final MessageSource props, final String key, final String defaultValue) {
        // "a, b ,c" gives ["a", "b", "c"], and a missing key with a blank default gives an empty
        // array. Empty middle items stay, so "a,,b" gives three elements.
        String list = getProperty(props, key, defaultValue);
        String[] result = new String[0];
        if (list != null && list.trim().length() > 0) {
            String[] parts = list.split(",");
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }
            result = parts;
        }
        return result;
    }
}
