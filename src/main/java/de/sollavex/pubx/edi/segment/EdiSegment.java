package de.sollavex.pubx.edi.segment;

import de.sollavex.pubx.edi.helper.EdiResultParams;

/**
 * A segment that knows its name and renders its elements using the separator supplied by
 * EdiResultParams.
 */
public interface EdiSegment {

    /**
     * Get segment name.
     *
     * @return segment name in ASCII
     */
    String getSegmentName();

    /**
     * returns a ascii representation of the segment. <br/>
     *
     * @return e.g. ISA*00*...*01*
     */
    String toString(final EdiResultParams resultParam);

    /**
     * Tells whether the segment holds elements besides its name.
     * @return true if at least one element is set, false if there is only the segment name
     */
    boolean isEmpty();

}
