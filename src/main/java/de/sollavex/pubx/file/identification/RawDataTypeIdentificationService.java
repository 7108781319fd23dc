/*
 * Determines a raw data type from a byte array together with its file name.
 */
package de.sollavex.pubx.file.identification;

import de.sollavex.pubx.model.enums.RawDataType;

public interface RawDataTypeIdentificationService {

    RawDataType getDataType(final byte[] rawData, final String fileName);

}
