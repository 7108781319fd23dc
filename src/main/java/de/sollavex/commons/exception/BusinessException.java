package de.sollavex.commons.exception;

import de.sollavex.commons.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BusinessException
 * <p>
 * Allows the usage of placeholders in the error message and removal of redundent information from java class name.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * One map per error. The constructor adds at most one; subclasses may add more through
     * addParameters inside fillParameters.
     */
    private final List<Map<String, Serializable>> paramsList = new ArrayList<>();
    /**
     * Guards the one-time fillParameters call.
     */
    private boolean calledFillParameters = false;

    /**
     * Create new BusinessException
     * <p>
     * The positional parameters in the message can address the provided parameters.<br>
     * If the last parameter is a Throwable then this will be used as the underlying exception of this exception.
     * <p>
     * Example: <br>
     * <br>
     * <code>
     * try { <br>
     * <span style="padding-left: 2em;">} catch(Exception e) { </span> <br>
     * <span style="padding-left: 4em;">throw new BusinessException("BusinessException.ConfigurationNotFound"</span> <br>
     * <span style="padding-left: 6em;">, "//jms[@name=FEUO][@type=queue]/connection", "root", e);</span>
     * </code>
     * <p>
     *
     * @param message   message for this exception
     * @param parameter mix of parameter message placeholder text and throwable (if last is a Throwable)
     */
    public BusinessException(final String message, final Serializable... parameter) {
        // The whole array, including a trailing Throwable, goes to formatMessage, and that
        // Throwable also becomes the cause.
        super(formatMessage(message, parameter), getThrowable(parameter));
        final var map = toParamsMap(parameter);
        // With no message parameters the list stays empty, so getLastParams creates the first map
        // when it is needed.
        if (!map.isEmpty()) {
            paramsList.add(map);
        }
    }

    /**
     * @return true if has multiple error objects
     */
    public boolean hasMultipleErrors() {
        return this.paramsList.size() > 1;
    }

    /**
     * @return error code, derived from class name, first letter is lower case
     */
    public String getErrorCode() {
        String result = this.getClass().getSimpleName();
        // A fixed locale keeps the result independent of the default locale, e.g.
        // ConfigurationNotFound becomes configurationNotFound.
        result = result.substring(0, 1).toLowerCase(Locale.GERMAN) + result.substring(1);
        return result;
    }

    /**
     * return provided parameters as a map of parameter name and parameter value (for typical use cases)
     * <p>
     * For BusinessExceptions actually containing multiple errors see getParametersList
     *
     * @see #getParametersList()
     */
    public Map<String, Serializable> getParameters() {
        // Any call throws if there is more than one error map.
        fillParametersOnce();
        if (hasMultipleErrors()) {
            throw new UnsupportedOperationException("getParameters only allowed for BusinessException with only one error Object, use getParametersList instead.");
        }
        // Taken after fillParameters runs, so a map that fillParameters adds with addParameters
        // is the one returned.
        var result = this.getLastParams();

        return result;

    }

    /**
     * return provided parameters as a list of maps of parameter name and parameter value (for special use cases)
     *
     * @see #getParameters()
     */
    public List<Map<String, Serializable>> getParametersList() {
        fillParametersOnce();
        // The list field itself is returned, so callers share and can change the parameters of
        // this exception.
        return paramsList;
    }

    /**
     * Runs fillParameters on the first call only and makes sure at least one map exists.
     */
    private void fillParametersOnce() {
        if (!calledFillParameters) {
            fillParameters();
            calledFillParameters = true;
            getLastParams();
        }
    }

    /**
     * @return last element in the list of parameter maps, a new empty map is added first if the list is empty
     */
    protected Map<String, Serializable> getLastParams() {
        if (paramsList.isEmpty()) {
            addParameters();
        }
        return paramsList.get(paramsList.size() - 1);
    }

    /**
     * Add a new map to the list of parameters and return it
     */
    protected HashMap<String, Serializable> addParameters() {
        final var result = new HashMap<String, Serializable>();
        paramsList.add(result);
        return result;
    }

    /**
     * Add the provide parameter name and value to the last element of the parameter list (typical use case)
     *
     * @see #getLastParams()
     */
    protected void addParameter(final String key, final Serializable value) {
        getLastParams().put(key, value);
    }

    /*
     * fill parameters
     * The first time getParameters or getParametersList is called, this method is called to fill the parameters.
     * Override this method in subclasses to fill parameters.
     * Use addParameters and addParameter in subclasses
     */
    protected void fillParameters() {
        // provide default implementation
    }


    /**
     * @return map of "param" + index to the message parameters, without a final Throwable
     */
    protected static Map<String, Serializable> toParamsMap(final Serializable[] params) {
        final Map<String, Serializable> result = new HashMap<>();
        // Example: ("a", "b", e) with e a Throwable gives {param0=a, param1=b}. Null or empty
        // params give an empty map.
        for (int i = 0; i < getMessageParamsCount(params); i++) {
            final var param = params[i];
            result.put("param" + i, param);
        }
        return result;
    }

    /**
     * @param message incomplete message with placeholders
     * @param params  parameters for the placeholders
     * @return message replacing placeholders with parameters
     */
    public static String formatMessage(final String message, final Serializable... params) {
        // The cast passes the array as the varargs array itself rather than as one single
        // argument.
        return LogUtil.formatMessage(message, (Object[]) params);
    }

    /**
     * @return the last element in params if it is Throwable or null
     */
    public static Throwable getThrowable(final Serializable[] params) {
        Throwable result = null;
        if (lastIsThrowable(params)) {
            // The Throwable is not removed from the array; callers use getMessageParamsCount to
            // skip it.
            result = (Throwable) params[params.length - 1];
        }
        return result;
    }

    /**
     * Number of message parameters
     * <p>
     * This is either the length of the params array minus one if the last element is a Throwable
     * or params.length
     *
     * @return number of elements in params without final Throwable
     */
    public static int getMessageParamsCount(final Serializable[] params) {
        int result = 0;
        if (params != null) {
            result = params.length;
            // Example: three params ending in an exception give 2.
            if (lastIsThrowable(params)) {
                result -= 1;
            }
        }
        return result;
    }

    /**
     * @return true if params is not null, not empty and the last element is assignable to Throwable
     */
    private static boolean lastIsThrowable(final Serializable[] params) {
        boolean result = false;
        if (params != null && params.length > 0) {
            final var lastParam = params[params.length - 1];
            // Only the last element counts; a Throwable earlier in the array is treated as an
            // ordinary parameter.
            result = (lastParam instanceof Throwable);
        }
        return result;
    }


}
