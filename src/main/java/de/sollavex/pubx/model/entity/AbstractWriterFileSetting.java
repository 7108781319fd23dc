/*
 * JPA mapped superclass for writer file settings. On top of the inherited add-data attributes it
 * persists one value, the preferred document version. Subclasses fix the concrete version type and
 * must pass an initial version to the constructor.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FileWriterSetting;
import de.sollavex.pubx.model.converter.DocumentVersionUserType;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;

/**
 * XML configuration for settings which extend from {@link FileWriterSetting}.
 *
 * @param <TDocumentVersion> Underlying Order document version
 */
@MappedSuperclass
public abstract class AbstractWriterFileSetting<TDocumentVersion extends DocumentVersion>
		extends
		AbstractAddDataPersistentObject<AddDataAttributeMailboxSettingFile>
		implements
		FileWriterSetting<TDocumentVersion> {
	private static final long	serialVersionUID	= 1L;

	/**
	 * A required column of at most 20 characters, mapped through DocumentVersionUserType. Unlike
	 * the pass-through setting, it declares no database default, so every row must carry a value.
	 */
	@Column(length = 20, nullable = false)
	@Enumerated(EnumType.STRING)
	@Type(DocumentVersionUserType.class)
	private TDocumentVersion	preferredDocumentVersion;

	protected AbstractWriterFileSetting(final TDocumentVersion preferredDocumentVersion) {
		this.preferredDocumentVersion = preferredDocumentVersion;
	}

	@Override
	public TDocumentVersion getPreferredDocumentVersion() {
		return preferredDocumentVersion;
	}

	@Override
	public void setPreferredDocumentVersion(final TDocumentVersion preferredDocumentVersion) {
		this.preferredDocumentVersion = preferredDocumentVersion;
	}
}
