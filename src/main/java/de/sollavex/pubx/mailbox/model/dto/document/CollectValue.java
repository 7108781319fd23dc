/*
 * Collects candidate values for one named field from several inputs and records which reference
 * each value came with. In single-value mode (the default) the first non-empty value is kept, and
 * a later, different non-empty value sets the single-value error and clears the result. In
 * multi-value mode every distinct non-empty value is kept in first-seen order. Empty input (null
 * or a blank string) only marks that something was added. Subclasses can change the emptiness
 * test, conflict handling and empty handling through the protected hooks, and callers must use
 * getValue or getValues to match the mode or the getter throws.
 */
package de.sollavex.pubx.mailbox.model.dto.document;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CollectValue<T> {

    private final String name;
    /**
     * Chooses which of value and values is filled, and which of the two getters is allowed.
     */
    private boolean singleValue;

    private T value = null;
    private Set<T> values = new LinkedHashSet<>();
    /**
     * Every added value, empty ones included, maps to the references passed with it in insertion
     * order; HashMap accepts a null key, and a null reference is stored like any other.
     */
    private Map<T, Set<String>> valueReferences = new HashMap<>();

    private boolean addedSomething = false;
    private boolean addedNonEmpty = false;

    private boolean errorSingle = false;
    private boolean errorConvert = false;

    public CollectValue() {
        this(null, true);
    }

    public CollectValue(final String name) {
        this(name, true);
    }

    public CollectValue(final String name, final boolean singleValue) {
        this.name = name;
        this.singleValue = singleValue;
    }

    public void addValueToConvert(final Object addedValue) {
        addValueToConvert(addedValue, null);
    }

    /**
     * Every call throws here, so raw objects can only be added through a subclass that overrides
     * this.
     */
    public void addValueToConvert(final Object addedValue, final String valueReference) {
        throw new UnsupportedOperationException("Value can not be converted, implement conversion.");
    }

    public void addValue(final T addedValue) {
        addValue(addedValue, null);
    }

    /**
     * The flag addedNonEmpty is set only after the single-value hook runs, because that hook reads
     * it to tell the first value from later ones.
     */
    public void addValue(final T addedValue, final String valueReference) {
        if (isNonEmpty(addedValue)) {
            if (singleValue) {
                addValueNonEmptySingle(addedValue);
            } else {
                addValueNonEmpty(addedValue);
            }

            addedNonEmpty = true;
        } else {
            addValueEmpty();
        }

        // References are recorded for empty values too, under the null or blank key.
        final Set<String> valueReferenceSet = getValueReferenceSet(addedValue);
        valueReferenceSet.add(valueReference);

        addedSomething = true;
    }

    /**
     * Non-strings count as non-empty when not null; strings must also contain a non-whitespace
     * character.
     */
    protected boolean isNonEmpty(final T addedValue) {
        return addedValue != null &&
                (!(addedValue instanceof String) || StringUtils.isNoneBlank((String) addedValue));
    }

    protected void addValueNonEmpty(final T addedValue) {
        values.add(addedValue);
    }

    /**
     * Example: adding "A" then "A" keeps "A"; adding "B" afterwards sets the error and clears the
     * value, and because addedNonEmpty stays true, every later non-empty value also differs from
     * null and keeps it cleared.
     */
    protected void addValueNonEmptySingle(final T addedValue) {
        if (isAddedNonEmpty()) {
            if (!addedValue.equals(getValue())) {
                addValueNoMatch(getValue(), addedValue);
            }
        } else {
            setValue(addedValue);
        }
    }

    protected void addValueNoMatch(final T oldValue, final T newValue) {
        setErrorSingle(true);
        setValue(null);
    }

    protected void addValueEmpty() {
        // do nothing;
    }

    private Set<String> getValueReferenceSet(final T addedValue) {
        Set<String> valueReferenceSet = valueReferences.get(addedValue);
        if (valueReferenceSet == null) {
            valueReferenceSet = new LinkedHashSet<>();
            valueReferences.put(addedValue, valueReferenceSet);
        }

        return valueReferenceSet;
    }

    public String getName() {
        return name;
    }

    /**
     * In single-value mode this returns null before any non-empty value and after a conflict.
     */
    public T getValue() {
        if (!singleValue) {
            throw new UnsupportedOperationException("Value can have muliple values, getValue() is not supported. Use getValues() instead.");
        }

        return value;
    }

    protected void setValue(final T value) {
        this.value = value;
    }

    public Set<T> getValues() {
        if (singleValue) {
            throw new UnsupportedOperationException("Value can have muliple values, getValues() is not supported. Use getValue() instead.");
        }

        return values;
    }

    protected void setErrorSingle(final boolean errorSingle) {
        this.errorSingle = errorSingle;
    }

    protected void setErrorConvert(final boolean errorConvert) {
        this.errorConvert = errorConvert;
    }

    public boolean hasError() {
        return errorSingle || errorConvert;
    }

    public boolean hasErrorSingle() {
        return errorSingle;
    }

    public boolean hasErrorConvert() {
        return errorConvert;
    }

    public boolean isAddedSomething() {
        return addedSomething;
    }

    public boolean isAddedNonEmpty() {
        return addedNonEmpty;
    }
}
