/*
 * JPA static metamodel for the addData collection of AbstractAddDataPersistentObject.
 */
package de.sollavex.pubx.commons.adddata.entity;

import de.sollavex.commons.entity.persistence.AbstractPersistentObject_;
import de.sollavex.pubx.commons.adddata.dto.AddDataAttribute;

import jakarta.persistence.metamodel.MappedSuperclassType;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractAddDataPersistentObject.class)
public abstract class AbstractAddDataPersistentObject_  extends AbstractPersistentObject_ {
	
	/**
	 * Names the property for string-based criteria; the volatile fields below are filled by the
	 * persistence provider at startup.
	 */
	public static final String ADD_DATA = "addData";

	public static volatile MappedSuperclassType<AbstractAddDataPersistentObject> class_;
	public static volatile SetAttribute<AbstractAddDataPersistentObject, AddData<? extends AddDataAttribute<?>>> addData;

}
