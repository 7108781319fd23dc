/*
 * Turns an uploaded raw data record, given a user name and source location, into a list of results
 * of an implementation-chosen type.
 */
package de.sollavex.pubx.file.processing;

import de.sollavex.pubx.model.entity.RawData;

import java.util.List;

public interface RawDataProcessingService<TProcessingResult> {

    List<TProcessingResult> processDataFromUpload(final RawData rawData, final String userName, final String sourceLocation);

}
