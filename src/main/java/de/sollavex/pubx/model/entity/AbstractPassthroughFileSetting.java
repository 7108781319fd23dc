/*
 * JPA mapped superclass that persists pass-through file settings for one document version type, on
 * top of inherited add-data attributes. Enum values go to string columns that declare database
 * defaults. Confirmation types and auto-archived documents are each stored as one string and
 * converted through ListUtil on every get and set. isAutoArchive relies on
 * getAutoArchivedDocumentTypes, which expands each stored name either into every document type of
 * a business transaction type or into one document type.
 */
package de.sollavex.pubx.model.entity;

import de.sollavex.commons.util.ListUtil;
import de.sollavex.pubx.commons.adddata.entity.AbstractAddDataPersistentObject;
import de.sollavex.pubx.format.dto.DocumentType;
import de.sollavex.pubx.format.dto.DocumentVersion;
import de.sollavex.pubx.format.dto.FilePassthroughSetting;
import de.sollavex.pubx.model.converter.DocumentVersionUserType;
import de.sollavex.pubx.model.enums.BusinessTransactionType;
import de.sollavex.pubx.model.enums.CrossBorderMapping;
import de.sollavex.pubx.model.enums.FileConfirmationType;
import de.sollavex.pubx.model.enums.PassThroughHandling;
import de.sollavex.pubx.model.enums.adddata.AddDataAttributeMailboxSettingFile;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.MappedSuperclass;

import java.util.Arrays;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.hibernate.annotations.Type;

/**
 * XML configuration for settings which extend from {@link FilePassthroughSetting}.
 *
 * @param <TDocumentVersion> Underlying Order document version
 */
@MappedSuperclass
public abstract class AbstractPassthroughFileSetting<TDocumentVersion extends DocumentVersion>
		extends
		AbstractAddDataPersistentObject<AddDataAttributeMailboxSettingFile>
		implements
		FilePassthroughSetting<TDocumentVersion> {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Mapped through DocumentVersionUserType into a required column of at most 20 characters. The
	 * column default lives in the DDL only; Java instances get their value from the constructor.
	 */
	@Column(length = 20, nullable = false, columnDefinition = "VARCHAR(20) DEFAULT 'EV_3060'")
	@Enumerated(EnumType.STRING)
	@Type(DocumentVersionUserType.class)
	private TDocumentVersion	preferredDocumentVersion;

	/**
	 * Subclasses must pass the initial version. The other fields still take their initializer
	 * values, since initializers run before this body.
	 */
	protected AbstractPassthroughFileSetting(final TDocumentVersion preferredDocumentVersion) {
		this.preferredDocumentVersion = preferredDocumentVersion;
	}

	/**
	 * The Java initializer and the column default name the same constant.
	 */
	@Column(length = 20, nullable = false, columnDefinition = "VARCHAR(20) DEFAULT 'NEVER'")
	@Enumerated(EnumType.STRING)
	private CrossBorderMapping	crossBorderMapping		= CrossBorderMapping.NEVER;

	/**
	 * As with crossBorderMapping, the initializer and the column default agree.
	 */
	@Column(length = 20, nullable = false, columnDefinition = "VARCHAR(20) DEFAULT 'USE_SYSTEM_DEFAULT'")
	@Enumerated(EnumType.STRING)
	private PassThroughHandling	passThroughHandling		= PassThroughHandling.USE_SYSTEM_DEFAULT;

	/**
	 * Serialized set of FileConfirmationType names, at most 250 characters, read and written only
	 * through the confirmation type accessors.
	 */
	@Column(length = 250)
	private String				confirmationTypes;

	/**
	 * Serialized set of names, each either a BusinessTransactionType name or a DocumentType name;
	 * see getAutoArchivedDocumentTypes.
	 */
	@Column(length = 250)
	private String				autoArchivedDocuments;

	@Override
	public TDocumentVersion getPreferredDocumentVersion() {
		return preferredDocumentVersion;
	}

	@Override
	public void setPreferredDocumentVersion(final TDocumentVersion preferredDocumentVersion) {
		this.preferredDocumentVersion = preferredDocumentVersion;
	}

	@Override
	public CrossBorderMapping getCrossBorderMapping() {
		return crossBorderMapping;
	}

	@Override
	public void setCrossBorderMapping(final CrossBorderMapping crossBorderMapping) {
		this.crossBorderMapping = crossBorderMapping;
	}

	@Override
	public PassThroughHandling getPassThroughHandling() {
		return passThroughHandling;
	}

	@Override
	public void setPassThroughHandling(final PassThroughHandling passThroughHandling) {
		this.passThroughHandling = passThroughHandling;
	}

	/**
	 * Compares by identity against every expanded type. The loop does not stop early, but once
	 * result is true it stays true. The set is parsed again on each call.
	 */
	@Override
	public boolean isAutoArchive(final DocumentType documentType) {
		boolean result = false;
		for (final DocumentType autoArchivedDocumentType : getAutoArchivedDocumentTypes()) {
			result = result || (documentType == autoArchivedDocumentType);
		}
		return result;
	}

	@Override
	public Set<FileConfirmationType> getConfirmationTypes() {
		// Each stored name goes through FileConfirmationType.valueOf, so it must be an exact
		// constant name.
		return ListUtil.stringListToItemList(confirmationTypes, FileConfirmationType::valueOf);
	}

	public void setConfirmationTypes(final Set<FileConfirmationType> confirmationTypes) {
		// Stores names via Enum::name, so values round-trip with getConfirmationTypes.
		this.confirmationTypes = ListUtil.itemListToStringList(confirmationTypes, Enum::name);
	}

	public Set<String> getAutoArchivedDocuments() {
		return ListUtil.stringListToItemList(autoArchivedDocuments);
	}

	/**
	 * Transaction type names take priority: a name is tried as a DocumentType only when
	 * BusinessTransactionType.fromName returns null. The TreeSet keeps results ordered by
	 * DocumentType.COMPARATOR and merges entries the comparator treats as equal, such as a type
	 * listed alone and also through its transaction type.
	 */
	public Set<DocumentType> getAutoArchivedDocumentTypes() {
		final SortedSet<DocumentType> result = new TreeSet<>(DocumentType.COMPARATOR);
		for (final String autoArchivedDocument : getAutoArchivedDocuments()) {
			final BusinessTransactionType transactionType = BusinessTransactionType.fromName(autoArchivedDocument);
			if (transactionType != null) {
				result.addAll(Arrays.asList(DocumentType.getDocumentTypes(transactionType)));
			} else {
				final DocumentType documentType = DocumentType.valueOf(autoArchivedDocument);
				if (documentType != null) {
					result.add(documentType);
				}
			}
		}
		return result;
	}

	public void setAutoArchivedDocuments(final Set<String> autoArchivedDocuments) {
		this.autoArchivedDocuments = ListUtil.itemListToStringList(autoArchivedDocuments);
	}
}
