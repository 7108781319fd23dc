package de.sollavex.pubx.ftp.impl;

import de.sollavex.pubx.commons.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Tools to work with lists of files.
 */
public class FilterUtil
{
    /**
     * Selector for {@link #filterBySelector}-method.
     */
    private static enum Selector
    {
        FIRST,
        LAST,
        LATEST;
    }

    /**
     * Regular expression for a password in a URI string. Consists of 3 groups.
     * The second group contains the password.
     * 
     * <p>
     * The literal <code>@</code> must not be part of the password. Otherwise the
     * URI has to be encoded.
     * </p>
     */
    private static final Pattern PATTERN_PASSWORD = Pattern
            .compile("([a-z]+:\\/\\/[a-zA-Z0-9.\\-_]+:)([a-zA-Z0-9.\\-_]+)(@[a-zA-Z0-9.\\-_:\\/\\*]+)");

    /**
     * {@link Comparator} to sort {@link FTPFile}s based on their names.
     */
    private static final Comparator<FTPFile> FILE_NAME_COMPARATOR = (f1, f2) ->
    {
        // Names are compared with String.compareTo, so upper case sorts before lower case ("B"
        // before "a"). Files without a name sort after all named ones.
        int result = 0;
        if (f1.getName() != null && f2.getName() != null)
        {
            int c = f1.getName().compareTo(f2.getName());
            if (c < 0)
            {
                result = -1;
            }
            else if (c > 0)
            {
                result = 1;
            }
            // else: c == 0, result = 0;
        }
        else if (f1.getName() != null)
        {
            // f2.getName() == null: f1 < f2
            result = -1;
        }
        else if (f2.getName() != null)
        {
            // f1.getName() == null: f2 < f1
            result = 1;
        }
        // else: both f1 and f2 have no name: f1 == f2 = 0
        return result;
    };

    /**
     * Filter the list of files based on the pattern. See
     * {@link #filterByName} and {@link #filterBySelector}.
     */
    public static List<FTPFile> filter(final List<FTPFile> files, final String pattern)
    {
        String namePattern = pattern;
        Selector selector = null;
        // The selector follows the last colon, so "*.csv:latest" gives the name pattern "*.csv"
        // and the selector LATEST, and any earlier colons stay in the name pattern. A suffix that
        // is no Selector name makes valueOf throw an IllegalArgumentException. A null pattern
        // throws a NullPointerException.
        int index = pattern.lastIndexOf(':');
        if (index >= 0)
        {
            namePattern = pattern.substring(0, index);
            selector = Selector.valueOf(pattern.substring(index + 1).toUpperCase(Constants.DEFAULT_LOCALE));
        }
        List<FTPFile> result = filterByName(files, namePattern);
        // Sorting by name before selecting makes FIRST and LAST the alphabetical ends rather than
        // the server's listing order. It also decides which of several equal timestamps LATEST
        // keeps. The list sorted in place is the new one from filterByName.
        Collections.sort(result, FILE_NAME_COMPARATOR);
        if (selector != null)
        {
            result = filterBySelector(result, selector);
        }
        return result;
    }

    /**
     * Filter the list of files by name.
     * 
     * @param files the list of files
     * @param namePattern the pattern to filter the files. Supports wildcards.
     * @return the matching files. A new list is created.
     */
    public static List<FTPFile> filterByName(final List<FTPFile> files, final String namePattern)
    {
        List<FTPFile> filteredFiles = new ArrayList<>();
        if (files != null)
        {
            for (FTPFile file : files)
            {
                // Matching is case-sensitive: "*.CSV" does not match "data.csv".
                if (FilenameUtils.wildcardMatch(file.getName(), namePattern, IOCase.SENSITIVE))
                {
                    filteredFiles.add(file);
                }
            }
        }
        return filteredFiles;
    }

    /**
     * Selects a file from the list of files.
     * 
     * @param files the list of files
     * @param selector based on the selector the corresponding file will be
     *            selected. The enum {@link Selector} defines the available
     *            values.
     * @return the list with only the selected file or an empty list if no file
     *         has been found.
     */
    public static List<FTPFile> filterBySelector(final List<FTPFile> files, final Selector selector)
    {
        FTPFile result;
        switch (selector)
        {
            case FIRST:
                result = findFirst(files);
                break;
            case LAST:
                result = findLast(files);
                break;
            case LATEST:
                result = findLatest(files);
                break;
            default:
                throw new RuntimeException("Unsupported selector '" + selector + "'.");
        }
        if (result != null)
        {
            // Both results are immutable, unlike the ArrayList that filter returns when no
            // selector is given.
            return Collections.singletonList(result);
        }
        // else: no result
        return Collections.emptyList();
    }

    /**
     * Find the first on in the list.
     * 
     * @param files the list of files
     * @return the first file or <code>null</code> if there is no file.
     */
    public static FTPFile findFirst(final List<FTPFile> files)
    {
        return (files != null && !files.isEmpty() ? files.get(0) : null);
    }

    /**
     * Find the last on in the list.
     * 
     * @param files the list of files
     * @return the last file or <code>null</code> if there is no file.
     */
    public static FTPFile findLast(final List<FTPFile> files)
    {
        return (files != null && !files.isEmpty() ? files.get(files.size() - 1) : null);
    }

    /**
     * Find the latest one in the list. Files without timestamp do not replace
     * an already selected file; of files with the same timestamp the last one
     * is used.
     * 
     * @param files the list of files
     * @return the latest file or <code>null</code> if there is no file.
     */
    public static FTPFile findLatest(final List<FTPFile> files)
    {
        FTPFile result = null;
        if (files != null && !files.isEmpty())
        {
            for (FTPFile file : files)
            {
                // The first file is always taken. A later file replaces it when it has a timestamp
                // and the current one has none or is not after it, so ties go to the later file.
                // Example: timestamps 10:00, none, 10:00 select the third file.
                if ((result == null)
                        || (file.getTimestamp() != null && (result.getTimestamp() == null
                                || !result.getTimestamp().after(file.getTimestamp()))))
                {
                    result = file;
                }
                // else: Still the latest one, do not change result.
            }
        }
        // else: no file in result
        return result;
    }

    /**
     * Filter the given parameters. Usually replaces passwords in log messages
     * with a masking symbols (*). See {@link #filterLogParameter}.
     * 
     * @param params the parameters
     * @return the filtered parameters. A new array is created.
     */
    public static Object[] filterLogParameters(final Object[] params)
    {
        // params must not be null.
        Object[] filteredParams = new Object[params.length];
        for (int i = 0; i < params.length; i++)
        {
            filteredParams[i] = filterLogParameter(params[i]);
        }
        return filteredParams;
    }

    /**
     * Filter the given object. Usually replaces passwords in log messages with
     * a masking symbols (*). See {@link #PATTERN_PASSWORD}.
     * 
     * @param parameter the parameter
     * @return the filtered parameter.
     */
    public static Object filterLogParameter(final Object parameter)
    {
        Object result = parameter;
        if (parameter != null)
        {
            String parameterValue = parameter.toString();
            Matcher matcherPassword = PATTERN_PASSWORD.matcher(parameterValue);
            // matches() needs the whole string to be such a URI. Surrounding text, an upper-case
            // scheme or a password with other characters leaves the parameter unchanged, and the
            // original object is returned.
            if (matcherPassword.matches())
            {
                String maskedPassword = new String(new char[matcherPassword.group(2).length()]).replace("\0", "*");
                result = matcherPassword.group(1) + maskedPassword + matcherPassword.group(3);
            }
        }
        return result;
    }
}
