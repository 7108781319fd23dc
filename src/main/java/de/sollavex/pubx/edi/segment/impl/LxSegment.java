/*
 * Models an LX segment with a single element, an assigned number, rendered through the shared
 * element list with the separator from the result parameters.
 */
package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.helper.EdiResultParams;

public class LxSegment extends AbstractEdiSegment {

    public static final String NAME = "LX";

    private String assignedNumber;

    @Override
    public String getSegmentName() {
        return NAME;
    }

    @Override
    public String toString(final EdiResultParams resultParam) {
        startElementList();
        appendElement(getAssignedNumber());
        return convertElementListToString(resultParam.getElementSeparator());
    }

    /**
     * The value is returned as stored, without trimming, and is null if the setter was never
     * called.
     */
    public String getAssignedNumber() {
        return assignedNumber;
    }

    public void setAssignedNumber(final String assignedNumber) {
        this.assignedNumber = assignedNumber;
    }

    @Override
    public String toString() {
        return "LxSegment{" +
                "assignedNumber='" + assignedNumber + '\'' +
                '}';
    }
}
