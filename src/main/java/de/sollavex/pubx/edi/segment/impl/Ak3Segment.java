/*
 * Models an AK3 segment holding a segment ID code and a segment position as strings.
 * toString(EdiResultParams) emits both through the base class element list and joins them with the
 * separator from the given parameters. The no-argument toString is for debugging only.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class Ak3Segment extends AbstractEdiSegment {
    public static final String NAME = "AK3";
    private String segmentIdCode;
    private String segmentPosition;


    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(this.getSegmentIdCode());
        appendElement(this.getSegmentPosition());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    public String getSegmentIdCode() {
        return segmentIdCode;
    }

    public void setSegmentIdCode(final String segmentIdCode) {
        this.segmentIdCode = segmentIdCode;
    }

    public String getSegmentPosition() {
        return segmentPosition;
    }

    public void setSegmentPosition(final String segmentPosition) {
        this.segmentPosition = segmentPosition;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Ak3Segment{");
        sb.append("segmentIdCode='").append(segmentIdCode).append('\'');
        sb.append(", segmentPosition='").append(segmentPosition).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
