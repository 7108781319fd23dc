package de.sollavex.pubx.auth.model.dto;

/**
 * Holds the reference to an object to which access should be protected.
 *
 * @param <TObject>
 *            The type of the object
 */
public class ProtectedObject<TObject> implements Comparable<ProtectedObject<TObject>> {

    private String type;
    private String id;

    public ProtectedObject() {
    }

    public ProtectedObject(final String type, final String id) {
        this.type = type;
        this.id = id;
    }

    public ProtectedObject(final Class<TObject> type, final String id) {
        this(type.getCanonicalName(), id);
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Returns this objects complete id, i.e. the concatenation of {@link #getType()}, '/' and {@link #getId()}.
     */
    public String getCompleteId() {
        return getCompleteId(type, id);
    }

    public static String getCompleteId(final String type, final String name) {
        // A null type or name becomes "", so (null, "7") and ("", "7") both give "/7" and count as
        // equal.
        return (type != null ? type : "") + '/' + (name != null ? name : "");
    }

    @Override
    public int compareTo(final ProtectedObject<TObject> o) {
        // Ordering, equality and hashing all use only the joined string, so ("a/b", "c") equals
        // ("a", "b/c").
        return getCompleteId().compareTo(o.getCompleteId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Subclass instances are never equal to base instances, even with the same complete id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        return compareTo((ProtectedObject<TObject>) obj) == 0;
    }

    @Override
    public int hashCode() {
        return getCompleteId().hashCode();
    }

    @Override
    public String toString() {
        return getCompleteId();
    }

    /**
     * Factory method to build a {@link ProtectedObject} instance from an object's complete id.
     *
     * @param completeId
     *            A String composed as follows: The object's type and the object's id separated by a '/'
     * @return The ProtectedObject instance or {@code null} if the given completeId is null or empty.
     */
    public static ProtectedObject<?> fromCompleteId(final String completeId) {
        final ProtectedObject<?> result;
        if (completeId == null || completeId.trim().isEmpty()) {
            result = null;
        } else {
            // The limit of 2 splits at the first '/' only, so "a/b/c" gives type "a" and id "b/c".
            // An input without a '/' yields null.
            final String[] parts = completeId.split("/", 2);
            if (parts.length < 2) {
                result = null;
            } else {
                final String type = parts[0];
                final String id = parts[1];
                result = new ProtectedObject<>(type, id);
            }
        }
        return result;
    }
}
