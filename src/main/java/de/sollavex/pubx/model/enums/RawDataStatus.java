package de.sollavex.pubx.model.enums;

/**
 * Defines the status of the upload of raw data.
 */
public enum RawDataStatus
{
	/**
	 * Default state.
	 */
	CREATED,

	FILE_IS_UPLOADED,

	COULD_NOT_UPLOAD_FILE,

	CONTAINS_INVALID_ISA_SEGMENTS,

	DATA_INTEGRITY_VIOLATION,

	INVALID_DOCUMENT,

	/**
	 * Something went wrong while processing. One might check server logs.
	 */
	INTERNAL_SERVER_ERROR,

	/**
	 * Appending new statuses at the end keeps existing ordinal() values unchanged.
	 */
	DUPLICATE_FILE
}
