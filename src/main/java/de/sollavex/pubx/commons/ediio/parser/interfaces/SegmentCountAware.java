package de.sollavex.pubx.commons.ediio.parser.interfaces;

/**
 * Holds a segment count. This interface enforces no range on it.
 */
public interface SegmentCountAware {
    /**
     * Returns the number of segments.
     *
     * @return the number of segments
     */
    int getSegmentCount();

    /**
     * Sets the total number of segments that the object represents.
     *
     * @param segmentCount the total number of segments
     */
    void setSegmentCount(int segmentCount);
}
