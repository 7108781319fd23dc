package de.sollavex.commons.beans;

import de.sollavex.commons.util.CalendarUtil;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang3.StringUtils;

/**
 * Ergaenzt PropertyUtils um zusaetzliche Funktionalitaet.
 */
public final class EntityBeanUtils {

  private EntityBeanUtils() {
    // utility class
  }

  /**
   * Unmodifiable, because getDefaultFieldExclusions hands out this same instance to callers.
   */
  public static final Set<String> DEFAULT_FIELD_EXCLUSIONS = Collections.unmodifiableSet(
      new HashSet<String>(Arrays.asList("class", "id", "version")));

  /**
   * Copies the properties from source to dest, except class, ID, version and not readable or
   * writable properties. Properties that differ will be copied; null values only if copyNulls is
   * true.
   *
   * @param dest the dest
   * @param source the source
   * @param copyNulls true, if null values must be copied
   */
  public static void copyPropertiesWithRestrictions(Object dest, Object source,
      boolean copyNulls) {
    copyPropertiesWithRestrictions(dest, source, DEFAULT_FIELD_EXCLUSIONS, copyNulls);
  }

  public static void copyPropertiesWithRestrictions(Object dest, Object source,
      Collection<String> exclusions, boolean copyNulls) {
    // Properties are enumerated from source; names that exist only on dest are never touched.
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(source);
    for (int i = 0; i < origDescriptors.length; i++) {
      String name = origDescriptors[i].getName();
      if (!exclusions.contains(name)
          && PropertyUtils.isReadable(source, name)
          && PropertyUtils.isWriteable(dest, name)) {
        copyPropertyIfDesiredAndPossible(dest, source, name, copyNulls);
      }
    }
  }

  /**
   * Copies only included properties. Properties that differ will be copied; null values only if
   * copyNulls is true.
   *
   * @param dest the dest
   * @param source the source
   * @param inclusions names of the properties to copy
   * @param copyNulls true, if null values must be copied
   */
  public static void copyProperties(Object dest, Object source, Collection<String> inclusions,
      boolean copyNulls) {
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(source);
    for (int i = 0; i < origDescriptors.length; i++) {
      String name = origDescriptors[i].getName();
      if (inclusions.contains(name)
          && PropertyUtils.isReadable(source, name)
          && PropertyUtils.isWriteable(dest, name)) {
        copyPropertyIfDesiredAndPossible(dest, source, name, copyNulls);
      }
    }
  }

  private static void copyPropertyIfDesiredAndPossible(Object dest, Object source, String name,
      boolean copyNulls) {
    try {
      Object value = PropertyUtils.getSimpleProperty(source, name);
      // Null is copied only on request. The setter is called only when the value differs, so
      // unchanged properties are never written.
      if (value != null || copyNulls) {
        Object originalValue = PropertyUtils.getSimpleProperty(dest, name);
        if (!Objects.equals(value, originalValue)) {
          PropertyUtils.setProperty(dest, name, value);
        }
      }
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      // property not accessible, skip it
    }
  }

  /**
   * Copies the properties from source to dest, except class, ID, version and not readable or
   * writable properties. To determine the null values, NullCondition is called.
   *
   * @param dest the dest
   * @param source the source
   * @param nullCondition interface to check null condition
   */
  public static void copyPropertiesWithRestrictions(Object dest, Object source,
      NullCondition nullCondition) {
    copyPropertiesWithRestrictions(dest, source, DEFAULT_FIELD_EXCLUSIONS, nullCondition);
  }

  public static void copyPropertiesWithRestrictions(Object dest, Object source,
      Collection<String> exclusions, NullCondition nullCondition) {
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(source);
    for (int i = 0; i < origDescriptors.length; i++) {
      String name = origDescriptors[i].getName();
      // Readability and writability are checked inside the per-property helper in this variant.
      if (!exclusions.contains(name)) {
        copyPropertyIfDesiredAndPossible(dest, source, name, nullCondition);
      }
    }
  }

  private static void copyPropertyIfDesiredAndPossible(Object dest, Object source, String name,
      NullCondition nullCondition) {
    if (PropertyUtils.isReadable(source, name)
        && PropertyUtils.isWriteable(dest, name)) {
      try {
        Object value = PropertyUtils.getSimpleProperty(source, name);
        // The condition is checked before the null test, so a non-null value it accepts still
        // clears dest. A plain null it does not accept is never copied.
        if (nullCondition.representsNull(value)) {
          PropertyUtils.setProperty(dest, name, null);
        } else if (value != null) {
          Object originalValue = PropertyUtils.getSimpleProperty(dest, name);
          if (!Objects.equals(value, originalValue)) {
            PropertyUtils.setProperty(dest, name, value);
          }
        }
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        // property not accessible, skip it
      }
    }
  }

