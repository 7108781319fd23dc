/*
 * Models an HL level built from up to five BS loops. produceEdiFile writes the HL segment only
 * when it carries a non-blank level code, then hands the five loops to the builder in order from
 * one to five.
 */
package de.sollavex.pubx.edi.loop.impl;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.helper.EdiResultBuilder;
import de.sollavex.pubx.edi.helper.EdiResultParams;

import org.apache.commons.lang3.StringUtils;

public class LoopHl857 extends AbstractLoopHl implements EdiFileProducer {

    private LoopBs1 loopBs1;
    private LoopBs2 loopBs2;
    private LoopBs3 loopBs3;
    private LoopBs4 loopBs4;
    private LoopBs5 loopBs5;

    public LoopBs1 getLoopBs1() {
        return loopBs1;
    }

    public void setLoopBs1(final LoopBs1 loopBs1) {
        this.loopBs1 = loopBs1;
    }

    public LoopBs2 getLoopBs2() {
        return loopBs2;
    }

    public void setLoopBs2(final LoopBs2 loopBs2) {
        this.loopBs2 = loopBs2;
    }

    public LoopBs3 getLoopBs3() {
        return loopBs3;
    }

    public void setLoopBs3(final LoopBs3 loopBs3) {
        this.loopBs3 = loopBs3;
    }

    public LoopBs4 getLoopBs4() {
        return loopBs4;
    }

    public void setLoopBs4(final LoopBs4 loopBs4) {
        this.loopBs4 = loopBs4;
    }

    public LoopBs5 getLoopBs5() {
        return loopBs5;
    }

    public void setLoopBs5(final LoopBs5 loopBs5) {
        this.loopBs5 = loopBs5;
    }

    /**
     * Unlike the 856 variant, the level code does not select content here: the BS loops are
     * appended whatever the code is. Each getter may return null, because these fields have no
     * lazy default.
     */
    @Override
    public EdiResultBuilder produceEdiFile(final EdiResultParams ediFileBuilderParam) {
        EdiResultBuilder ediFileBuilder = new EdiResultBuilder(ediFileBuilderParam);
        // A missing HL segment or a blank level code drops only the HL segment itself.
        if (getHlSegment() != null && StringUtils.isNotBlank(getHlSegment().getHierarchicalLevelCode())) {
            ediFileBuilder.appendSegment(getHlSegment());
        }
        ediFileBuilder.appendEdiFile(getLoopBs1());
        ediFileBuilder.appendEdiFile(getLoopBs2());
        ediFileBuilder.appendEdiFile(getLoopBs3());
        ediFileBuilder.appendEdiFile(getLoopBs4());
        ediFileBuilder.appendEdiFile(getLoopBs5());
        return ediFileBuilder;
    }

    /**
     * Prints the fields directly, then the parent's string after the closing brace.
     */
    @Override
    public String toString() {
        return "LoopHl857{" +
                "loopBs1=" + loopBs1 +
                ", loopBs2=" + loopBs2 +
                ", loopBs3=" + loopBs3 +
                ", loopBs4=" + loopBs4 +
                ", loopBs5=" + loopBs5 +
                "} " + super.toString();
    }
}
