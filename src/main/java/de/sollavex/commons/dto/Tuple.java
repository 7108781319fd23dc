/*
 * A mutable key–value pair that is Serializable and compares by content.
 */
package de.sollavex.commons.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * A key and a value. Two tuples are equal when their keys and values are equal.
 */
public class Tuple<K, V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private K key;
    private V value;

    public Tuple() {
    }

    public Tuple(final K key, final V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public void setKey(final K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(final V value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof: a subclass instance never equals a plain Tuple with the
        // same key and value.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Tuple<?, ?> other = (Tuple<?, ?>) o;
        // Nulls are allowed; two tuples with a null key and a null value are equal.
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Changing the key or value of a tuple held in a hash set or map
        // changes its hash, and the set or map loses track of it.
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        // E.g. key a and value 1 give (a, 1).
        return "(" + key + ", " + value + ")";
    }
}
