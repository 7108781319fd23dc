package de.sollavex.pubx.edi.segment.impl;

import de.sollavex.pubx.edi.segment.EdiSegment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds segment text from an element list. Trailing blank elements are dropped, while blank
 * elements in between stay as empty slots.
 */
public abstract class AbstractEdiSegment implements EdiSegment {

    private List<String> elements = null;
    private int lastElement = -1;

    /** add element; a blank element is added as null */
    protected void appendElement(final String e) {
        // startElementList must run first, or elements is still null here.
        if (StringUtils.isNotBlank(e)) {
            appendElementAlways(e.trim());
        } else {
            // A blank element takes its slot without moving lastElement, so it is only written if
            // a later element is set. Example: "A", blank, "B", blank gives "NAME*A**B".
            elements.add(null);
        }
    }

    /** add element, padded with blanks to the given length */
    protected void appendElement(final String e, final int length) {
        if (StringUtils.isNotBlank(e)) {
            // Padded elements always count as set, even when all blanks. rightPad does not cut, so
            // longer values keep their full length.
            appendElementAlways(StringUtils.rightPad(e.trim(), length, ' '));
        } else {
            appendElementAlways(StringUtils.repeat(' ', length));
        }
    }


    protected void appendElementIfTrue(final String e, final boolean check) {
        // When check is false, the element is treated as blank.
        if (StringUtils.isNotBlank(e) && check) {
            appendElementAlways(e.trim());
        } else {
            elements.add(null);
        }
    }

    private void appendElementAlways(final String e) {
        elements.add(e);
        lastElement = elements.size() - 1;
    }

    /**
     * starts a new element list.<br/>
     * Until {@link #toString()} is called no other element list
     * should be started
     */
    protected void startElementList() {
        elements = new ArrayList<String>();
        lastElement = -1;
    }

    /**
     * convert the content of the elementlist into a string.<br/>
     * writes all elements up to the last non-blank element.
     *
     * @return an ascii string, or null if no non-blank element was added
     */
    protected String convertElementListToString(final String elementSeparator) {

        String result = null;

        if (lastElement >= 0) {
            StringBuilder b = new StringBuilder();
            b.append(getSegmentName());

            // The bound is inclusive, so the last set element is written and nothing after it.
            for (int i = 0; i <= lastElement; i++) {
                b.append(elementSeparator);
                String e = elements.get(i);
                if (StringUtils.isEmpty(e)) {
                    b.append("");
                } else {
                    b.append(e);
                }
            }

            result = b.toString();
        }

        return result;
    }

    @Override
    public String toString() {
        return convertElementListToString("*");
    }

    /**
     * Tells whether the segment holds elements besides its name.
     * @return true if at least one element is set, false if there is only the segment name
     */
    @Override
    public boolean isEmpty() {
        return (lastElement >= 0);
    }

}
