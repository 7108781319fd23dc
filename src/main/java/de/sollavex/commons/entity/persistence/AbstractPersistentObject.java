/*
 * Common id and optimistic-lock version for entity classes, mapped into each subclass's table. The
 * id is filled on every construction, so an entity has its key before it is saved; when the
 * provider loads a row, the stored id overwrites it. The provider raises the version on each
 * update and rejects writes that carry an older value.
 */
package de.sollavex.commons.entity.persistence;

import de.sollavex.commons.IdGenerator;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Version;

import java.io.Serializable;

/**
 * The base of all entities: a 32 character id, assigned when the object is constructed, and a
 * version for optimistic locking. A null version marks an object that was never saved.
 */
@MappedSuperclass
public abstract class AbstractPersistentObject implements PersistentObject, Serializable {

    private static final long serialVersionUID = 1L;

    /** The id. */
    @Id
    @Column(length = 32)
    private String id = IdGenerator.createId();

    /** The version. */
    @Version
    private Integer version;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public Integer getVersion() {
        return version;
    }

    @Override
    public void setVersion(final Integer version) {
        this.version = version;
    }

}
