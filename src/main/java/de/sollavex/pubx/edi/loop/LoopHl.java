package de.sollavex.pubx.edi.loop;

import de.sollavex.pubx.edi.segment.impl.HlSegment;

import java.util.List;

/**
 * Interface to handle Hl hierarchy objects.
 */
public interface LoopHl {

    /**
     * Gets the hl segment.
     *
     * @return the hl segment
     */
    HlSegment getHlSegment();

    /**
     * Gets the hierarchical id number.
     *
     * @return the hierarchical id number
     */
    String getHierarchicalIdNumber();

    /**
     * Gets the hierarchical parent id number.
     *
     * @return the hierarchical parent id number
     */
    String getHierarchicalParentIdNumber();

    /**
     * Gets the hierarchical level code.
     *
     * @return the hierarchical level code
     */
    String getHierarchicalLevelCode();

    /**
     * All children of current object.
     *
     * @return the hl segments
     */
    List<LoopHl> getChildrenHlSegments();

    /**
     * Gets parent hl segment.
     *
     * @return the parent hl segment
     */
    LoopHl getParentHlSegment();

    /**
     * Sets parent hl segments.
     *
     * @param parentHlSegments the parent hl segments
     */
    void setParentHlSegments(LoopHl parentHlSegments);
}
