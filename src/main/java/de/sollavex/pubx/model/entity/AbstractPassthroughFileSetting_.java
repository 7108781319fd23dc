/*
 * JPA static metamodel for AbstractPassthroughFileSetting. It gives typed attribute handles and
 * plain name constants for the five persisted fields, for use in criteria queries. The volatile
 * static handles stay null until the persistence provider fills them.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject_;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.model.enums.CrossBorderMapping;
import de.sollavex.pubx.model.enums.PassThroughHandling;

import jakarta.persistence.metamodel.MappedSuperclassType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AbstractPassthroughFileSetting.class)
public abstract class AbstractPassthroughFileSetting_ extends AbstractAddDataPersistentObject_ {
	/**
	 * Each constant must equal the field name in the entity, so renaming a field means changing
	 * its constant.
	 */
	public static final String	PREFERRED_DOCUMENT_VERSION			= "preferredDocumentVersion";
	public static final String	CROSS_BORDER_MAPPING				= "crossBorderMapping";
	public static final String	PASS_THROUGH_HANDLING				= "passThroughHandling";
	public static final String	CONFIRMATION_TYPES					= "confirmationTypes";
	public static final String	AUTO_ARCHIVED_DOCUMENTS				= "autoArchivedDocuments";

	public static volatile MappedSuperclassType<AbstractPassthroughFileSetting>				class_;

	/**
	 * Typed with the DocumentVersion bound, because a static field cannot use the entity's type
	 * parameter.
	 */
	public static volatile SingularAttribute<AbstractPassthroughFileSetting, DocumentVersion>	preferredDocumentVersion;
	public static volatile SingularAttribute<AbstractPassthroughFileSetting, CrossBorderMapping>	crossBorderMapping;
	public static volatile SingularAttribute<AbstractPassthroughFileSetting, PassThroughHandling>	passThroughHandling;
	/**
	 * Both string handles point at the serialized text, so queries compare the stored string, not
	 * the parsed set.
	 */
	public static volatile SingularAttribute<AbstractPassthroughFileSetting, String>			confirmationTypes;
	public static volatile SingularAttribute<AbstractPassthroughFileSetting, String>			autoArchivedDocuments;
}
