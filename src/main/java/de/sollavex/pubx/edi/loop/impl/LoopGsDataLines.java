/*
 * Extends AbstractLoopGs with a body made of a plain list of generic data segments, which the
 * appendContent override passes to the builder in one appendEdiFiles call.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.segment.impl.AnyDataSegment;

import java.util.ArrayList;
import java.util.List;

public class LoopGsDataLines extends AbstractLoopGs {
    private List<AnyDataSegment> dataLines;

    /**
     * The list is created on first read, so lines can be added straight to the returned list.
     */
    public List<AnyDataSegment> getDataLines() {
        if (dataLines == null) {
            dataLines = new ArrayList<>();
        }
        return dataLines;
    }

    public void setDataLines(final List<AnyDataSegment> dataLines) {
        this.dataLines = dataLines;
    }

    @Override
    protected void appendContent(final EdiResultBuilder ediFileBuilder) {
        ediFileBuilder.appendEdiFiles(getDataLines());
    }
}
