/*
 * One stored value for one entity. The row holds the owner's id, the attribute (as two columns
 * through AddDataAttributeUserType), an optional index and the value as text. compareTo orders
 * rows by attribute, then index, then value. The owning entity's TreeSet relies on that order for
 * sorting and for treating rows as duplicates.
 */
package de.sollavex.pubx.commons.adddata.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.commons.adddata.converter.AddDataAttributeUserType;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.hibernate.annotations.CompositeType;

@Entity
public class AddData<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>>
        extends AbstractPersistentObject
        implements Comparable<AddData<TAddDataAttribute>> {

    private static final long serialVersionUID = 1L;

    @Column(name = "entity_id", length = 32, nullable = false, updatable = false)
    private String entityId;

    /**
     * Declared with the raw type so a single composite mapping fits every attribute enum;
     * getAttribute casts it back.
     */
    @CompositeType(AddDataAttributeUserType.class)
    private AddDataAttribute attribute;

    /**
     * A null index marks a value of a non-indexed attribute.
     */
    @Column(nullable = true)
    private String index;

    @Column(nullable = false)
    private String value;

    /**
     * No-argument constructor for JPA loading.
     */
    public AddData() {
    }

    public AddData(final String entityId, final TAddDataAttribute attribute, final String index, final String value) {
        this.entityId = entityId;
        this.attribute = attribute;
        this.index = index;
        this.value = value;
    }

    public String getEntityId() {
        return entityId;
    }

    public TAddDataAttribute getAttribute() {
        return (TAddDataAttribute) attribute;
    }

    public String getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public int compareTo(final AddData<TAddDataAttribute> o) {
        // Example: with the same attribute, an index of null against "a" gives -1, so the null
        // index sorts first. With equal attribute and index, the values "x" and "y" give a
        // negative result. Rows equal in all three fields compare as 0, so a TreeSet keeps only
        // one of them.
        int result = getAttribute().compareTo(o.getAttribute());
        if (result == 0) {
            // null indexes sort before non-null ones
            if (getIndex() != null) {
                result = o.getIndex() != null ? getIndex().compareTo(o.getIndex()) : 1;
            } else if (o.getIndex() != null) {
                result = -1;
            }
        }
        if (result == 0) {
            if (getValue() != null) {
                result = o.getValue() != null ? getValue().compareTo(o.getValue()) : 1;
            } else if (o.getValue() != null) {
                result = -1;
            }
        }
        return result;
    }

}
