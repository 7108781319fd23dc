/*
 * Writes one LX, one PO4 and one PKG segment, in that order, followed by the list of MAN segments
 * into a new EdiResultBuilder built from the given parameters. All four members are settable
 * fields with no defaults, and each produceEdiFile call starts a fresh builder, so output never
 * carries over between calls.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.LxSegment;
import de.sollavex.pubx.edi.segment.impl.ManSegment;
import de.sollavex.pubx.edi.segment.impl.PkgSegment;
import de.sollavex.pubx.edi.segment.impl.Po4Segment;

import java.util.List;

/**
 * Loop BS4: LX, PO4 and PKG segments followed by the MAN segments.
 */
public class LoopBs4 implements EdiFileProducer {

    private LxSegment lxSegment;

    private Po4Segment po4Segment;

    private PkgSegment pkgSegment;

    /**
     * The same MAN segment type appears in LoopBs3, where it follows a PAL segment instead.
     */
    private List<ManSegment> manSegments;

    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // LX leads and the MAN list closes the loop. The three single segments use appendSegment
        // and the list uses appendSegments, so reordering these lines reorders the output.
        ediFileBuilder.appendSegment(getLxSegment());
        ediFileBuilder.appendSegment(getPo4Segment());
        ediFileBuilder.appendSegment(getPkgSegment());
        ediFileBuilder.appendSegments(getManSegments());

        return ediFileBuilder;
    }

    public LxSegment getLxSegment() {
        return lxSegment;
    }

    public void setLxSegment(final LxSegment lxSegment) {
        this.lxSegment = lxSegment;
    }

    public Po4Segment getPo4Segment() {
        return po4Segment;
    }

    public void setPo4Segment(final Po4Segment po4Segment) {
        this.po4Segment = po4Segment;
    }

    public PkgSegment getPkgSegment() {
        return pkgSegment;
    }

    public void setPkgSegment(final PkgSegment pkgSegment) {
        this.pkgSegment = pkgSegment;
    }

    public List<ManSegment> getManSegments() {
        return manSegments;
    }

    public void setManSegments(final List<ManSegment> manSegments) {
        this.manSegments = manSegments;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoopBs4{");
        sb.append("lxSegment=").append(lxSegment);
        sb.append(", po4Segment=").append(po4Segment);
        sb.append(", pkgSegment=").append(pkgSegment);
        sb.append(", manSegments=").append(manSegments);
        sb.append('}');
        return sb.toString();
    }
}
