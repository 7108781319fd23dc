/*
 * Shows the annotation-driven EDI framework on a small order made of one HDR segment and repeated
 * LIN segments. Field annotations give each element's position, presence and validation. A
 * DocumentParser fills an Order from text, and an anonymous AbstractDocumentWriter turns the Order
 * back into text with the same syntax. Order takes the raw content and the ParsingErrorHandler
 * from the parser, so problems are read from the object rather than thrown. One test round-trips a
 * valid order character for character; the other feeds a faulty one and checks the error codes,
 * their context paths and the partial result.
 */
package de.sollavex.pubx.commons.ediio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import de.sollavex.commons.util.ReplaceUtil.ReplacementMap;
import de.sollavex.pubx.commons.ediio.annotation.Element;
import de.sollavex.pubx.commons.ediio.annotation.ElementValidation;
import de.sollavex.pubx.commons.ediio.annotation.Loop;
import de.sollavex.pubx.commons.ediio.annotation.Segment;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;
import de.sollavex.pubx.commons.ediio.dto.EdiSyntaxDto;
import de.sollavex.pubx.commons.ediio.impl.EdiSyntaxReader;
import de.sollavex.pubx.commons.ediio.interfaces.AbstractEdiCharacterSet;
import de.sollavex.pubx.commons.ediio.parser.DocumentParser;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;
import de.sollavex.pubx.commons.ediio.parser.ParsingErrorMessage;
import de.sollavex.pubx.commons.ediio.parser.interfaces.FileInterchangeEnvelopeSetter;
import de.sollavex.pubx.commons.ediio.writer.AbstractDocumentWriter;
import de.sollavex.pubx.commons.ediio.writer.EdiIoResultParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The annotation framework as a caller uses it: record classes of the caller's (an order with a
 * header segment and repeated line segments), read by DocumentParser through a segment reader on
 * EdiSyntaxReader and written back by an AbstractDocumentWriter.
 */
public class AnnotatedDocumentExampleTest {

    /**
     * The test data bears out some of the separators: "+" separates elements, "'" ends segments,
     * and "?" escapes the next character, as in "PO?+4711".
     */
    private static final EdiSyntaxDto SYNTAX = new EdiSyntaxDto(":", "+", ".", "?", "+", "*", "'");

    /**
     * The segment reader splits the content with the fixed syntax, passing segments to the
     * consumer and problems to the error handler. It returns the syntax so the parser uses the one
     * it read with.
     */
    private static final DocumentParser PARSER = new DocumentParser((content, consumer, errorHandler) -> {
        EdiSyntaxReader.getInstance(SYNTAX).findSegments(content, consumer, errorHandler, 0);
        return SYNTAX;
    });

    @Test
    void anOrderIsParsedIntoTheRecordClassesAndWrittenBackUnchanged() throws Exception {
        // Line breaks follow the terminators. The writer below emits "\n" between segments and
        // none at the end, so the output can equal this string exactly.
        final String edi = "HDR+PO?+4711+20240301'\nLIN+1+9783161484100+5'\nLIN+2+9780306406157+12'";

        final Order order = PARSER.parseDocumentFromString(edi, Order.class);

        assertThat(order.errorHandler.getMessages()).isEmpty();
        // The escaped "?+" is read back as a literal plus, giving "PO+4711".
        assertThat(order.header.number).isEqualTo("PO+4711");
        assertThat(order.header.date.get(Calendar.DAY_OF_MONTH)).isEqualTo(1);
        assertThat(order.lines).extracting(l -> l.number, l -> l.ean, l -> l.quantity)
                .containsExactly(tuple(1, "9783161484100", 5), tuple(2, "9780306406157", 12));
        // The parser hands the whole input to setInterchangeContent unchanged.
        assertThat(order.interchangeContent).isEqualTo(edi);
        // Writing must re-escape the plus and restore the line breaks to reproduce the input.
        assertThat(write(order)).isEqualTo(edi);
    }

