package de.sollavex.commons.entity.utils;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class contains helper methods for persistent objects.
 * 
 * 
 */
public final class EntityUtil {

	/**
	 * Instantiates a new entity util. This is made private, because it's a utility class. So no one can instantiate it.
	 */
	private EntityUtil() {
	}

	/**
	 * Collects the ids of the given objects. Null entries yield a null id.
	 * 
	 * @param <TObject>
	 *            the object type
	 * @param list
	 *            the objects
	 * 
	 * @return the ids, or null if the given list is null
	 */
	public static <TObject extends AbstractPersistentObject> List<String> getIds(final Iterable<TObject> list) {
		// A null input gives null, while an empty input gives an empty list.
		List<String> ids = null;
		if (list != null) {
			ids = new ArrayList<String>();
			for (TObject t : list) {
				if (t != null) {
					ids.add(t.getId());
				} else {
					// Null entries are kept so the ids line up by index with the input.
					ids.add(null);
				}
			}
		}
		return ids;
	}

	/**
	 * Collects the ids of the given objects. Null entries yield a null id.
	 * 
	 * @param <TObject>
	 *            the object type
	 * @param arr
	 *            the objects
	 * 
	 * @return the ids, or null if the given array is null
	 */
	public static <TObject extends AbstractPersistentObject> String[] getIds(final TObject[] arr) {
		String[] result = null;
		if (arr != null) {
			// The result has the same length and order as the array.
			List<String> ids = getIds(Arrays.asList(arr));
			result = ids.toArray(new String[ids.size()]);
		}
		return result;
	}

	/**
	 * Splits the entry list into batches.
	 * 
	 * @param <TObject>
	 *            the object type
	 * @param list
	 *            the original set of entries
	 * @param batchSize
	 *            the maximum number of entries per batch
	 * 
	 * @return a list of batches, where each batch is a list as well
	 */
	public static <TObject> List<List<TObject>> toBatches(final List<TObject> list, final int batchSize) {
		List<List<TObject>> result = new ArrayList<List<TObject>>();
		List<TObject> batch = null;
		int batchCount = 0;
		for (TObject entry : list) {
			// Batches are created only when an entry arrives, so no empty trailing batch appears
			// and an empty list yields no batches.
			if (batch == null) {
				batch = new ArrayList<TObject>();
				result.add(batch);
			}
			batch.add(entry);
			// Five entries with size 2 give batches of 2, 2 and 1. A negative size never splits,
			// so all entries go into one batch. A size of 0 gives batches of one.
			if (++batchCount >= batchSize && batchSize >= 0) {
				batch = null;
				batchCount = 0;
			}
		}
		return result;
	}

	/**
	 * Restrict length for the provided string.
	 * 
	 * @param value
	 *            the value to trim
	 * @param maxLength
	 *            the maximum length of the result
	 * @return the trimmed string
	 */
	public static String restrictLength(final String value, final int maxLength) {
		String result = null;

		// Null, empty or whitespace-only input gives null, not "". The length limit applies after
		// trimming, e.g. "  abcdef " with 3 gives "abc". A negative maxLength makes substring
		// throw.
		if (StringUtils.isNotBlank(value)) {
			result = value.trim();
			if (result.length() > maxLength) {
				result = result.substring(0, maxLength);
			}
		}

		return result;
	}

}
