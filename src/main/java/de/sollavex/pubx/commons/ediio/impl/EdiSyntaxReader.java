/*
 * Splits raw EDI text into segments, elements and components according to a configurable set of
 * separator, terminator and release characters. getInstance returns a cached reader for each
 * syntax, and the reader's constructor compiles its regular expressions once. findSegments scans
 * the text with the segment pattern, trims and unescapes each payload, and hands it to
 * findElements, which splits it into elements and passes each element to findComponent. Results
 * leave through consumers rather than return values. After scanning, findSegments reports the
 * first stretch of non-whitespace text that no segment match covered.
 */
package de.sollavex.pubx.commons.ediio.impl;

import de.sollavex.pubx.commons.ediio.dto.EdiSyntaxDto;
import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;
import de.sollavex.pubx.commons.ediio.parser.dto.ComponentDto;
import de.sollavex.pubx.commons.ediio.parser.dto.ElementDto;
import de.sollavex.pubx.commons.ediio.parser.dto.SegmentDto;
import de.sollavex.pubx.commons.enums.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Getter
public final class EdiSyntaxReader {

    /**
     * Shared across threads and keyed by the EdiSyntaxDto, so computeIfAbsent compiles the
     * patterns once per key; which syntaxes share a reader follows EdiSyntaxDto's equality.
     */
    private static final Map<EdiSyntaxDto, EdiSyntaxReader> SINGLETON_MAP = new ConcurrentHashMap<>();
    private final Pattern segmentPattern;
    private final Pattern elementPattern;
    private final Pattern componentPattern;
    private final EdiSyntaxDto ediSyntaxDto;

    @SuppressWarnings("java:S5843")
    private EdiSyntaxReader(final EdiSyntaxDto ediSyntaxDto) {
        //Build segment pattern
        String segmentPraefix = "([A-Z]{3})";
        //Segment data is either empty or begins with the segment separator
        String segmentData = "(|(X([\\S\\s]*?)))"
            .replace("X", Pattern.quote(ediSyntaxDto.getSegmentSeparator()));
        // A terminator only ends a segment when it follows an even-length run of release
        // characters: with release "?" and terminator "'", the text "A?'B'" ends at the second
        // quote, while "A??'" ends at its quote because the doubled release escapes itself.
        String regexSegmentTerminator = getRegexForNotEscapedCharacter(ediSyntaxDto.getReleaseCharacter(),
            ediSyntaxDto.getSegmentTerminator());
        // Group 1 is the three-letter identifier and group 2 is the optional separator-led data
        // plus the terminator; the lazy data part makes each match stop at the first unescaped
        // terminator.
        String segmentRegex = segmentPraefix + "(" + segmentData + regexSegmentTerminator + ")";
        this.segmentPattern = Pattern.compile(segmentRegex, Pattern.DOTALL);

        //Build element pattern
        String regex = "(?:X.|[^XY])+"
            .replace("X", Pattern.quote(ediSyntaxDto.getReleaseCharacter()))
            .replace("Y", Pattern.quote(ediSyntaxDto.getElementSeparator()));
        // Each run consists of steps that are either a release character with whatever follows it,
        // or any character other than the release character and the separator, so escaped
        // separators stay inside the run; the component pattern below follows the same scheme.
        this.elementPattern = Pattern.compile(regex, Pattern.DOTALL);

        //Build component pattern
        String componentRegex = "(?:X.|[^XY])+"
            .replace("X", Pattern.quote(ediSyntaxDto.getReleaseCharacter()))
            .replace("Y", Pattern.quote(ediSyntaxDto.getComponentSeparator()));
        this.componentPattern = Pattern.compile(componentRegex, Pattern.DOTALL);

        this.ediSyntaxDto = ediSyntaxDto;
    }

    /**
     * The lambda ignores its argument and builds from the same DTO, so each stored reader holds
     * the DTO it is keyed by.
     */
    public static EdiSyntaxReader getInstance(final EdiSyntax ediSyntax) {
        EdiSyntaxDto syntaxDto = new EdiSyntaxDto(ediSyntax);
        return SINGLETON_MAP.computeIfAbsent(syntaxDto, syntax -> new EdiSyntaxReader(syntaxDto));
    }

    /**
     * Applied to both the input and each match, so line breaks between segments do not count as
     * uncovered text; whitespace inside data is removed on both sides as well.
     */
    private static String removeAllWhiteSpaceCharacters(final String s) {
        return s.replaceAll("\\s", "");
    }

