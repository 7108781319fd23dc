/*
 * Writes one PAL segment followed by the list of MAN segments into a new EdiResultBuilder built
 * from the given parameters. The single segment goes through appendSegment and the list through
 * appendSegments.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.ManSegment;
import de.sollavex.pubx.edi.segment.impl.PalSegment;

import java.util.List;

/**
 * Loop BS3: a PAL segment followed by the MAN segments.
 */
public class LoopBs3 implements EdiFileProducer {

    private PalSegment palSegment;

    /**
     * Has no default list: getManSegments returns null until a list is set, and a list that is set
     * is stored as given.
     */
    private List<ManSegment> manSegments;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        ediFileBuilder.appendSegment(getPalSegment());
        ediFileBuilder.appendSegments(getManSegments());

        return ediFileBuilder;
    }

    public PalSegment getPalSegment() {
        return palSegment;
    }

    public void setPalSegment(final PalSegment palSegment) {
        this.palSegment = palSegment;
    }

    public List<ManSegment> getManSegments() {
        return manSegments;
    }

    public void setManSegments(final List<ManSegment> manSegments) {
        this.manSegments = manSegments;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopBs3{");
        sb.append("palSegment=").append(palSegment);
        sb.append(", manSegments=").append(manSegments);
        sb.append('}');
        return sb.toString();
    }
}
