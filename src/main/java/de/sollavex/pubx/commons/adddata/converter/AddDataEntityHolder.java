/*
 * Wraps an entity's AddData row set and routes every read and write through AddDataUtil. Each read
 * builds a fresh map from the current set and labels errors with the entity's class name and id.
 * Each write passes the set, the entity id and a repository to AddDataUtil.setAddDataValue. The
 * repository sits in a static field that Spring fills through the nested configuration class. The
 * set starts as null, so initialize must be called before any other method.
 */
package de.sollavex.pubx.commons.adddata.converter;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;
import de.sollavex.pubx.commons.adddata.dto.AddDataSupporter;
import de.sollavex.pubx.commons.adddata.entity.AddData;
import de.sollavex.pubx.commons.adddata.repository.AddDataRepository;
import de.sollavex.pubx.commons.adddata.util.AddDataUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

/**
 * Implementierung zur Handhabung von AddData-Daten innerhalb eines
 * PersistentObjects.
 */
public class AddDataEntityHolder<TAddDataAttribute extends AddDataAttribute<TAddDataAttribute>> implements AddDataSupporter<TAddDataAttribute> {

	/**
	 * Spring creates this bean and its setter copies the repository into a static field, which
	 * lets holders created with plain new reach it. The field stays null until the context has
	 * injected it.
	 */
	@Configuration
	public static class AddDataRepositoryHolder {
		private static AddDataRepository repository;

		@Autowired
		public void setRepository(final AddDataRepository repository) {
			AddDataRepositoryHolder.repository = repository;
		}
	}

	public static final String FIELD_ADD_DATA = "addData";

	private final AbstractPersistentObject entity;

	/**
	 * Stays null until initialize is called; isInitialized reports exactly that.
	 */
	private Set<AddData<TAddDataAttribute>> addDataSet = null;

	public AddDataEntityHolder(final AbstractPersistentObject entity) {
		this.entity = entity;
	}

	public void initialize(final Set<AddData<TAddDataAttribute>> newAddData) {
		addDataSet = newAddData;
	}

	public Set<AddData<TAddDataAttribute>> getAddData() {
		return addDataSet;
	}

	public void replaceAddData(final Set<AddData<TAddDataAttribute>> newAddData) {
		// Works on a copy of the current rows. Each row that setAddDataValue returns for an
		// incoming item is struck from the copy, and whatever remains is removed from the live
		// set. Example: the set holds rows for A and B and newAddData holds only A, so the copy
		// ends as {B} and B is dropped.
		final Set<AddData<TAddDataAttribute>> existingAddDatas = new HashSet<>(addDataSet);
		for (final AddData<TAddDataAttribute> d : newAddData) {
			if (d != null) {
				final AddData<TAddDataAttribute> changedAddData = AddDataUtil.setAddDataValue(addDataSet, d.getAttribute(), d.getIndex(), d.getValue(),
						entity.getId(), AddDataRepositoryHolder.repository);
				existingAddDatas.remove(changedAddData);
			}
		}
		addDataSet.removeAll(existingAddDatas);
	}

	@Override
	public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute) {
		return AddDataUtil.getAddDataValue(getAddDataMap(), attribute);
	}

	@Override
	public <TValue> TValue getAddDataValue(final TAddDataAttribute attribute, final String index) {
		return AddDataUtil.getAddDataValue(getAddDataMap(), attribute, index);
	}

	@Override
	public List<String> getAddDataValues(final TAddDataAttribute attribute) {
		return AddDataUtil.getAddDataValues(getAddDataMap(), attribute);
	}

	@Override
	public void setAddDataValue(final TAddDataAttribute attribute, final Serializable value) {
		// The non-indexed form is the same write with a null index.
		setAddDataValue(attribute, null, value);
	}

	@Override
	public void setAddDataValue(final TAddDataAttribute attribute, final String index, final Serializable value) {
		AddDataUtil.setAddDataValue(addDataSet, attribute, index, value, entity.getId(), AddDataRepositoryHolder.repository);
	}

	public boolean isInitialized() {
		return addDataSet != null;
	}

	private Map<TAddDataAttribute, Serializable> getAddDataMap() {
		// Rebuilt on every read, so a read always reflects the set as it stands.
		return AddDataUtil.createAddDataMap(addDataSet, getErrorObject());
	}

	private String getErrorObject() {
		// For an entity of class Foo with id 7, this yields "Foo 7".
		return getEntityName() + " " + entity.getId();
	}

	private String getEntityName() {
		return entity.getClass().getSimpleName();
	}

}