    public void findSegments(final String rawEdiStringAfterUna, final Consumer<SegmentDto> resultConsumer,
        final ParsingErrorHandler errorHandler, final int offset) {

        var matcher = this.segmentPattern.matcher(rawEdiStringAfterUna);
        // Starts at -1 so the first segment gets position 0.
        int positionInFile = -1;
        var referenceStringBuilder = new StringBuilder();
        while (matcher.find()) {
            positionInFile++;
            String fullSegmentString = matcher.group(0);
            // Collects every match without whitespace, so that after the loop any text the pattern
            // skipped shows up as a difference.
            referenceStringBuilder.append(removeAllWhiteSpaceCharacters(fullSegmentString));
            String segmentIdentifier = matcher.group(1);
            String segmentPayload = matcher.group(2);
            if (segmentPayload.startsWith(this.ediSyntaxDto.getSegmentSeparator())) {
                // Drops the one-character separator and terminator, then turns release+terminator
                // pairs back into terminators: group 2 "+A+B?'C'" becomes "A+B?'C" and then
                // "A+B'C".
                segmentPayload = segmentPayload.substring(1, segmentPayload.length() - 1);
                segmentPayload = segmentPayload.replace(this.ediSyntaxDto.getReleaseCharacter()
                    + this.ediSyntaxDto.getSegmentTerminator(), this.ediSyntaxDto.getSegmentTerminator());
            } else {
                // Without a leading separator, group 2 holds only the terminator, so the segment
                // has an empty payload.
                segmentPayload = StringUtils.EMPTY;
            }
            List<ElementDto> edifactElementList = new ArrayList<>();
            findElements(segmentPayload, edifactElementList::add);

            // matcher.end() is exclusive, so this is the position just past the terminator,
            // shifted by offset.
            int indexOfLastCharacter = matcher.end() + offset;

            resultConsumer.accept(new SegmentDto(positionInFile, fullSegmentString, edifactElementList,
                segmentIdentifier, segmentPayload, true, false, indexOfLastCharacter));
        }
        String fullDocument = removeAllWhiteSpaceCharacters(rawEdiStringAfterUna);
        // Segments already handed to the consumer stay delivered; a mismatch only adds an error
        // entry.
        if (!StringUtils.equals(fullDocument, referenceStringBuilder.toString())) {
            int indexOfDifference = StringUtils.indexOfDifference(fullDocument, referenceStringBuilder.toString());
            // The position counts characters in the whitespace-stripped text, not the raw input,
            // and at most five characters are shown.
            var substring = StringUtils.left(fullDocument.substring(indexOfDifference), 5);
            var errorMsg = "Unexpected characters starting at position %d: '%s'".formatted(indexOfDifference, substring);
            errorHandler.log(Level.ERROR, errorMsg, "INVALID_DOCUMENT");
        }
    }

    /**
     * Splits using only the first character of the release and element separator strings, and
     * rewrites escaped separators in each piece before splitting it into components.
     */
    public void findElements(final String segmentPayload, final Consumer<ElementDto> resultConsumer) {
        EdiIoUtils.splitEscapedString(segmentPayload, this.ediSyntaxDto.getReleaseCharacter().charAt(0),
            this.ediSyntaxDto.getElementSeparator().charAt(0), rawElementString -> {
                String elementPayload = rawElementString.replace(this.ediSyntaxDto.getReleaseCharacter()
                    + this.ediSyntaxDto.getElementSeparator(), this.ediSyntaxDto.getElementSeparator());
                List<ComponentDto> edifactComponents = new ArrayList<>();
                findComponent(elementPayload, edifactComponents::add);
                ElementDto elementDto = new ElementDto(edifactComponents, elementPayload);
                resultConsumer.accept(elementDto);
            });
    }

    /**
     * Components go through unescapeString, so they receive unescaped text, while an element
     * payload keeps every escape except those before element separators.
     */
    public void findComponent(final String elementPayload, final Consumer<ComponentDto> resultConsumer) {
        char escapeCharacter = this.ediSyntaxDto.getReleaseCharacter().charAt(0);
        EdiIoUtils.splitEscapedString(elementPayload, escapeCharacter,
            this.ediSyntaxDto.getComponentSeparator().charAt(0), rawComponentString -> {
                String componentPayload = EdiIoUtils.unescapeString(rawComponentString, escapeCharacter);
                resultConsumer.accept(new ComponentDto(componentPayload, false));
            });
    }

    /**
     * Pattern.quote keeps characters such as "?" or "+" literal, and the lookbehind stops a match
     * from starting inside a run of release characters, so the even-length test covers the whole
     * run.
     */
    private String getRegexForNotEscapedCharacter(final String escapeCharacter, final String character) {
        return "(?<!X)(?:XX)*(Y)"
            .replace("X", Pattern.quote(escapeCharacter))
            .replace("Y", Pattern.quote(character));
    }

}
