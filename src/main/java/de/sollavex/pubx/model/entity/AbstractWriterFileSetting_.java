/*
 * Static JPA metamodel for AbstractWriterFileSetting: a name constant and a typed handle for the
 * preferred document version.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentVersion;

import jakarta.persistence.metamodel.MappedSuperclassType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractWriterFileSetting.class)
public abstract class AbstractWriterFileSetting_ extends AbstractAddDataPersistentObject_ {
	public static final String				PREFERRED_DOCUMENT_VERSION	= "preferredDocumentVersion";

	public static volatile MappedSuperclassType<AbstractWriterFileSetting>			class_;

	/**
	 * Uses the DocumentVersion bound, because static fields cannot use the class's type parameter.
	 */
	public static volatile SingularAttribute<AbstractWriterFileSetting, DocumentVersion>	preferredDocumentVersion;
}
