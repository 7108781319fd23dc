/*
 * Combines the EDI envelope and segmented file envelope contracts, restating the element separator
 * accessor.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.format.dto.FileSegmentedInterchangeEnvelope;

public interface EdiSegmentedInterchangeEnvelope extends EdiInterchangeEnvelope, FileSegmentedInterchangeEnvelope {

    @Override
    String getElementSeparator();
}
