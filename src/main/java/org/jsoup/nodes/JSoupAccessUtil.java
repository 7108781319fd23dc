package org.jsoup.nodes;

import de.sollavex.commons.util.BeanAccessorUtil;
import org.jsoup.nodes.Entities.EscapeMode;

import java.util.ArrayList;
import java.util.List;

public class JSoupAccessUtil {
    JSoupAccessUtil() {}

	private static List<String> xhtmlEntityNames = new ArrayList<>();
    private static List<String> extendedEntityNames = new ArrayList<>();
    static {
    	// fill the xhtml entities
    	for (String key : getNameKeys(EscapeMode.xhtml)) {
    		// Stored with delimiters, e.g. "amp" becomes "&amp;", the form getStringForEntity
    		// accepts.
    		xhtmlEntityNames.add("&" + key + ";");
    	}
    	// add &apos;, which the xhtml escape mode does not list
    	xhtmlEntityNames.add("&apos;");

    	// fill in the extended entities
    	for (String key : getNameKeys(EscapeMode.extended)) {
    		extendedEntityNames.add("&" + key + ";");
    	}
    }

    /**
     * Returns the shared static list itself, so a caller that modifies it changes it for every
     * later caller.
     */
    public static List<String> getXHtmlEntityNames() {
        return xhtmlEntityNames;
    }

    public static List<String> getExtendedEntityNames() {
        return extendedEntityNames;
    }

    public static String getStringForEntity(final String entityName) {
    	String result = null;
    	if (entityName != null && entityName.startsWith("&") && entityName.endsWith(";")) {
    		// Strips the delimiters, so "&amp;" becomes the lookup name "amp". Input without both
    		// delimiters returns null.
    		result = Character.toString(EscapeMode.extended.codepointForName(entityName.substring(1, entityName.length() - 1)));
    	}
    	return result;
    }

	// reads the private name keys of the given escape mode via reflection
	private static String[] getNameKeys(final EscapeMode escapeMode) {
        return (String[]) BeanAccessorUtil.getPrivateField(escapeMode, "nameKeys");
    }
}
