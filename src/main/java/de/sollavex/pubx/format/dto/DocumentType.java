/*
 * Defines an open set of document types that implementations register at runtime, in place of one
 * fixed enum. registerValues fills three shared static maps: one keyed by name, one by transaction
 * type and one by file format, and the last two hold name-sorted sets. valueOf, values and both
 * getDocumentTypes methods only read these maps. They therefore find a type only after its
 * implementing array has been passed to registerValues, so registration has to run before any
 * lookup.
 */
package de.sollavex.pubx.format.dto;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.model.enums.BusinessTransactionFileFormat;
import de.sollavex.pubx.model.enums.BusinessTransactionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public interface DocumentType extends Serializable {

	/**
	 * Keyed by name(); registerValues rejects a second entry with a name that is already present.
	 */
	public static final Map<String, DocumentType> FROM_VALUE = new HashMap<String, DocumentType>();
	public static final Map<BusinessTransactionType, Set<DocumentType>> FROM_TRANSACTION_TYPE = new HashMap<BusinessTransactionType, Set<DocumentType>>();
	public static final Map<BusinessTransactionFileFormat, Set<DocumentType>> FROM_FILE_FROMAT = new HashMap<BusinessTransactionFileFormat, Set<DocumentType>>();
	
	/**
	 * Compares by name() alone, so two types with equal names would count as one element of a
	 * TreeSet; the duplicate-name check in registerValues keeps that from happening.
	 */
	public static final Comparator<DocumentType> COMPARATOR = (dt1, dt2) -> dt1.name().compareTo( dt2.name() );
	
	String name();
	
	String getCode();

	BusinessTransactionType getTransactionType();

	BusinessTransactionFileFormat getFileFormat();

	boolean isSendNotification();
	
	boolean isCrossBorderMappingAvailable();

	boolean isProcessTransactions();

	/**
	 * Returns null, not an exception, for an unknown name or one that has not been registered yet.
	 */
	public static DocumentType valueOf(final String value) {
		return FROM_VALUE.get(value);
	}

	/**
	 * Returns the value view of FROM_VALUE itself, in hash order rather than sorted by name.
	 */
	public static Collection<DocumentType> values() {
	    return FROM_VALUE.values();
	}

	/**
	 * Each value is stored as soon as it passes the duplicate check. A later duplicate throws, but
	 * the values before it stay registered: registering [A, B, A] stores A and B, then throws on
	 * the second A.
	 */
	public static <T extends DocumentType> void registerValues(final T[] values) {
		for( T value : values ) {
			if (FROM_VALUE.get(value.name()) != null) {
				throw new InvalidConfigurationException("DocumentType {0} has been registered twice.", value);
			}
			FROM_VALUE.put(value.name(), value);
			
			Set<DocumentType> transactionTypeSet = FROM_TRANSACTION_TYPE.get(value.getTransactionType());
			// Creates the name-sorted set the first time a transaction type is seen; the file
			// format set below follows the same pattern.
			if( transactionTypeSet == null ) {
				transactionTypeSet = new TreeSet<DocumentType>(COMPARATOR);
				FROM_TRANSACTION_TYPE.put(value.getTransactionType(), transactionTypeSet);
			}
			transactionTypeSet.add(value);
			
			Set<DocumentType> fileFormatSet = FROM_FILE_FROMAT.get(value.getFileFormat());
			if( fileFormatSet == null ) {
				fileFormatSet = new TreeSet<DocumentType>(COMPARATOR);
				FROM_FILE_FROMAT.put(value.getFileFormat(), fileFormatSet);
			}
			fileFormatSet.add(value);
		}
	}
	
	/**
	 * Concatenates the name-sorted set of each given type in argument order. Types with no
	 * registered document types add nothing, and a type listed twice adds its entries twice,
	 * because the result is a list and not a set.
	 */
	static DocumentType[] getDocumentTypes(BusinessTransactionType[] transactionTypes) {
		List<DocumentType> result = new ArrayList<>();
		for( BusinessTransactionType transactionType : transactionTypes ) {
			Set<DocumentType> documentTypes = FROM_TRANSACTION_TYPE.get(transactionType);
			if( documentTypes != null ) {
				result.addAll(documentTypes);
			}
		}
		return result.toArray(new DocumentType[result.size()]);
	}
	
	/**
	 * Returns an empty array instead of null when the type has no entries; otherwise it returns
	 * the entries in name order.
	 */
	static DocumentType[] getDocumentTypes(BusinessTransactionType transactionType) {
		Set<DocumentType> result = FROM_TRANSACTION_TYPE.get(transactionType);
		if( result == null ) {
			return new DocumentType[0];
		}
		return result.toArray(new DocumentType[result.size()]);
	}
}
