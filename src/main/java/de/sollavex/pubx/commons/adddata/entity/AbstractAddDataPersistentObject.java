/*
 * Base for entities that own AddData rows. It keeps the rows in a set mapped as a one-to-many
 * collection and delegates every value read and write to an AddDataEntityHolder bound to this
 * entity. Hibernate supplies the loaded collection through setAddData, which also points the
 * holder at it. getAddDataHolder initializes the holder on first use, so it also works when
 * setAddData was never called.
 */
package de.sollavex.pubx.commons.adddata.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.commons.adddata.converter.AddDataEntityHolder;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataReceiver;
import de.sollavex.pubx.commons.adddata.dto.AddDataSupporter;

import jakarta.persistence.Access;
import jakarta.persistence.AccessType;
import jakarta.persistence.CascadeType;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.OneToMany;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.envers.NotAudited;

@MappedSuperclass
public abstract class AbstractAddDataPersistentObject<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>>
		extends AbstractPersistentObject
		implements AddDataReceiver<TAddDataAttribute>, AddDataSupporter<TAddDataAttribute> {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty TreeSet ordered by AddData.compareTo, so a new entity can take values
	 * before anything is loaded.
	 */
	private transient Set<AddData<TAddDataAttribute>> addData = new TreeSet<>();
	
	/**
	 * Built with this entity, so the holder asks for the entity's id at the moment of each write
	 * rather than at construction.
	 */
	private transient AddDataEntityHolder<TAddDataAttribute> addDataHolder = new AddDataEntityHolder<>(this);
	
	/**
	 * Property access makes Hibernate call setAddData, which points the holder at the loaded
	 * collection. The collection is excluded from Envers auditing. Each row writes its own
	 * entity_id, and a row taken out of the set is deleted.
	 */
	@Override
	@NotAudited
	@Access(AccessType.PROPERTY)
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true)
	@JoinColumn(name = "entity_id", updatable = false)
	public Set<AddData<TAddDataAttribute>> getAddData() {
		return addData;
	}
	
	@Override
	public void setAddData(final Set<? extends AddData<TAddDataAttribute>> addData) {
		// The holder receives this same set instance, so rows it adds or removes change the mapped
		// collection directly.
		this.addData = (Set<AddData<TAddDataAttribute>>)addData;
		addDataHolder.initialize(getAddData());
	}
	
    public AddDataEntityHolder<TAddDataAttribute> getAddDataHolder() {
		// Covers entities whose setAddData was never called, such as ones created with new; the
		// holder then wraps the initial TreeSet.
		if (!addDataHolder.isInitialized()) {
			addDataHolder.initialize(getAddData());
		}
		return addDataHolder;
	}
	
	@Override
	public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute) {
		return getAddDataHolder().getAddDataValue(attribute);
	}
	
	@Override
	public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute, final String index) {
		return getAddDataHolder().getAddDataValue(attribute, index);
	}
	
	@Override
	public List<String> getAddDataValues(final TAddDataAttribute attribute) {
		return getAddDataHolder().getAddDataValues(attribute);
	}
	
	@Override
	public void setAddDataValue(final TAddDataAttribute attribute, final Serializable value) {
		getAddDataHolder().setAddDataValue(attribute, value);
	}
	
	@Override
	public void setAddDataValue(final TAddDataAttribute attribute, final String index, final Serializable value) {
		getAddDataHolder().setAddDataValue(attribute, index, value);
	}

}