  /**
   * Vergleicht alle Properties, mit Ausnahme derjenigen, die in exclusions enthalten sind, und
   * liefert eine Menge der Property-Namen aller Properties, die zwischen first und second
   * unterschiedlich sind.
   *
   * @param first Objekt 1
   * @param second Objekt 2
   * @param exclusions Menge der Property-Namen, die nicht verglichen werden sollen
   * @return Menge der Property-Namen, die zwischen first und second unterschiedlich sind
   */
  public static Set<String> comparePropertiesWithRestrictions(Object first, Object second,
      Collection<String> exclusions) {
    Set<String> result = new HashSet<>();
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(first);
    for (int i = 0; i < origDescriptors.length; i++) {
      String propertyName = origDescriptors[i].getName();
      if (!exclusions.contains(propertyName)) {
        PropertyUtilsBean pu = new PropertyUtilsBean();
        try {
          // A property that cannot be read on either object is left out of the result rather than
          // reported.
          Object property1 = pu.getProperty(first, propertyName);
          Object property2 = pu.getProperty(second, propertyName);
          if (!Objects.equals(property1, property2)) {
            result.add(propertyName);
          }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
          // property not accessible, skip it
        }
      }
    }
    return result;
  }

  /**
   * Vergleicht alle Property-Namen, die in subset enthalten sind, und liefert true, wenn alle
   * Properties, die in subset enthalten sind, gleich sind.
   *
   * @param first Objekt 1
   * @param second Objekt 2
   * @param subset Menge der Property-Namen, die verglichen werden sollen
   * @return true, wenn alle Properties, die in subset enthalten sind, gleich sind;
   */
  public static boolean equalsPropertiesSubset(Object first, Object second,
      Collection<String> subset) {
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(first);
    for (int i = 0; i < origDescriptors.length; i++) {
      String propertyName = origDescriptors[i].getName();
      // Names in subset that first does not declare are ignored and never fail the comparison.
      if (subset.contains(propertyName)) {
        PropertyUtilsBean pu = new PropertyUtilsBean();
        try {
          Object property1 = pu.getProperty(first, propertyName);
          Object property2 = pu.getProperty(second, propertyName);
          if (!Objects.equals(property1, property2)) {
            return false;
          }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
          // Properties unreadable on either side are rejected. If both are readable but a getter
          // throws, the property is skipped and treated as equal.
          if (!pu.isReadable(first, propertyName)) {
            throw new IllegalArgumentException(
                "First object does not contain property '" + propertyName + "'");
          }
          if (!pu.isReadable(second, propertyName)) {
            throw new IllegalArgumentException(
                "Second object does not contain property '" + propertyName + "'");
          }
        }
      }
    }
    return true;
  }

  /**
   * Vergleicht alle Properties, mit Ausnahme derjenigen, die in exclusions enthalten sind, und
   * liefert eine Beschreibung aller Unterschiede zwischen first und second. Collections
   * duerfen dabei nur vergleichbare Objekte enthalten, also Objekte mit natuerlicher Ordnung
   * (Comparable).
   *
   * @param first Objekt A
   * @param second Objekt B
   * @param exclusions Menge der Property-Namen, die nicht verglichen werden sollen
   * @return Menge der Unterschiede zwischen first und second
   */
  public static <F> Set<String> comparePropertiesWithRestrictionsRecursively(F first, F second,
      Collection<String> exclusions) {
    Set<String> result = new HashSet<>();
    return comparePropertiesWithRestrictionsRecursively(first, second, exclusions, result);
  }

