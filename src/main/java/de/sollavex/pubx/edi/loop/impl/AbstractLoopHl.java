/*
 * Base for nodes of an HL hierarchy: each node wraps one HL segment, reads its id, parent id and
 * level code from it, and keeps a parent link and a child list. Parent and children are set
 * independently of each other, so the caller must keep the tree consistent.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.loop.LoopHl;
import de.sollavex.pubx.edi.segment.impl.HlSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for Hl hierarchy objects.
 */
public abstract class AbstractLoopHl implements LoopHl {

    private HlSegment hlSegment;

    private LoopHl parentHlSegments;

    private List<LoopHl> childrenHlSegments;

    /**
     * Each of the three id and code getters returns null when no HL segment is set, otherwise the
     * HL segment's own value.
     */
    @Override
    public String getHierarchicalIdNumber() {
        if (hlSegment == null) {
            return null;
        }
        return hlSegment.getHierarchicalIdNumber();
    }

    @Override
    public String getHierarchicalParentIdNumber() {
        if (hlSegment == null) {
            return null;
        }
        return hlSegment.getHierarchicalParentIdNumber();
    }

    @Override
    public String getHierarchicalLevelCode() {
        if (hlSegment == null) {
            return null;
        }
        return hlSegment.getHierarchicalLevelCode();
    }

    /**
     * The list is created on first access, so callers may add children straight to the returned
     * list. A list given to setChildrenHlSegments is stored as given, and if null is set, the next
     * call creates a new empty list.
     */
    @Override
    public List<LoopHl> getChildrenHlSegments() {
        if (childrenHlSegments == null) {
            childrenHlSegments = new ArrayList<>();
        }
        return childrenHlSegments;
    }

    public void setChildrenHlSegments(final List<LoopHl> childrenHlSegments) {
        this.childrenHlSegments = childrenHlSegments;
    }

    @Override
    public LoopHl getParentHlSegment() {
        return parentHlSegments;
    }

    @Override
    public void setParentHlSegments(final LoopHl parentHlSegments) {
        this.parentHlSegments = parentHlSegments;
    }

    @Override
    public HlSegment getHlSegment() {
        return hlSegment;
    }

    public void setHlSegment(final HlSegment hlSegment) {
        this.hlSegment = hlSegment;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopHlBase{");
        sb.append("hlSegment=").append(hlSegment);
        sb.append('}');
        return sb.toString();
    }
}
