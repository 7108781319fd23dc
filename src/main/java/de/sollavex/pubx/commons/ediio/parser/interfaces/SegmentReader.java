package de.sollavex.pubx.commons.ediio.parser.interfaces;

import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;
import de.sollavex.pubx.commons.ediio.parser.dto.SegmentDto;

import java.util.function.Consumer;

/**
 * The consumer receives each segment as it is found. Problems are reported through the given
 * handler, and the detected syntax is returned at the end.
 */
public interface SegmentReader {

    /**
     * Scans the given content for segments and returns the EDI Syntax of the content.
     *
     * @param content the String to scan
     * @param segmentConsumer a Consumer that will be called for each segment found in the String
     * @param errorHandler a ParsingErrorHandler to handle parsing errors
     * @return an EdiSyntax object representing the EDI Syntax of the content
     */
    EdiSyntax scanForSegments(final String content, final Consumer<SegmentDto> segmentConsumer, final ParsingErrorHandler errorHandler);
}
