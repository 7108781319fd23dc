/*
 * Document built from a ready-made ISA, GS loops, IEA and separator. Its null type stops
 * produceEdiFile from rewriting the ISA authorization field. The loop list is kept by reference,
 * so addLoop also changes it.
 */
package de.sollavex.pubx.edi.document.impl;

import de.sollavex.pubx.edi.loop.impl.AbstractLoopGs;
import de.sollavex.pubx.edi.segment.impl.IeaSegment;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;

import java.util.List;

public class EdiMultipleGsLoopDocument extends AbstractEdiDocument {

    public EdiMultipleGsLoopDocument(final IsaSegment isaSegment, final List<? extends AbstractLoopGs> gsLoops, final IeaSegment ieaSegment,
                                     final String elementSeparator) {
        super(null);
        setIsaSegment(isaSegment);
        setIeaSegment(ieaSegment);
        setGsLoops(gsLoops);
        setElementSeparator(elementSeparator);
    }
}