  /**
   * Vergleicht alle Properties, mit Ausnahme derjenigen, die in exclusions enthalten sind, und
   * liefert eine Beschreibung aller Unterschiede zwischen first und second. Collections
   * duerfen dabei nur vergleichbare Objekte enthalten, also Objekte mit natuerlicher Ordnung
   * (Comparable).
   *
   * @param first Objekt A
   * @param second Objekt B
   * @param exclusions Menge der Property-Namen, die nicht verglichen werden sollen
   * @param result Menge, in die die gefundenen Unterschiede eingetragen werden
   * @return Menge der Unterschiede zwischen first und second
   */
  public static <F> Set<String> comparePropertiesWithRestrictionsRecursively(F first, F second,
      Collection<String> exclusions, Set<String> result) {
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(first);
    // The class name of the first object prefixes every difference found at this level. Nested
    // entities report under their own class name.
    String className = first.getClass().getSimpleName();
    for (int i = 0; i < origDescriptors.length; i++) {
      String propertyName = origDescriptors[i].getName();
      if (!exclusions.contains(propertyName)) {
        PropertyUtilsBean pu = new PropertyUtilsBean();
        try {
          Object property1 = pu.getProperty(first, propertyName);
          Object property2 = second != null ? pu.getProperty(second, propertyName) : null;
          // Only when both values are collections are they compared element-wise. A collection
          // against null or a non-collection falls through to plain equals.
          if (property1 instanceof Collection && property2 instanceof Collection) {
            compareCollectionPropertyRecursively(propertyName, property1, property2, className,
                exclusions, result);
          } else {
            if (isEntity(property1)) {
              // isEntity already guarantees property1 is non-null, so this reports a difference
              // exactly when property2 is null. Otherwise both entities are compared property by
              // property into the same result set.
              if (property1 == null ^ property2 == null) {
                reportDifference(className, propertyName, property1, property2, result);
              } else {
                comparePropertiesWithRestrictionsRecursively(property1, property2, exclusions,
                    result);
              }
            } else {
              if (property1 instanceof Calendar && property2 instanceof Calendar) {
                if (!CalendarUtil.equalsCalendar((Calendar) property1, (Calendar) property2)) {
                  reportDifference(className, propertyName, property1, property2, result);
                }
              } else if (!Objects.equals(property1, property2)) {
                reportDifference(className, propertyName, property1, property2, result);
              }
            }
          }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
          // property not accessible, skip it
        }
      }
    }
    return result;
  }

  private static void compareCollectionPropertyRecursively(String propertyName, Object property1,
      Object property2, String className, Collection<String> exclusions, Set<String> result) {
    Collection<?> collFirst = (Collection<?>) property1;
    Collection<?> collSecond = (Collection<?>) property2;
    // Collections of different size are reported only by size, e.g. "size:2" against "size:3", and
    // their elements are not compared.
    if (collFirst.size() == collSecond.size()) {
      // sort both lists, to compare them element by element
      List list1 = new ArrayList<>(collFirst);
      List list2 = new ArrayList<>(collSecond);
      // Sorting requires Comparable elements, as the method doc states; otherwise it throws.
      // Pairing by sorted position makes the comparison independent of iteration order.
      Collections.sort(list1);
      Collections.sort(list2);
      for (int elemCount = 0; elemCount < collFirst.size(); elemCount++) {
        Object elemFirst = list1.get(elemCount);
        Object elemSecond = list2.get(elemCount);
        if (isEntity(elemFirst)) {
          comparePropertiesWithRestrictionsRecursively(elemFirst, elemSecond, exclusions, result);
        } else if (!Objects.equals(elemFirst, elemSecond)) {
          reportDifference(className, propertyName, elemFirst, elemSecond, result);
        }
      }
    } else {
      // Sizes go in as strings, so getStringRepresentation prints them unchanged.
      reportDifference(className, propertyName, "size:" + collFirst.size(),
          "size:" + collSecond.size(), result);
    }
  }

  private static boolean isEntity(Object property1) {
    if (property1 == null) {
      return false;
    }
    Class<?> clz = property1.getClass();
    // Entities are recognised by the simple name of a superclass, so a class of that name in any
    // package qualifies. The walk ends with false once it passes Object.
    while (!"AbstractPersistentObject".equals(clz.getSimpleName())) {
      clz = clz.getSuperclass();
      if (clz == null) {
        return false;
      }
    }
    return true;
  }

  private static void reportDifference(String className, String propertyName, Object obj1,
      Object obj2, Set<String> result) {
    String value1 = getStringRepresentation(obj1);
    String value2 = getStringRepresentation(obj2);
    // Produces entries such as "Order.amount;expected:5, was:6". Here the class name is taken from
    // the first object.
    result.add(
        StringUtils.join(className, ".", propertyName, ";expected:", value1, ", was:", value2));
  }

  private static String getStringRepresentation(Object obj) {
    if (obj == null) {
      return "null";
    }
    // Calendars print as their Date so that reports stay readable.
    if (obj instanceof Calendar) {
      return ((Calendar) obj).getTime().toString();
    }
    return obj.toString();
  }

