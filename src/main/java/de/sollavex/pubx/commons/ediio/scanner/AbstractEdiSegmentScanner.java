package de.sollavex.pubx.commons.ediio.scanner;

import de.sollavex.pubx.commons.util.RawDataUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A segment scanner reads one EDI segment from a Reader at a time
 * and is aware of segment terminators and separators between elements.
 * <p>
 * While an interchange header is expected, the header is read first; subclasses check it
 * and determine the element separator and the segment terminator from it.
 * Afterwards each call returns the content up to the next segment terminator.
 * <p>
 * This scanner always reads one character in advance (look-ahead).
 * <p>
 * Optionally, wrapping characters at fixed positions are removed from the content.
 **/
public abstract class AbstractEdiSegmentScanner {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractEdiSegmentScanner.class);

    private final Reader reader;

    /**
     * Contains the next character of the reader, already read in advance.
     * Null indicates the end of the input.
     */
    private Character lookAhead = null;

    /**
     * Contains the raw file content.
     */
    private StringBuilder rawContent = new StringBuilder();

    /**
     * Contains the effective file content.
     */
    private StringBuilder interchangeContent = new StringBuilder();
    /**
     * Only this char is compared in readNextSegment; the segmentTerminator string is only stored
     * and returned. A subclass must set it before segments are read.
     */
    private char segmentTerminatorChar;
    private String segmentTerminator;
    private char elementSeparator;

    /**
     * Holds which of the wrapping characters has actually been found in the interchange header.
     */
    private Character wrappingCharacter = null;

    /**
     * Current position inside the file.
     */
    private long pos = -1;

    /**
     * Position used for the wrapping logic; ignored characters are not counted.
     */
    private long posWrapping = -1;

    /**
     * True indicates that the next call to next() should read the EDI header.
     * False anticipates that an implementation doesn't have a simple header that can be read in that
     * way.
     */
    private boolean expectingInterchangeHeader = true;

    private final boolean fixSegmentTerminatorAtEnd;
    private final int interchangeHeaderMaxLength;
    private final char[] skipChars;
    private final Integer wrappingPosition;
    private final char[] wrappingChars;

    /**
     * Constructs an instance without wrapping logic.
     *
     * @param reader the reader from which to read the segments
     * @param interchangeHeaderMaxLength the maximum length of the interchange header
     * @param skipChars the characters to skip during segment reading
     * @throws IOException if there's an error reading from the reader
     */
    protected AbstractEdiSegmentScanner(final Reader reader, final int interchangeHeaderMaxLength, final char[] skipChars) throws IOException {
        // Without a wrapping position, isWrapping and isWrappingPos are always false.
        this(reader, interchangeHeaderMaxLength, skipChars, null, null, false);
    }

    /**
     * Constructs an instance of {@link AbstractEdiSegmentScanner} with the given parameters.
     *
     * @param reader the reader to read from
     * @param interchangeHeaderMaxLength the maximum length of the interchange header
     * @param skipChars an array of characters to skip
     * @param wrappingPosition the position of the wrapping character
     * @param wrappingChars an array of characters that wrap the content
     * @param fixSegmentTerminatorAtEnd if true, the end of the input terminates a non-empty last segment
     * @throws IOException if there's an error reading from the reader
     */
    protected AbstractEdiSegmentScanner(final Reader reader, final int interchangeHeaderMaxLength, final char[] skipChars,
            final Integer wrappingPosition, final char[] wrappingChars, final boolean fixSegmentTerminatorAtEnd) throws IOException {
        this.reader = reader;
        this.interchangeHeaderMaxLength = interchangeHeaderMaxLength;
        this.skipChars = skipChars;
        this.wrappingPosition = wrappingPosition;
        this.wrappingChars = wrappingChars;
        // All fields must be set before the priming read below. That read hands the initial null
        // look-ahead to handleReadCharacter, so nothing is counted or appended.
        this.fixSegmentTerminatorAtEnd = fixSegmentTerminatorAtEnd;
        // prime the read (lookAhead will have first character)
        read();
    }

    /**
     * Create an {@link InputStreamReader} for the stream. Respects the encoding
     * if an encoding is provided. Otherwise the platforms default encoding is used.
     *
     * @param inputStream that should be converted to a {@link Reader}.
     * @param encoding for the stream.
     * @return a reader for the file.
     */
    protected static InputStreamReader getReader(final InputStream inputStream, final String encoding) throws UnsupportedEncodingException {
        InputStreamReader reader;
        if (encoding == null) {
            reader = new InputStreamReader(inputStream);
        } else {
            reader = new InputStreamReader(inputStream, encoding);
        }
        return reader;
    }

    /**
     * Read either the header string at the start of the stream or the
     * next EDI segment in the stream depending on the state of the internal flag. This method returns
     * the text content between delimiters as a String, which may or may not be meaningful to the caller.
     * If EOF is reached while reading the header, null is returned.
     * <p>
     * The internal rawContent and interchangeContent strings are available after this call.
     *
     * @return the next string or null if EOF has been reached while reading the header.
     */
    public String next() {
        try {
            // readInterchangeHeader does not clear this flag. It stays true until
            // setExpectingInterchangeHeader(false) is called.
            if (expectingInterchangeHeader) {
                return readInterchangeHeader();
            } else {
                return readNextSegment();
            }
        } catch (final IOException e) {
            // Wrapped so callers of next() need not handle the checked exception.
            throw new UncheckedIOException(e);
        }
    }

    public boolean isExpectingInterchangeHeader() {
        return expectingInterchangeHeader;
    }

    public void setExpectingInterchangeHeader(final boolean expectingInterchangeHeader) {
        this.expectingInterchangeHeader = expectingInterchangeHeader;
    }

    public boolean isFixSegmentTerminatorAtEnd() {
        return fixSegmentTerminatorAtEnd;
    }

    /**
     * The returned position is the position of the char provided in the last read command.
     * <p>
     * Use this method before a read command to get the start position of the following read command.
     * <p>
     * Use this method after a read command to the end position of this command.
     * 
     * @return the position of the last read command.
     */
    public long getPos() {
        return pos;
    }

    public String getRawContent() {
        return rawContent.toString();
    }

    public String getInterchangeContent() {
        return interchangeContent.toString();
    }

    public String getSegmentTerminator() {
        return segmentTerminator;
    }

    protected void setSegmentTerminator(final String segmentTerminator) {
        this.segmentTerminator = segmentTerminator;
    }

    protected abstract void setSegmentTerminator(char[] headerChars) throws IOException;

    public char getElementSeparator() {
        return elementSeparator;
    }

    protected void setElementSeparator(final char elementSeparator) {
        this.elementSeparator = elementSeparator;
    }

    public Character getWrappingCharacter() {
        return wrappingCharacter;
    }

    protected void setSegmentTerminatorChar(final char segmentTerminatorChar) {
        this.segmentTerminatorChar = segmentTerminatorChar;
    }

    protected String readInterchangeHeader() throws IOException {
        // Exactly interchangeHeaderMaxLength kept characters fill this array, unless the input
        // ends first, in which case null is returned.
        final char[] interchangeHeaderChars = new char[interchangeHeaderMaxLength];
        skip(skipChars);
        // The reset comes after the leading skip, so rawContent and interchangeContent start at
        // the header, while pos keeps counting from the file start.
        reset();
        while (isInterchangeHeaderNotFinished()) {
            final Character nextChar = read();
            if (isEof(nextChar)) {
                return null;
            }
            // posWrapping 0 is a wrapping position, so a wrapping character may open the header.
            // The one found is remembered for the segments and dropped, and posWrapping goes back
            // so the next character takes its index.
            if (isWrappingPos() && RawDataUtil.isOneOf(nextChar, wrappingChars)) {
                wrappingCharacter = nextChar;
                ignoreLastChar(false);
            } else {
                interchangeHeaderChars[(int) getWrappingPos()] = nextChar;
            }
        }
        // checkHeader sees the header before the element separator and segment terminator are
        // derived from it.
        checkHeader(interchangeHeaderChars);
        setElementSeperator(interchangeHeaderChars);
        setSegmentTerminator(interchangeHeaderChars);
        // Skip characters after the header are dropped so the first segment does not start with
        // them.
        skip(skipChars);
        return String.valueOf(interchangeHeaderChars);
    }

    protected String readNextSegment() throws IOException {
        final StringBuilder result = new StringBuilder();
        boolean segmentComplete = false;
        // Same rule as after a terminator: no skip happens when the next character falls on a
        // wrapping position, so the loop sees it first.
        if (!isWrapping() || !isWrappingPosNext()) {
            skip(skipChars);
        }
        Character nextChar = read();
        while (!segmentComplete && !isEof(nextChar)) {
            // Only the character recorded from the header counts, and only on a wrapping position.
            // It is dropped and the following character is tested in its place.
            if (isWrappingPos() && isWrappingChar(nextChar)) {
                ignoreLastChar(false);
                nextChar = read();
                if (isEof(nextChar)) {
                    break;
                }
            }
            // The terminator is not part of the result. rawContent keeps it, while
            // interchangeContent gets '\n' instead.
            if (nextChar == segmentTerminatorChar) {
                segmentComplete = true;
                // Segment terminators become line breaks in the interchange content.
                replaceLastChar('\n');
                // If we are at the wrapping position we may not skip here.
                if (!isWrapping() || !isWrappingPosNext()) {
                    skip(skipChars);
                }
            } else {
                result.append(nextChar);
                // Reading only here leaves the character after a terminator in the look-ahead for
                // the next call.
                nextChar = read();
            }
        }
        if (isEof(nextChar)) {
            // With the flag set, a non-empty tail at end of input is accepted as the last segment
            // and a '\n' is appended to interchangeContent. End of input with nothing read takes
            // the other branch, so a call after the last terminated segment reaches
            // handleUnexpectedEof with an empty result.
            if (!result.isEmpty() && isFixSegmentTerminatorAtEnd()) {
                // If we have found file content and the isFixSegmentTerminatorAtEnd
                // flag is activated we interpret the end of file as segment terminator
                segmentComplete = true;
                interchangeContent.append('\n');
            } else {
                LOGGER.error("Found unexpected end of file at position {} while looking for an segment terminator. Found characters for next segment are: {}", getPos(),
                        result);
                handleUnexpectedEof(result);
            }
        }
        return result.toString();
    }

    protected void skip(final char[] skipCharacters) throws IOException {
        Character nextChar = peek();
        // Stops at end of input or at the first other character. Skipped characters stay in
        // rawContent and pos but leave interchangeContent and do not count for wrapping.
        while (nextChar != null && RawDataUtil.isOneOf(nextChar, skipCharacters)) {
            read();
            ignoreLastChar(false);
            nextChar = peek();
        }
    }

    /**
     * Read the next character from the stream and add it to the content available.
     *
     * @return the next character
     * @throws IOException on a read exception.
     */
    protected Character read() throws IOException {
        return read(null);
    }

    /**
     * Read the next character from the stream and add it to the content available.
     *
     * @param skipCharacters characters that should be skipped if they are read. They are
     *        removed from the interchange content and the next character is read instead.
     * @return the next character
     * @throws IOException on a read exception.
     */
    protected Character read(final char[] skipCharacters) throws IOException {
        Character result = handleReadCharacter(readCharacter());
        if (skipCharacters != null) {
            // Unlike skip(), characters skipped here still count for the wrapping position.
            while (result != null && RawDataUtil.isOneOf(result, skipCharacters)) {
                ignoreLastChar(true);
                result = handleReadCharacter(readCharacter());
            }
        }
        return result;
    }

    // Counts the character and treats "\r\n" as a single character
    protected Character handleReadCharacter(Character result) throws IOException {
        // "\r\n" advances pos by 2 and posWrapping by 1; rawContent gets both characters,
        // interchangeContent only '\n'. A lone '\r' is kept as read.
        if (result != null) {
            pos++;
            rawContent.append(result);
            // End of input is checked first because comparing a null look-ahead with '\n' would
            // throw.
            if (result == '\r' && !isEof(peek()) && peek() == '\n') {
                result = readCharacter();
                pos++;
                rawContent.append(result);
            }
            posWrapping++;
            interchangeContent.append(result);
        }
        return result;
    }

    /**
     * Read a character from the stream. This differs from the 'standard' because it
     * pre-reads one character and allows us to look quickly at the upcoming character.
     *
     * @return the next character.
     * @throws IOException on a read exception.
     */
    protected Character readCharacter() throws IOException {
        // Returns the previous look-ahead and refills it. A negative read result means end of
        // input and is stored as null.
        final Character result = lookAhead;
        final int readChar = reader.read();
        if (readChar < 0) {
            lookAhead = null;
        } else {
            lookAhead = (char) readChar;
        }
        return result;
    }

    /**
     * Look at the next character in the content. The implementation does a single read-ahead.
     *
     * @return the next character or null for an EOF indicator.
     */
    protected Character peek() {
        return lookAhead;
    }

    protected abstract void checkHeader(char[] headerChars) throws IOException;

    protected abstract void setElementSeperator(char[] headerChars) throws IOException;

    protected boolean isInterchangeHeaderNotFinished() {
        // With a maximum of 4, the loop stops after posWrapping 3, that is, after four kept
        // characters.
        return getWrappingPos() + 1 < interchangeHeaderMaxLength;
    }

    protected boolean isEof(final Character c) {
        return c == null;
    }

    protected long getWrappingPos() {
        return posWrapping;
    }

    protected boolean isWrappingPos() {
        // With wrappingPosition 80, positions 0, 80, 160 and so on qualify. A wrappingPosition of
        // 0 would throw ArithmeticException.
        return wrappingPosition != null && getWrappingPos() % wrappingPosition == 0;
    }

    protected boolean isWrappingPosNext() {
        // True when the next kept character will land on a wrapping position.
        return wrappingPosition != null && (getWrappingPos() + 1) % wrappingPosition == 0;
    }

    protected boolean isWrapping() {
        // Wrapping applies to segments only once a wrapping character was found in the header.
        return wrappingPosition != null && wrappingCharacter != null;
    }

    protected boolean isWrappingChar(final Character nextChar) {
        return isWrapping() && wrappingCharacter.equals(nextChar);
    }

    protected void reset() {
        posWrapping = -1;
        rawContent = new StringBuilder();
        interchangeContent = new StringBuilder();
    }

    /**
     * Some filter rules require to undo a read ahead.
     * Use this method to remove the last char from the {@link #interchangeContent}.
     * <p>
     * Only use this method, if the last read or skip method returned a character.
     *
     * @param countForWrapping if false, the {@link #posWrapping} is decreased as well
     */
    protected void ignoreLastChar(final boolean countForWrapping) {
        // The content must not be empty. rawContent and pos are left untouched.
        interchangeContent.deleteCharAt(interchangeContent.length() - 1);

        if (!countForWrapping) {
            posWrapping--;
        }
    }

    /**
     * Use this method to replace one char at the end of {@link #interchangeContent}
     * (not of rawContent) with the given replacement.
     *
     * @param replacement new last char of {@link #interchangeContent}
     */
    protected void replaceLastChar(final char replacement) {
        interchangeContent.setCharAt(interchangeContent.length() - 1, replacement);
    }

    /**
     * Receives the partial segment. readNextSegment returns the builder's content after this call,
     * so changes made here appear in the result.
     */
    protected abstract void handleUnexpectedEof(final StringBuilder result);
}
