package de.sollavex.pubx.model.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * Entity class utility class to perform generic operations on entities
 */
public final class EntityUtil
{
    private EntityUtil()
    {
    }

    /**
     * Extracts trimmed values of entries and filters empty values: Values are deduplicated
     *
     * @param entries entries to extract values from
     * @param f       function which extract a keyword from an entry
     * @return trimmed values of entries
     */
    public static <TObject> Set<String> getTrimmedNotEmptyNullValues(Iterable<? extends TObject> entries,
                                                                     Function<TObject, String> f)
    {
        // Null and blank keys are skipped and equal trimmed keys collapse into one. Empty input
        // gives an empty set.
        final Set<String> result = new HashSet<>();
        for (TObject entry : entries)
        {
            final String value = StringUtils.trimToNull(f.apply(entry));
            if (value != null)
            {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Maps trimmed values of entries and filters empty values: Values are deduplicated
     *
     * @param entries entries to extract values from
     * @param f       function which extract a keyword from an entry
     * @return trimmed values of entries mapped to their key
     */
    public static <TObject> Map<String, TObject> mapTrimmedNotEmptyNullValues(Iterable<? extends TObject> entries,
                                                                              Function<TObject, String> f)
    {
        // When two entries trim to the same key, the later one replaces the earlier. For " a" and
        // "a ", the second entry is stored under "a".
        final Map<String, TObject> result = new HashMap<>();
        for (TObject entry : entries)
        {
            final String value = StringUtils.trimToNull(f.apply(entry));
            if (value != null)
            {
                result.put(value, entry);
            }
        }
        return result;
    }

    /**
     * Returns entries in a sorted order as given in exampleEntries list. Duplicates will get removed.
     *
     * @param entries             entries to sort
     * @param keyFunction         key function of entries to sort
     * @param exampleEntries      ordered entries
     * @param exampleKeyFunction  key function of example entries to sort
     * @return sorted entries
     */
    public static <TObject, TExampleObject> List<TObject> sortLike(Iterable<? extends TObject> entries,
                                                                   Function<TObject, String> keyFunction,
                                                                   Iterable<? extends TExampleObject> exampleEntries,
                                                                   Function<TExampleObject, String> exampleKeyFunction)
    {
        // Entries whose key is missing from exampleEntries are dropped. With entries keyed a, b, c
        // and examples c, x, a, the result is [c, a].
        final Map<String, TObject> map = mapTrimmedNotEmptyNullValues(entries, keyFunction);
        return sortLike(map, exampleEntries, exampleKeyFunction);
    }

    /**
     * Returns entries in a sorted order as given in exampleEntries list. Duplicates will get removed.
     *
     * @param entriesMap          entries to sort in a mapped format
     * @param exampleEntries      ordered entries
     * @param exampleKeyFunction  key function of example entries to sort
     * @return sorted entries
     */
    public static <TObject, TExampleObject> List<TObject> sortLike(Map<String, TObject> entriesMap,
                                                                   Iterable<? extends TExampleObject> exampleEntries,
                                                                   Function<TExampleObject, String> exampleKeyFunction)
    {
        final List<TObject> result = new ArrayList<>();
        for (TExampleObject exampleEntry : exampleEntries)
        {
            // Example keys are trimmed the same way as entry keys. Only duplicate entry keys
            // collapse: a key repeated in exampleEntries adds the same entry again.
            final String key = StringUtils.trimToNull(exampleKeyFunction.apply(exampleEntry));
            if (key != null)
            {
                final TObject tObject = entriesMap.get(key);
                if (tObject != null)
                {
                    result.add(tObject);
                }
            }
        }

        return result;
    }

    /**
     * Applies all properties given by from objects into to object matched by a key mapping.
     * If an instance of the from object is not present in the to collection selected by the key, a new to object will be created and added to the to collection.
     * If an instance of a to object has no matching instance in the from collection, it will be removed from the to collection.
     *
     * @param from            new values
     * @param keyFunctionFrom key mapping
     * @param to              existing values
     * @param keyFunctionTo   key mapping
     * @param ignoreProperties properties which never received their value from copy operations
     */
    public static <TObject1, TObject2> void updateEntriesByKey(Iterable<? extends TObject1> from, Function<TObject1, String> keyFunctionFrom,
                                                               Collection<TObject2> to, Function<TObject2, String> keyFunctionTo, Supplier<TObject2> supplierFunctionTo,
                                                               final String... ignoreProperties)
    {
        // Keys from to are looked up exactly as keyFunctionTo returns them, while from keys are
        // trimmed. A to key with surrounding blanks therefore finds no match.
        final Map<String, TObject1> map = mapTrimmedNotEmptyNullValues(from, keyFunctionFrom);
        final Set<TObject2> toRemove = new HashSet<>();
        for (TObject2 toEntry : to)
        {
            final String key = keyFunctionTo.apply(toEntry);
            final TObject1 fromEntry = map.get(key);
            if (fromEntry == null)
            {
                // Removal is deferred because removing from to while iterating it would throw
                // ConcurrentModificationException for standard collections.
                toRemove.add(toEntry);
                continue;
            }

            BeanUtils.copyProperties(fromEntry, toEntry, ignoreProperties);
            // Dropping the matched key leaves only unmatched from entries in the map. If a second
            // to entry has the same key, it then finds nothing and is removed.
            map.remove(key);
        }

        for (TObject2 toRemoveEntry : toRemove)
        {
            // Removal relies on equals and hashCode of the to type, both in toRemove and in to.
            to.remove(toRemoveEntry);
        }

        for (TObject1 toAddEntry : map.values())
        {
            // New entries are created in HashMap iteration order, not in the order of from.
            final TObject2 e = supplierFunctionTo.get();
            BeanUtils.copyProperties(toAddEntry, e, ignoreProperties);
            to.add(e);
        }
    }

    /**
     * Compares objects of the lists with equals() and passes objects which are in existingObjects but not in newObjects
     * to the removeFunction.
     * New objects which are not found in the collection will get added.
     *
     * @param existingObjects list of compared objects
     * @param newObjects      new objects
     * @param removeFunction  optional: will get executed to remove a object
     * @param <TObject>       class to compare
     */

    public static <TObject> void updateObjectList(Collection<TObject> existingObjects,
                                                  Iterable<? extends TObject> newObjects, Consumer<TObject> removeFunction)
    {
        // Objects match by equals and nothing is updated. Unmatched new objects are added as they
        // are.
        updateObjectList(existingObjects, newObjects, Object::equals, null, t -> t, removeFunction);
    }

    /**
     * Applies all properties given by within updateFunction between matching objects.
     * An object from newObjects matches if the isSameFunction returns true.
     * If an object has no match, the createFunction is applied to create a new object and adds it to existingObjects
     * If an existing object has no matching instance in newObjects, the removeFunction is applied to it.
     *
     * @param existingObjects existing objects
     * @param newObjects      new objects
     * @param isSameFunction  determines if two objects are same
     * @param updateFunction  function which receive the merge of two objects
     * @param createFunction  function which receive properties for a new object
     * @param removeFunction  function which receive not involved to remove
     * @param <TObject1>      existing object class
     * @param <TObject2>      new object class
     */

    public static <TObject1, TObject2> void updateObjectList(Collection<TObject1> existingObjects,
                                                             Iterable<? extends TObject2> newObjects, BiPredicate<TObject1, TObject2> isSameFunction,
                                                             BiConsumer<TObject1, TObject2> updateFunction, Function<TObject2, TObject1> createFunction, Consumer<TObject1> removeFunction)
    {
        // Track found objects
        final Set<TObject1> foundObjects = new HashSet<>();
        // The snapshot is taken before anything is added, so created objects never reach
        // removeFunction. existingObjects itself is never shrunk here; removal is left to
        // removeFunction.
        final Set<TObject1> existingObjectsMaybeRemove = new HashSet<>(existingObjects);
        for (TObject2 newObject : newObjects)
        {
            TObject1 matchObject = null;
            // The first match wins. The scan also covers objects created for earlier new objects,
            // so a later duplicate matches the created one instead of adding another. Cost grows
            // with new times existing.
            for (TObject1 existingObject : existingObjects)
            {
                if (matchObject == null && isSameFunction.test(existingObject, newObject))
                {
                    matchObject = existingObject;
                }
            }

            if (matchObject != null)
            {
                if (updateFunction != null)
                {
                    updateFunction.accept(matchObject, newObject);
                }
                foundObjects.add(matchObject);
            }
            else
            {
                // createFunction must not be null whenever some new object has no match.
                existingObjects.add(createFunction.apply(newObject));
            }
        }

        // Remove not found objects
        for (TObject1 existingObject : existingObjectsMaybeRemove)
        {
            // Without a removeFunction, unmatched existing objects are left untouched.
            if (!foundObjects.contains(existingObject) && removeFunction != null)
            {
                removeFunction.accept(existingObject);
            }
        }
    }

    /**
     * Crops a string value right logical aligned to a desired field max length to avoid exceptions inserting into a
     * database layer. The cropped string is always trimmed
     *
     * @param value     string value to crop
     * @param maxLength desired max string length
     * @return cropped string
     */
    public static String restrictLength(String value, int maxLength)
    {
        // Keeps the beginning of the value and cuts off the end.
        return restrictLength(value, maxLength, true);
    }

    /**
     * Crops a string value to a desired field max length to avoid exceptions inserting into a
     * database layer. The cropped string is always trimmed
     *
     * @param value                string value to crop
     * @param maxLength            desired max string length
     * @param shortenTheRightSide  crops from right side if value is true, otherwise from left side
     * @return cropped string
     */
    public static String restrictLength(String value, int maxLength, boolean shortenTheRightSide)
    {
        // Null or blank input returns null, never an empty string. Trimming happens only before
        // the cut, so the cut can leave a space at the edge: "ab cd" with 3 gives "ab ".
        String result = null;

        if (StringUtils.isNotBlank(value))
        {
            result = value.trim();
            if (result.length() > maxLength)
            {
                if (shortenTheRightSide)
                {
                    // With "abcdef" and 4, this keeps "abcd" and the left-side cut keeps "cdef". A
                    // maxLength of 0 gives "", and a negative one makes substring throw.
                    result = result.substring(0, maxLength);
                }
                else
                {
                    result = result.substring(result.length() - maxLength);
                }
            }
        }

        return result;
    }
}
