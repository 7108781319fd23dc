/*
 * Reads an X12-style interchange segment by segment, supplying the header checks, separator
 * detection and end-of-input handling that AbstractEdiSegmentScanner requires. checkHeader first
 * rejects input that is not an interchange, then rejects an invalid ISA header. The element
 * separator is taken from the header itself, and the segment terminator from the next character
 * read from the stream.
 */
package de.sollavex.pubx.edi.scanner;

import de.sollavex.pubx.commons.ediio.scanner.AbstractEdiSegmentScanner;
import de.sollavex.pubx.commons.Constants;
import de.sollavex.pubx.edi.EdiConstants;
import de.sollavex.pubx.edi.exception.EdiDocumentTrashException;
import de.sollavex.pubx.edi.exception.EdiInvalidLengthOfIsaSegmentException;
import de.sollavex.pubx.edi.helper.EdiDocumentHelper;
import de.sollavex.pubx.edi.segment.impl.IsaSegment;
import de.sollavex.pubx.model.enums.RawDataType;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class EdiSegmentScanner extends AbstractEdiSegmentScanner {

    /**
     * Builds the reader for the given encoding through the base class helper, then hands it to the
     * constructor.
     */
    public static EdiSegmentScanner getScanner(final InputStream inputStream, final String encoding, final boolean fixSegmentTerminatorAtEnd) throws IOException {
        InputStreamReader reader = AbstractEdiSegmentScanner.getReader(inputStream, encoding);
        return new EdiSegmentScanner(reader, fixSegmentTerminatorAtEnd);
    }

    public EdiSegmentScanner(final Reader reader, final boolean fixSegmentTerminatorAtEnd) throws IOException {
        // The header length passed here excludes the segment terminator, which
        // setSegmentTerminator obtains with its own read.
        super(reader, IsaSegment.ISA_SEGMENT_SIZE_WITHOUT_SEGMENT_SEPERATOR, EdiConstants.SKIP_CHARS, Constants.WRAPPING_POSITION, EdiConstants.WRAPPING_CHARS,
                fixSegmentTerminatorAtEnd);
    }

    @Override
    protected void checkHeader(final char[] interchangeHeaderChars) {
        // The interchange check runs first, so non-EDI data is reported as INVALID_DOCUMENT and
        // TRASH_UNKNOWN before any ISA validity check is made.
        if (!EdiDocumentHelper.isEdiInterchange(interchangeHeaderChars)) {

            // NUL characters are replaced with the text NULL so the header stays readable in the
            // message.
            String interchangeHeaderWithRemovedZero = new String(interchangeHeaderChars).replace("\0", "NULL");
            throw new EdiDocumentTrashException(UploadValidationResult.INVALID_DOCUMENT, RawDataType.TRASH_UNKNOWN, "Found unexpected data instead of ISA segment at position {} with isaWithRemovedZero {}", getPos(), interchangeHeaderWithRemovedZero);
        }

        if (!IsaSegment.isValidIsaSegment(interchangeHeaderChars)) {
            throw new EdiInvalidLengthOfIsaSegmentException("Invalid ISA segment at position {}: '{}'", getPos(), new String(interchangeHeaderChars));
        }
    }

    @Override
    protected void setElementSeperator(final char[] interchangeHeaderChars) {
        // In an ISA header the character at index 3, right after the ISA tag, is the element
        // separator, for example '*' in ISA*00*.
        setElementSeparator(interchangeHeaderChars[3]);
    }

    @Override
    protected void setSegmentTerminator(final char[] interchangeHeaderChars) throws IOException {
        Character peekChar = peek();
        Character segmentTerminatorChar = read();
        setSegmentTerminatorChar(segmentTerminatorChar);
        replaceLastChar('\n');
        // A CR followed by LF gives the two-character terminator \r\n; any other character is used
        // on its own as the terminator.
        if (peekChar == '\r' && segmentTerminatorChar == '\n') {
            setSegmentTerminator("\r\n");
        } else {
            setSegmentTerminator(new String(new char[]{segmentTerminatorChar.charValue()}));
        }
    }

    @Override
    protected void handleUnexpectedEof(final StringBuilder result) {
        // Only when nothing has been collected does the result become the name IEA, so the caller
        // gets an IEA segment name instead of an empty string; partial content is left as it is.
        if (result.isEmpty()) {
            result.append("IEA");
        }
    }

}