  /**
   * Vergleicht alle Properties mit Ausnahme von class, id und version.
   *
   * @param clazz Klasse, die betrachtet werden soll
   * @param o1 Objekt 1
   * @param o2 Objekt 2
   * @return true, wenn die Objekte gleich sind.
   */
  public static boolean equals(Class<?> clazz, Object o1, Object o2) {
    return equals(clazz, o1, o2, DEFAULT_FIELD_EXCLUSIONS);
  }

  /**
   * Vergleicht alle Properties, mit Ausnahme derjenigen, die in exclusions enthalten sind.
   *
   * @param clazz Klasse, die betrachtet werden soll
   * @param o1 Objekt 1
   * @param o2 Objekt 2
   * @param exclusions Property-Namen, die nicht verglichen werden
   * @return true, wenn die Objekte gleich sind.
   * @deprecated stattdessen equalsWithExclusions verwenden.
   */
  @Deprecated
  public static boolean equals(Class<?> clazz, Object o1, Object o2, Collection<String> exclusions) {
    return equalsWithExclusions(clazz, o1, o2, exclusions);
  }

  /**
   * Vergleicht alle Properties, mit Ausnahme derjenigen, die in exclusions enthalten sind.
   *
   * @param clazz Klasse, die betrachtet werden soll
   * @param o1 Objekt 1
   * @param o2 Objekt 2
   * @param exclusions - Property-Namen, die nicht verglichen werden
   * @return true, wenn die Objekte gleich sind.
   */
  public static boolean equalsWithExclusions(Class<?> clazz, Object o1, Object o2, Collection<String> exclusions) {
    // Properties are enumerated from clazz, not from the objects. A property not readable on both
    // objects is skipped and does not affect the result.
    PropertyDescriptor[] origDescriptors =
        PropertyUtils.getPropertyDescriptors(clazz);
    for (int i = 0; i < origDescriptors.length; i++) {
      String propertyName = origDescriptors[i].getName();
      if (!exclusions.contains(propertyName)
          && PropertyUtils.isReadable(o1, propertyName)
          && PropertyUtils.isReadable(o2, propertyName)) {
        try {
          Object value1 = PropertyUtils.getSimpleProperty(o1, propertyName);
          Object value2 = PropertyUtils.getSimpleProperty(o2, propertyName);
          if (!equalsPropertyByType(value1, value2)) {
            return false;
          }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
          // property not accessible, skip it
        }
      }
    }
    return true;
  }

  /**
   * Properties entgegen dem "normalen" equals nicht als java-Objekte vergleichen, sondern in Bezug zu ihrem
   * Objekt-Typ. Calendar-Werte werden ueber CalendarUtil verglichen. Bei BigDecimal-Werten wird
   * value1 mit HALF_UP auf die Nachkommastellen von value2 gerundet.
   *
   * @return true, wenn die Objekte gleich sind.
   */
  private static boolean equalsPropertyByType(Object value1, Object value2) {
    // Calendars are compared with CalendarUtil instead of Calendar.equals.
    if (value1 instanceof Calendar && value2 instanceof Calendar) {
      return CalendarUtil.equalsCalendar((Calendar) value1, (Calendar) value2);
    }
    // The rounding is one-sided: value1 is rounded HALF_UP to value2's scale, so argument order
    // matters. For example 1.005 against 1.01 gives 1.01 and counts as equal, but 1.01 against
    // 1.005 gives 1.010 and does not. 1.00 against 1.0 also counts as equal.
    if (value1 instanceof BigDecimal && value2 instanceof BigDecimal) {
      try {
        BigDecimal realScale =
            (((BigDecimal) value1).setScale(((BigDecimal) value2).scale(), RoundingMode.HALF_UP));
        return Objects.equals(realScale, value2);
      } catch (ArithmeticException ex) {
        return false;
      }
    }
    return Objects.equals(value1, value2);
  }

  public static <T extends Annotation> Set<String> getAnnotatedProperties(Class<?> clazz,
      Class<T> annotationClass) {
    Set<String> result = new HashSet<>();
    // Only fields declared directly in clazz are returned, not inherited ones. Field names are
    // returned, which need not match property names.
    Field[] fields = clazz.getDeclaredFields();
    for (Field field : fields) {
      if (field.getAnnotation(annotationClass) != null) {
        result.add(field.getName());
      }
    }
    return result;
  }

  public static Set<String> getDefaultFieldExclusions() {
    return DEFAULT_FIELD_EXCLUSIONS;
  }


}
