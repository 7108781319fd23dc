/*
 * Keeps the ISA header and IEA trailer of an interchange in three forms: the raw string, an
 * element array split on the element separator, and a parsed segment object. Each setter fills all
 * three forms and also derives the shared element separator, so whichever setter runs last decides
 * getElementSeparator. The segment terminator is not derived and stays null until its own setter
 * is called. Subclasses read the protected raw strings to rebuild their content.
 */
package de.sollavex.pubx.edi.transaction;

import de.sollavex.pubx.commons.util.RawDataUtil;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractEdiInterchangeEnvelope implements EdiInterchangeEnvelope {

    private String elementSeparator;
    private String segmentTerminator;

    protected String isaSegment;
    protected String ieaSegment;
    private String[] isaSegmentArray;
    private String[] ieaSegmentArray;

    private IsaSegment isaSegmentEdi;
    private IeaSegment ieaSegmentEdi;

    @Override
    public String getIsaSegment() {
        return isaSegment;
    }

    public void setIsaSegment(final String isaSegment) {
        // Blank input skips parsing, so the array and parsed fields keep their earlier values
        // (null if never set), while the raw string is still stored.
        if (StringUtils.isNotBlank(isaSegment)) {
            // For a header beginning "ISA*00*", index 3 yields "*".
            this.elementSeparator = isaSegment.substring(3, 4); // Elementtrenner steht direkt nach der Kennung "ISA"
            this.isaSegmentArray = RawDataUtil.splitSegment(isaSegment, this.elementSeparator);
            this.isaSegmentEdi = IsaSegment.createIsaSegment(isaSegment);
        }
        this.isaSegment = isaSegment;
    }

    @Override
    public String getIeaSegment() {
        return ieaSegment;
    }

    public void setIeaSegment(final String ieaSegment) {
        // The length check makes sure index 3 exists; a bare "IEA" is stored but not parsed.
        if (StringUtils.isNotBlank(ieaSegment) && ieaSegment.length() > 3) {
            this.elementSeparator = ieaSegment.substring(3, 4); // Elementtrenner steht direkt nach der Kennung "IEA"
            this.ieaSegmentArray = RawDataUtil.splitSegment(ieaSegment, this.elementSeparator);
            this.ieaSegmentEdi = IeaSegment.buildFromIeaSegment(ieaSegment);
        }
        this.ieaSegment = ieaSegment;
    }

    @Override
    public String getSegmentTerminator() {
        return segmentTerminator;
    }

    public void setSegmentTerminator(final String segmentTerminator) {
        this.segmentTerminator = segmentTerminator;
    }

    @Override
    public String getElementSeparator() {
        return elementSeparator;
    }

    @Override
    public String[] getIsaSegmentArray() {
        return isaSegmentArray;
    }

    @Override
    public IsaSegment getIsaSegmentEdi() {
        return isaSegmentEdi;
    }

    @Override
    public String[] getIeaSegmentArray() {
        return ieaSegmentArray;
    }

    @Override
    public IeaSegment getIeaSegmentEdi() {
        return ieaSegmentEdi;
    }
}
