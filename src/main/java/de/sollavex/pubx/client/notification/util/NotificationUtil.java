/*
 * Static helpers that write into a notification's template parameter map, the same Map type that
 * Notification.setTemplateParameters takes.
 */
package de.sollavex.pubx.client.notification.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Fills the template context of a notification.
 */
public final class NotificationUtil {

    /**
     * Context key of the link a notification leads to.
     */
    public static final String CONTEXT_FIELD_LINK = "LINK";

    private NotificationUtil() {
    }

    /**
     * A null value leaves the context unchanged.
     */
    public static void put(final Map<String, Serializable> context, final String key, final Serializable value) {
        if (value != null) {
            context.put(key, value);
        }
    }

    /**
     * The base URL ends with "/" and the page is relative to it, e.g. "interchange/show/42".
     */
    public static void addLinkToContext(final Map<String, Serializable> context, final String baseUrl, final String page) {
        // Plain concatenation with no check on slashes, and it overwrites any earlier LINK; base
        // "b/" with page "interchange/show/42" gives "b/interchange/show/42".
        context.put(CONTEXT_FIELD_LINK, baseUrl + page);
    }
}
