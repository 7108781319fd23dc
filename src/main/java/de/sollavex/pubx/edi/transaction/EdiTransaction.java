/*
 * Describes one parsed transaction set, with its ST header, SE trailer and positions, combined
 * with the file transaction contract and the ability to produce EDI output.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.position.EdiPosition;
import de.sollavex.pubx.edi.segment.impl.SeSegment;
import de.sollavex.pubx.edi.segment.impl.StSegment;
import de.sollavex.pubx.format.dto.FileTransaction;

import java.util.List;

public interface EdiTransaction extends FileTransaction, EdiFileProducer {

    StSegment getStSegment();

    SeSegment getSeSegment();

    /**
     * @return Liste der Positionen
     */
    List<EdiPosition> getPositions();

}
