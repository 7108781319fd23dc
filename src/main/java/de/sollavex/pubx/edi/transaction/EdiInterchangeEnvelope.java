/*
 * Exposes an interchange's ISA header and IEA trailer as raw text, split element arrays and parsed
 * segment objects, plus the terminator and separator used to read them.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.format.dto.FileInterchangeEnvelope;

/**
 * Kapselt alle Daten einer ISA - IEA Umschließung
 */
public interface EdiInterchangeEnvelope extends FileInterchangeEnvelope {

    String getIsaSegment();

    String getIeaSegment();

    String[] getIsaSegmentArray();

    IsaSegment getIsaSegmentEdi();

    String[] getIeaSegmentArray();

    IeaSegment getIeaSegmentEdi();


    String getSegmentTerminator();


    String getElementSeparator();
}
