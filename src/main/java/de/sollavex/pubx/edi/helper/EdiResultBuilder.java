/*
 * Builds EDI output text in a buffer while counting the segments added. Each segment is rendered
 * with the shared EdiResultParams and followed by the segment terminator; blank renderings are
 * dropped and not counted. Conditional variants append only when a flag is true or when the
 * requested version's main code matches the params' version. Nested builders and EdiFileProducer
 * outputs are merged by adding their text and their counts, while accept adds raw text without
 * counting.
 */
package de.sollavex.pubx.edi.helper;

import de.sollavex.pubx.edi.EdiFileProducer;
import de.sollavex.pubx.edi.enums.EdiDocumentVersion;
import de.sollavex.pubx.edi.segment.EdiSegment;
import de.sollavex.pubx.format.dto.OutputResultBuilder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EdiResultBuilder implements OutputResultBuilder {

    private EdiResultParams resultParams;
    /**
     * Counts only segments appended through appendSegment or merged from nested builders, not text
     * added through accept.
     */
    private int segmentCount = 0;
    private StringBuilder buffer = new StringBuilder();



    public EdiResultBuilder(final EdiResultParams ediFileBuilderParam) {
        this.resultParams = ediFileBuilderParam;
    }

    public void appendSegment(final EdiSegment segment) {
        if (segment != null) {
            String ediString = segment.toString(this.resultParams);
            if (StringUtils.isNotBlank(ediString)) {
                buffer.append(ediString);
                buffer.append(resultParams.getSegmentTerminator());
                segmentCount++;
            }
        }
    }

    public void appendSegmentIfTrue(final EdiSegment segment, final boolean check) {
        if (check) {
            appendSegment(segment);
        }
    }

    public void appendSegmentIfVersion(final EdiSegment segment, final EdiDocumentVersion version) {
        // False when the params carry no version; otherwise true only when both main version codes
        // are equal.
        appendSegmentIfTrue(segment, this.resultParams.getEdiVersion() != null && version.getMainVersionCode().equals(this.resultParams.getEdiVersion().getMainVersionCode()));
    }

    public <T extends EdiSegment> void appendSegments(final List<T> segments) {
        if (segments != null) {
            for (T segment : segments) {
                appendSegment(segment);
            }
        }
    }

    public <T extends EdiSegment> void appendSegmentsIfTrue(final List<T> segments, final boolean check) {
        if (check) {
            appendSegments(segments);
        }
    }

    public <T extends EdiSegment> void appendSegmentsIfVersion(final List<T> segments, final EdiDocumentVersion version) {
        appendSegmentsIfTrue(segments, this.resultParams.getEdiVersion() != null && version.getMainVersionCode().equals(this.resultParams.getEdiVersion().getMainVersionCode()));
    }

    public void appendEdiFile(final EdiResultBuilder edi) {
        // A nested builder with zero counted segments is skipped, even if it holds text added
        // through accept.
        if (edi != null && !edi.isEmpty()) {
            this.buffer.append(edi.toString());
            this.segmentCount += edi.getSegmentCount();
        }
    }

    public void appendEdiFile(final EdiFileProducer edi) {
        if (edi != null) {
            // The producer renders with this builder's params, so separators and version match the
            // enclosing output.
            appendEdiFile(edi.produceEdiFile(resultParams));
        }
    }

    public <T extends EdiFileProducer> void appendEdiFiles(final List<T> edis) {
        if (edis != null && edis.size() > 0) {
            for (EdiFileProducer edi : edis) {
                appendEdiFile(edi);
            }
        }
    }

    /*
     * Interface Implementation
     */

    @Override
    public void accept(String object) {
        // Appended verbatim: no terminator, and the segment count is unchanged.
        buffer.append(object);
    }

    /*
     * Getters
     */

    private boolean isEmpty() {
        return this.segmentCount == 0;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