    @Test
    void aFaultyOrderGivesTheValidationResults() {
        // This input has three faults: the mandatory HDR number is empty, an undeclared FTX
        // segment appears, and the first line's quantity is "FIVE".
        final Order order = PARSER.parseDocumentFromString("HDR++20240301'FTX+NOTE'LIN+1+9783161484100+FIVE'LIN+2+9780306406157+1'",
                Order.class);

        // Element errors come first and the stray segment last, although FTX precedes the LIN
        // segments in the input. The context path reads field, then enclosing field and class,
        // outward to Order.
        assertThat(order.errorHandler.getMessages()).extracting(ParsingErrorMessage::getErrorCode, ParsingErrorMessage::getContext)
                .containsExactly(
                        tuple("VALIDATION_ERROR", "number<-Header header<-Order"), // empty mandatory element
                        tuple("UNEXPECTED_VALUE", "quantity<-Line lines<-Order"), // non-numeric character
                        tuple("VALIDATION_ERROR", "quantity<-Line lines<-Order"), // no digit in a mandatory numeric element
                        tuple("UNEXPECTED_VALUE", "quantity<-Line lines<-Order"), // not deserialized
                        tuple("UNEXPECTED_SEGMENT", ""));
        // Position 1 counts from zero: HDR is segment 0 and FTX is segment 1.
        assertThat(order.errorHandler.getMessages().get(4).getMessage()).isEqualTo("Segment at position 1 'FTX' was not expected");
        // Parsing goes on past errors. The quantity that failed stays null, and the second line
        // still gets its 1.
        assertThat(order.lines).extracting(l -> l.quantity).containsExactly(null, 1);
    }

    private static String write(final Order order) throws Exception {
        final StringBuilder result = new StringBuilder();
        // The writer subclass overrides nothing; the params and character set below supply all
        // choices.
        new AbstractDocumentWriter<EdiIoResultParams>() {
        }.writerEdi(result, SYNTAX, new EdiIoResultParams() {

            @Override
            public boolean isInsertLineBreakAtEOF() {
                // No trailing break, matching the input, which ends on its last terminator.
                return false;
            }

            @Override
            public String getLineBreak() {
                return "\n";
            }

            @Override
            public Boolean isDefaultBackorder() {
                // Null leaves the default backorder unset for this record type.
                return null;
            }
        }, order, new AbstractEdiCharacterSet(SYNTAX) {

            @Override
            protected void populateReplacements(final ReplacementMap replacementMap) {
                // printable ASCII only, as the base class sets it
            }
        });
        return result.toString();
    }

    /**
     * The document: a header and one or more lines.
     */
    public static class Order implements FileInterchangeEnvelopeSetter {

        @Segment(identifier = "HDR", presence = Presence.MANDATORY)
        private Header header;

        @Segment(identifier = "LIN", presence = Presence.MANDATORY)
        @Loop(genericClassOfCollection = Line.class)
        private List<Line> lines = new ArrayList<>();

        /**
         * Receives the raw input through setInterchangeContent; the round-trip test compares it
         * with the source string.
         */
        private String interchangeContent;

        /**
         * Set by the parser, and the place from which the tests read all parsing messages.
         */
        private ParsingErrorHandler errorHandler;

        @Override
        public void setInterchangeContent(final String interchangeContent) {
            this.interchangeContent = interchangeContent;
        }

        @Override
        public ParsingErrorHandler getErrorHandler() {
            return errorHandler;
        }

        @Override
        public void setErrorHandler(final ParsingErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
        }

        @Override
        public boolean warnOnUnexpectedSegments() {
            // Returns true; the faulty-order test expects the stray FTX to appear as
            // UNEXPECTED_SEGMENT among the messages.
            return true;
        }

        @Override
        public boolean isSuppressSegmentOverwriteErros() {
            return false;
        }

        @Override
        public void postProcessParsing() {
            // nothing to check beyond the annotations
        }
    }

    public static class Header {

        @Element(position = 1, presence = Presence.MANDATORY)
        @ElementValidation(length = Length.VARIABLE, alphaNumeric = 35)
        private String number;

        @Element(position = 2, presence = Presence.MANDATORY)
        @ElementValidation(length = Length.FIXED, numeric = 8, dateFormat = "yyyyMMdd")
        private Calendar date;
    }

    public static class Line {

        @Element(position = 1, presence = Presence.MANDATORY)
        @ElementValidation(length = Length.VARIABLE, numeric = 6)
        private Integer number;

        @Element(position = 2, presence = Presence.MANDATORY)
        @ElementValidation(length = Length.FIXED, alphaNumeric = 13)
        private String ean;

        @Element(position = 3, presence = Presence.MANDATORY)
        @ElementValidation(length = Length.VARIABLE, numeric = 9)
        private Integer quantity;
    }
}
