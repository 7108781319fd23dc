/*
 * Writes a group envelope into one new EdiResultBuilder built from the caller's parameters:
 * produceEdiFile stamps the version onto the GS segment, appends GS, lets the subclass add its
 * body through appendContent, then appends GE. The GS segment must be set before produceEdiFile
 * runs, because its version is changed first.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.enums.EdiDocumentType;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;
import de.sollavex.pubx.edi.segment.impl.GeSegment;
import de.sollavex.pubx.edi.segment.impl.GsSegment;

/**
 * AbstractLoopGs produces edi file out of an object.
 */
abstract public class AbstractLoopGs implements EdiFileProducer {

    private GsSegment gsSegment;

    private GeSegment geSegment;

    /**
     * The version is written onto the stored GS segment before it is appended, so the appended GS
     * carries it and keeps it after the call. For example, a main version code of 5010 yields
     * 005010.
     */
    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        // set version from the main version code of the edi version
        getGsSegment().setVersion("00" + ediFileBuilderParam.getEdiVersion().getMainVersionCode());
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);

        // GsSegment
        ediFileBuilder.appendSegment(getGsSegment());
            // Whatever the subclass appends lands between GS and GE, so the two envelope segments
            // always wrap it.
            appendContent(ediFileBuilder);
        // GeSegment
        ediFileBuilder.appendSegment(getGeSegment());

        return ediFileBuilder;
    }

    /**
     * @param ediFileBuilder the edi file builder
     */
    abstract protected void appendContent(final EdiResultBuilder ediFileBuilder);

    public GsSegment getGsSegment() {
        return gsSegment;
    }

    public void setGsSegment(final GsSegment gsSegment) {
        this.gsSegment = gsSegment;
    }

    public GeSegment getGeSegment() {
        return geSegment;
    }

    public void setGeSegment(final GeSegment geSegment) {
        this.geSegment = geSegment;
    }

    /**
     * Returns EDT_UNKNOWN when no GS segment is set, otherwise the type the GS segment reports.
     */
    public EdiDocumentType getDocumentType() {
        EdiDocumentType result = EdiDocumentType.EDT_UNKNOWN;
        if (getGsSegment() != null) {
            result = getGsSegment().getDocumentType();
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GsGeLoop{");
        sb.append("gsSegment=").append(gsSegment);
        sb.append(", geSegment=").append(geSegment);
        sb.append('}');
        return sb.toString();
    }

}
