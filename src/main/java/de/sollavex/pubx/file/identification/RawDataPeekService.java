/*
 * Reads an interchange header out of raw bytes for the one raw data type that an implementation
 * reports.
 */
package de.sollavex.pubx.file.identification;

import de.sollavex.pubx.model.dto.InterchangeHeader;
import de.sollavex.pubx.model.enums.RawDataType;

public interface RawDataPeekService {

    RawDataType getSupportedRawDataType();

    InterchangeHeader getInterchangeHeader(final byte[] rawData);

}
