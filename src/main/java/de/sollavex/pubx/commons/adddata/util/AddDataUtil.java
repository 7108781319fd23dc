/*
 * Converts additional-data rows (entity id, attribute, optional index, String value) to and from
 * an attribute-keyed map of typed values, and reads and writes single values in either form. In
 * the map, an attribute that is unique and not indexed holds its bare value, and any other
 * attribute holds a list of Tuple(index, value). createAddDataMap builds that map from rows,
 * parsing each stored String into the attribute's type class, and the getAddDataValue overloads
 * read from it. getAddDataAsSet turns a map back into rows. New rows are saved through the
 * repository when an entity id and repository are given. The initialize helpers force Hibernate to
 * load lazy additional-data collections.
 */
package de.sollavex.pubx.commons.adddata.util;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.pubx.commons.adddata.converter.AddDataEntityHolder;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataReceiver;
import de.sollavex.pubx.commons.adddata.dto.AddDataSupporter;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.commons.adddata.repository.AddDataRepository;
import de.sollavex.pubx.commons.util.ParseUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AddDataUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddDataUtil.class);

	/**
	 * Orders attributes so that map iteration is stable: constants of the same enum class by
	 * ordinal, nulls first, anything else by canonical class name. Two non-enum attributes of the
	 * same class compare as 0, so a TreeMap using this comparator keeps only one key for them.
	 */
	private static class AddDataAttibuteComparator implements Comparator<AddDataAttribute<?>> {

		@Override
		public int compare(final AddDataAttribute a1, final AddDataAttribute a2) {
			if (a1 instanceof Enum && a2 instanceof Enum && a1.getClass().equals(a2.getClass())) {
				// Ordinals are non-negative, so this subtraction cannot overflow.
				return ((Enum) a1).ordinal() - ((Enum) a2).ordinal();
			} else if (a1 == null && a2 == null) {
				return 0;
			} else if (a1 == null) {
				return -1;
			} else if (a2 == null) {
				return 1;
			}
			return a1.getClass().getCanonicalName().compareTo(a2.getClass().getCanonicalName());
		}
	}

	private static final AddDataAttibuteComparator COMPARATOR = new AddDataAttibuteComparator();

	private AddDataUtil() {
	}

	/**
	 * Builds and converts the whole map from every row on each call, then reads one attribute with
	 * a null index.
	 */
	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>, TValue> TValue getAddDataValue(final Set<AddData<TAddDataAttribute>> addData,
			final TAddDataAttribute attribute) {
		Map<TAddDataAttribute, Serializable> addDataMap = createAddDataMap(addData, "AddData '" + attribute.name() + "'");

		return getAddDataValue(addDataMap, attribute);
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>, TValue> TValue getAddDataValue(final Map<TAddDataAttribute, Serializable> addData, final TAddDataAttribute attribute) {
		// The raw entry (a bare value, a single indexed value or a list) is parsed into the
		// attribute's type class; an absent attribute yields null.
		return convert(getAddDataFromMap(addData, attribute, null), (Class<TValue>) attribute.getTypeClass(), "AddData '" + attribute.name() + "'");
	}

	public static <TValue, TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> TValue getAddDataValue(final Set<AddData<TAddDataAttribute>> addData, final TAddDataAttribute attribute, final String index) {
		Map<TAddDataAttribute, Serializable> addDataMap = createAddDataMap(addData, "AddData '" + attribute.name() + "'");

		return getAddDataValue(addDataMap, attribute, index);
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>, TValue> TValue getAddDataValue(final Map<TAddDataAttribute, Serializable> addData, final TAddDataAttribute attribute,
			final String index) {
		return convert(getAddDataFromMap(addData, attribute, index), (Class<TValue>) attribute.getTypeClass(), "AddData '" + attribute.name() + "', index '" + index + "'");
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>, TValue> List<TValue> getAddDataValues(final Map<TAddDataAttribute, Serializable> addData,
			final TAddDataAttribute attribute) {
		// With a null index, a non-unique, non-indexed attribute yields every stored value in list
		// order, while an indexed attribute yields only the first value whose index is null.
		return getAddDataValues(addData, attribute, (Class<TValue>) attribute.getTypeClass());
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>, TValue> List<TValue> getAddDataValues(final Map<TAddDataAttribute, Serializable> addData,
			final TAddDataAttribute attribute, final Class<TValue> clazz) {
		return (List<TValue>) getAddDataFromMap(addData, attribute, null);
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> Set<AddData<TAddDataAttribute>> getAddDataAsSet(final Map<TAddDataAttribute, Serializable> addData,
			final String entityId, final AddDataRepository repository) {

		// A TreeSet with natural ordering, so AddData must be Comparable, and rows that compare
		// equal are kept once.
		Set<AddData<TAddDataAttribute>> result = new TreeSet<AddData<TAddDataAttribute>>();
		for (Map.Entry<TAddDataAttribute, Serializable> entry : addData.entrySet()) {
			Serializable value = entry.getValue();
			TAddDataAttribute attribute = entry.getKey();
			// A unique, non-indexed attribute, or any value that is not a list, becomes one row
			// with a null index; otherwise each (index, value) tuple becomes its own row.
			if ((attribute.isUnique() && !attribute.isIndexed()) || !(value instanceof Iterable)) {
				result.add(addAddDataValue(attribute, null, entry.getValue(), entityId, repository));

			}
			else {
				for (Tuple<String, Serializable> v : (Iterable<Tuple<String, Serializable>>) value) {
					result.add(addAddDataValue(attribute, v.getKey(), v.getValue(), entityId, repository));

				}
			}
		}

		return result;
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> AddData<TAddDataAttribute> setAddDataValue(final Set<AddData<TAddDataAttribute>> addDataSet,
			final TAddDataAttribute attribute, final String index, final Serializable value, final String entityId, final AddDataRepository repository) {
		AddData<TAddDataAttribute> result = null;
		for (AddData<TAddDataAttribute> addData : addDataSet) {
			// Matches on attribute and index, and for non-unique attributes also on the value as a
			// String, so adding a value a non-unique attribute already holds only rewrites that
			// row. The matched row is updated in memory and not saved here.
			if ((result == null) && isSameEntry(addData.getAttribute(), addData.getIndex(), addData.getValue(), attribute, index, convert(value))) {
				addData.setValue(convert(value));
				result = addData;
			}
		}

		if (result == null) {
			// Only a newly created row goes through addAddDataValue, so only it can be saved.
			result = addAddDataValue(attribute, index, value, entityId, repository);
			addDataSet.add(result);
		}

		return result;
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> boolean removeAddDataValue(final Set<AddData<TAddDataAttribute>> addDataSet,
			final TAddDataAttribute attribute, final String index, final String entityId) {
		// Index and entity id are compared null-safely, so a null index removes only rows whose
		// index is also null.
		return addDataSet.removeIf(addData -> attribute.equals(addData.getAttribute()) && StringUtils.equals(index, addData.getIndex()) && StringUtils.equals(entityId, addData.getEntityId()));
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> Map<TAddDataAttribute, Serializable> setAddDataValue(final Map<TAddDataAttribute, Serializable> addData,
			final TAddDataAttribute attribute, final Serializable value, final String errorMessageObject) {
		return setAddDataValue(addData, attribute, (String) null, value, errorMessageObject);
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> Map<TAddDataAttribute, Serializable> setAddDataValue(final Map<TAddDataAttribute, Serializable> addData,
			final TAddDataAttribute attribute, final String index, final Serializable value, final String errorMessageObject) {
		Map<TAddDataAttribute, Serializable> result = addData;
		// The shared empty map cannot be modified, so it is swapped for a new TreeMap; callers
		// must use the returned map, not the one they passed in.
		if (result == (Map<?, ?>) Collections.emptyMap()) {
			result = new TreeMap<TAddDataAttribute, Serializable>(COMPARATOR);
		}
		// Unique, non-indexed attributes hold one value, and a new put replaces the old one.
		if ((attribute.isUnique()) && !attribute.isIndexed()) {
			result.put(attribute, value);
		}
		else {
			// Any other attribute is assumed to already hold a list of tuples, or nothing.
			List<Tuple<String, Serializable>> valueList = (List<Tuple<String, Serializable>>) result.get(attribute);
			if (valueList == null) {
				valueList = new LinkedList<Tuple<String, Serializable>>();
				result.put(attribute, (Serializable) valueList);
			}
			boolean updated = false;
			if (attribute.isIndexed()) {
				for (Tuple<String, Serializable> e : valueList) {
					// Passing null for both values makes isSameEntry skip the value check, so only
					// the index decides the match; for example, setting index "b" on [(a,1),(b,2)]
					// turns it into [(a,1),(b,new)].
					if (!updated && isSameEntry(attribute, e.getKey(), null, attribute, index, null)) {
						e.setValue(value);
						updated = true;
					}
				}
			}
			// Non-indexed attributes always append, so they may hold the same value more than
			// once.
			if (!updated) {
				valueList.add(new Tuple<String, Serializable>(index, value));
			}
		}
		return result;
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> Map<TAddDataAttribute, Serializable> createAddDataMap(
			final Iterable<? extends AddData<TAddDataAttribute>> addData,
			final String errorMessageObject) {
		Map<TAddDataAttribute, Serializable> map = new TreeMap<TAddDataAttribute, Serializable>(COMPARATOR);
		for (AddData<TAddDataAttribute> entry : addData) {
			TAddDataAttribute attribute = entry.getAttribute();
			// For example, attribute COLOR with errorMessageObject "Order 7" gives "AddData
			// 'COLOR' of Order 7" for conversion log messages.
			String attributeErrorMessageObject = "AddData '" + attribute.name() + "'" +
					(StringUtils.isNotBlank(errorMessageObject) ? " of " + errorMessageObject : "");
			Serializable value = (Serializable) convert(entry.getValue(), attribute.getTypeClass(), attributeErrorMessageObject);
			setAddDataValue(map, entry.getAttribute(), entry.getIndex(), value, errorMessageObject);
		}

		// Returns a fresh TreeMap with the same ordering; the value lists inside are the same
		// objects as in the working map.
		TreeMap<TAddDataAttribute, Serializable> result = new TreeMap<TAddDataAttribute, Serializable>(COMPARATOR);
		result.putAll(map);
		return result;
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> void copyAddData(final AddDataSupporter<TAddDataAttribute> addDataSupporter,
			final Set<? extends AddData<TAddDataAttribute>> resultAddData, final Class<TAddDataAttribute> clazz) {
		// A non-null clazz keeps only rows whose attribute has exactly that runtime class; a null
		// clazz copies every row.
		for (AddData<TAddDataAttribute> addData : addDataSupporter.getAddData()) {
			if (clazz != null) {
				if (clazz.equals(addData.getAttribute().getClass())) {
					((Set<AddData<TAddDataAttribute>>) resultAddData).add(addData);
				}
			}
			else {
				((Set<AddData<TAddDataAttribute>>) resultAddData).add(addData);
			}
		}
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> void copyAddData(final AddDataSupporter<TAddDataAttribute> addDataSupporter,
			final Set<? extends AddData<TAddDataAttribute>> resultAddData) {
		copyAddData(addDataSupporter, resultAddData, null);
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> void copyAddData(final AddDataSupporter<TAddDataAttribute> addDataSupporter,
			final AddDataReceiver<TAddDataAttribute> addDataReceiver) {
		// Passes the supporter's collection straight to the receiver.
		addDataReceiver.setAddData(addDataSupporter.getAddData());
	}

	public static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> void copyAddData(final Set<AddData<TAddDataAttribute>> addData,
			final AddDataEntityHolder<TAddDataAttribute> addDataHolder) {
		addDataHolder.replaceAddData(addData);
	}

	public static void initialize(final Object result) {
		if (result instanceof AbstractAddDataPersistentObject) {
			// Hibernate.initialize loads a lazy collection, so it must run while the owning
			// session is still open; other objects are ignored.
			Hibernate.initialize(((AbstractAddDataPersistentObject) result).getAddData());
		}
	}

	public static void initializeCollection(final Iterable<?> result) {
		// A null collection is a no-op.
		if (result != null) {
			for (Object object : result) {
				initialize(object);
			}
		}
	}

	/*
	 * private
	 */
	private static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> boolean isSameEntry(final TAddDataAttribute attribute1, final String index1, final String value1,
			final TAddDataAttribute attribute2, final String index2, final Serializable value2) {
		boolean result = attribute1.equals(attribute2);
		if (result) {
			// Indexes must both be null or be equal.
			result = (index1 == null && index2 == null) || (index1 != null && index1.equals(index2));
		}
		// Unique attributes match on attribute and index alone; non-unique ones must also match on
		// value.
		if (result && !attribute1.isUnique()) {
			result = (value1 == null && value2 == null) || (value1 != null && value1.equals(value2));
		}
		return result;
	}

	private static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> Serializable getAddDataFromMap(final Map<TAddDataAttribute, Serializable> addData,
			final TAddDataAttribute attribute, final String index) {
		// A missing attribute yields null.
		Serializable value = addData.get(attribute);
		Serializable result = value;
		// Indexed attributes return the first value whose index equals the requested one, with
		// null matching null. For example, [(a,1),(b,2)] with index "b" gives 2, and with a null
		// index gives null.
		if (attribute.isIndexed() && value instanceof Iterable) {
			List<Serializable> entries = new ArrayList<Serializable>();
			for (Tuple<String, Serializable> v : (Iterable<Tuple<String, Serializable>>) value) {
				if (index == null && v.getKey() == null || index != null && index.equals(v.getKey())) {
					entries.add(v.getValue());
				}
			}
			if (entries.size() > 0) {
				result = entries.get(0);
			}
			else {
				result = null;
			}
		}
		else if (!attribute.isUnique() && value instanceof Iterable) {
			result = new ArrayList<Serializable>();
			for (Tuple<String, Serializable> v : (Iterable<Tuple<String, Serializable>>) value) {
				if (index != null && !index.equals(v.getKey())) {
					continue;
				}
				((List<Serializable>) result).add(v.getValue());
			}
		}
		return result;
	}

	/**
	 * Non-blank Strings are trimmed and parsed into the first type the target accepts, in this
	 * order: String, BigDecimal, Long, Integer, Boolean, Calendar, Date. Blank Strings and
	 * non-String values are returned unchanged. A non-blank String whose target is none of these
	 * types yields null.
	 */
	private static <TValue> TValue convert(final Serializable value, final Class<TValue> clazz, final String errorMessageObject) {
		TValue result = null;
		if (value != null) {
			try {
				if (value instanceof String && StringUtils.isNotBlank((String) value)) {
					String valueString = StringUtils.trim((String) value);
					// This branch also covers targets such as Object or Serializable, and it
					// returns the original untrimmed String.
					if (clazz.isAssignableFrom(String.class)) {
						result = (TValue) value;
					} else if (clazz.isAssignableFrom(BigDecimal.class)) {
						result = (TValue) new BigDecimal(valueString);
					} else if (clazz.isAssignableFrom(Long.class)) {
						// For example, " 42 " with a Long target becomes 42L.
						result = (TValue) Long.valueOf(valueString);
					} else if (clazz.isAssignableFrom(Integer.class)) {
						result = (TValue) Integer.valueOf(valueString);
					} else if (clazz.isAssignableFrom(Boolean.class)) {
						// Any text other than "true" (case-insensitive) becomes false.
						result = (TValue) Boolean.valueOf(valueString);
					} else if (clazz.isAssignableFrom(Calendar.class)) {
						result = (TValue) ParseUtil.parseDate(valueString);
					} else if (clazz.isAssignableFrom(Date.class)) {
						Calendar cal = ParseUtil.parseDate(valueString);
						// An unparsable date leaves the result null.
						if (cal != null) {
							result = (TValue) cal.getTime();
						}
					}
				} else {
					result = (TValue) value;
				}
			} catch (final ClassCastException ex) {
				LOGGER.error("Unable to convert value '{}' of {} from type '{}' to '{}'.",
						value, getErrorMessageObject(errorMessageObject), value.getClass().getName(), clazz.getName());
			} catch (final NumberFormatException ex) {
				LOGGER.error("Unable to convert value '{}' of {} to '{}'.",
						value, getErrorMessageObject(errorMessageObject), clazz.getName());
			}
		}
		return result;
	}

	/**
	 * Produces the stored String form: dates go through ParseUtil's date-time format, other values
	 * use toString, and null stays null.
	 */
	private static String convert(final Serializable value) {
		String result = null;
		if (value instanceof Calendar) {
			result = ParseUtil.formatDateTime((Calendar) value);
		}
		else if (value instanceof Date) {
			result = ParseUtil.formatDateTime((Date) value);
		}
		else if (value != null) {
			result = value.toString();
		}
		return result;
	}

	/**
	 * The row keeps the value as a String, with dates formatted by ParseUtil. It is saved only with a non-blank entityId and a repository;
	 * otherwise it stays unsaved.
	 */
	private static <TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> AddData<TAddDataAttribute> addAddDataValue(
			final TAddDataAttribute attribute, final String index, final Serializable value, final String entityId,
			final AddDataRepository repository) {

		AddData<TAddDataAttribute> result;
		if (value == null) {
			result = new AddData<TAddDataAttribute>(entityId, attribute, index, null);
		} else {
			result = new AddData<TAddDataAttribute>(entityId, attribute, index, convert(value));
		}
		// A blank entity id or a missing repository leaves the row in memory only.
		if (StringUtils.isNotBlank(entityId) && repository != null) {
			repository.save(result);
		}
		return result;
	}

	private static String getErrorMessageObject(final String errorMessageObject) {
		// Blank labels are logged as "unknown".
		return StringUtils.isNotBlank(errorMessageObject) ? errorMessageObject : "unknown";
	}

}
