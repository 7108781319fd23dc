/*
 * Supplies the EDI segment markers (ISA/IEA, GS/GE, ST/SE, TA1), object creators, field setters
 * and error throwers that the generic base builder calls while it walks the segments delivered by
 * an EdiSegmentScanner. The two static entry points wrap an input stream in a scanner, create a
 * fresh builder and hand both to the base class. One builds a list of raw envelopes without
 * parsing their segments, the other builds one fully segmented envelope. On a layout exception,
 * each entry point attaches what it holds to the exception before rethrowing it.
 */
package de.sollavex.pubx.edi.helper;

import de.sollavex.pubx.commons.ediio.scanner.AbstractInterchangeEnvelopeBuilder;
import de.sollavex.pubx.commons.exception.BusinessTransactionException;
import de.sollavex.pubx.edi.exception.AbstractEdiLayoutInvalidException;
import de.sollavex.pubx.edi.exception.EdiMissingIeaSegmentException;
import de.sollavex.pubx.edi.scanner.EdiSegmentScanner;
import de.sollavex.pubx.edi.transaction.AbstractEdiInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroup;
import de.sollavex.pubx.edi.transaction.EdiFunctionalGroupInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiRawInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiSegmentedInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTAInterchangeEnvelope;
import de.sollavex.pubx.edi.transaction.EdiTransactionSet;
import de.sollavex.pubx.model.enums.UploadValidationResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type arguments bind the generic base builder to the EDI envelope, functional group,
 * transaction set and layout exception types, so every overridden hook below works on these
 * concrete classes.
 */
public class EdiEnvelopeBuilder extends
		AbstractInterchangeEnvelopeBuilder<EdiInterchangeEnvelope, EdiRawInterchangeEnvelope, EdiSegmentedInterchangeEnvelope, EdiFunctionalGroup, EdiTransactionSet, AbstractEdiLayoutInvalidException> {

	static final Logger LOGGER = LoggerFactory.getLogger(EdiEnvelopeBuilder.class);

	/**
	 * Builds the interchange envelopes from the input stream (does not parse its segments).
	 *
	 * @throws AbstractEdiLayoutInvalidException
	 *             if the EDI structure is invalid; the envelopes built so far are attached to the exception.
	 * @throws IOException
	 *             if an error occurs while reading from the input stream.
	 */
	public static List<EdiRawInterchangeEnvelope> buildRawInterchangeEnvelopes(final InputStream inputStream,
			final String encoding, final boolean fixSegmentTerminatorAtEnd)
			throws AbstractEdiLayoutInvalidException, IOException {
		// The list is created before the try block so the catch block can reach it. The same
		// instance is handed to the base builder, so envelopes added to it before a failure travel
		// with the exception.
		List<EdiRawInterchangeEnvelope> interchangeEnvelopeList = new ArrayList<>();
		try {
			// fixSegmentTerminatorAtEnd is only passed through to the scanner; this class does not
			// read it.
			EdiSegmentScanner scanner = EdiSegmentScanner.getScanner(inputStream, encoding, fixSegmentTerminatorAtEnd);
			interchangeEnvelopeList = getBuilder().buildRawInterchangeEnvelopes(scanner, interchangeEnvelopeList);
			return interchangeEnvelopeList;
		} catch (AbstractEdiLayoutInvalidException e) {
			// The list attached here is the one created above, not the value returned by the base
			// call, because that assignment never happens when the call throws.
			e.setInterchangeEnvelopeList(interchangeEnvelopeList);
			throw e;
		}
	}

	/**
	 * Builds a single interchange envelope from the input stream and parses its segments.
	 *
	 * @throws AbstractEdiLayoutInvalidException
	 *             if the end segment does not match the header segment; or due an invalid edi structure (for more
	 *             details check implementation).
	 */
	public static EdiSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(final InputStream inputStream,
			final String encoding)
			throws BusinessTransactionException, IOException {
		// result is assigned only after the base call returns. If the call throws, result is still
		// null and the exception below receives a singleton list holding null.
		EdiSegmentedInterchangeEnvelope result = null;
		try {
			// The segmented path always passes false, so the scanner's segment terminator fix is
			// not requested here.
			EdiSegmentScanner scanner = EdiSegmentScanner.getScanner(inputStream, encoding, false);
			result = getBuilder().buildSegmentedInterchangeEnvelope(scanner);
			return result;
		} catch (AbstractEdiLayoutInvalidException e) {
			e.setInterchangeEnvelopeList(Collections.singletonList(result));
			throw e;
		}
	}

	private static EdiEnvelopeBuilder getBuilder() {
		// A new instance per call means no builder state is shared between calls or threads.
		return new EdiEnvelopeBuilder();
	}

	// start/end checks for interchangeEnvelope

	protected boolean isInterchangeEnvelopeStartSegment(final String segment) {
		// Matching is by prefix only, with no separator check. For example, "ISA*00*..." starts an
		// interchange and "IEA*1*000000001" ends one.
		return segment.startsWith("ISA");
	}

	protected boolean isInterchangeEnvelopeEndSegment(final String segment) {
		return segment.startsWith("IEA");
	}

	// start/end checks for functional group

	protected boolean isFunctionalGroupEndSegment(final String segment) {
		return segment.startsWith("GE");
	}

	protected boolean isFunctionalGroupStartSegment(final String segment) {
		return segment.startsWith("GS");
	}

	// start/end checks for transaction

	protected boolean isTransactionEndSegment(final String segment) {
		return segment.startsWith("SE");
	}

	protected boolean isTransactionStartSegment(final String segment) {
		return segment.startsWith("ST");
	}

	/**
	 * TA1 is the marker this builder gives for an interchange without functional groups. It
	 * corresponds to the EdiTAInterchangeEnvelope created and filled below.
	 */
	protected boolean isNonFunctionalGroupStartSegment(final String segment) {
		return segment.startsWith("TA1");
	}

	// checks for envelope classes

	@Override
	protected boolean isFunctionalGroupInterchangeEnvelope(final EdiSegmentedInterchangeEnvelope result,
			final String segment) {
		// The segment argument is ignored; the answer depends only on the runtime class of the
		// envelope already created.
		return result instanceof EdiFunctionalGroupInterchangeEnvelope;
	}

	@Override
	protected boolean isNonFunctionalGroupInterchangeEnvelope(final EdiSegmentedInterchangeEnvelope result,
			final String segment) {
		return result instanceof EdiTAInterchangeEnvelope;
	}

	// creators

	@Override
	protected EdiRawInterchangeEnvelope createRawInterchangeEnvelope(final String segment) {
		EdiRawInterchangeEnvelope interchangeEnvelope = new EdiRawInterchangeEnvelope(segment);
		return interchangeEnvelope;
	}

	@Override
	protected EdiFunctionalGroupInterchangeEnvelope createFunctionalGroupInterchangeEnvelope(final String isaSegment) {
		return new EdiFunctionalGroupInterchangeEnvelope(isaSegment);
	}

	@Override
	protected EdiTAInterchangeEnvelope createNonFunctionalGroupInterchangeEnvelope(final String interchangeHeaderSegment) {
		return new EdiTAInterchangeEnvelope(interchangeHeaderSegment);
	}

	@Override
	protected EdiFunctionalGroup createFunctionalGroup(final String segment) {
		return new EdiFunctionalGroup(segment);
	}

	@Override
	protected EdiTransactionSet createTransaction(final String segment) {
		return new EdiTransactionSet(segment);
	}

	// set fields

	@Override
	protected void setRawInterchangeEnvelopeFields(final EdiRawInterchangeEnvelope interchangeEnvelope, final String segment,
			final String interchangeContent,
			final String rawContent, final String segmentTerminator) {
		// The end segment is stored as the IEA segment, together with the interchange content, the
		// raw content and the terminator found by the base builder.
		interchangeEnvelope.setIeaSegment(segment);
		interchangeEnvelope.setInterchangeContent(interchangeContent);
		interchangeEnvelope.setRawContent(rawContent);
		interchangeEnvelope.setSegmentTerminator(segmentTerminator);
	}

	/**
	 * The cast requires every segmented envelope to extend AbstractEdiInterchangeEnvelope; any
	 * other implementation fails with a ClassCastException.
	 */
	@Override
	protected void setRawInterchangeEnvelopeFields(final EdiSegmentedInterchangeEnvelope result, final String segment,
			final String segmentTerminator) {
		((AbstractEdiInterchangeEnvelope) result).setIeaSegment(segment);
		((AbstractEdiInterchangeEnvelope) result).setSegmentTerminator(segmentTerminator);
	}

	@Override
	protected void setFunctionalGroupFields(final EdiFunctionalGroup functionalGroup, final String segment) {
		// The GE trailer is both kept separately and appended to the group's raw data, so the raw
		// data ends with the trailer. Lines are always joined with "\n", whatever terminator the
		// file used.
		functionalGroup.setGeSegment(segment);
		functionalGroup.getRawData().append(segment).append("\n");
	}

	/**
	 * The cast is valid only for envelopes that isNonFunctionalGroupInterchangeEnvelope accepts,
	 * meaning EdiTAInterchangeEnvelope instances.
	 */
	@Override
	protected void setNonFunctionalGroupFields(final EdiSegmentedInterchangeEnvelope result, final String segment) {
		((EdiTAInterchangeEnvelope) result).setTa1Segment(segment);
	}

	@Override
	protected void setTransactionFields(final EdiTransactionSet transaction, final String segment,
			final int stLoopSegmentCounter) {
		// The segment count comes from the base builder's ST loop counter; this method stores it
		// unchanged.
		transaction.setSeSegment(segment);
		transaction.setNumberOfSegments(stLoopSegmentCounter);
	}

	// add

	@Override
	protected void addFunctionalGroup(final EdiSegmentedInterchangeEnvelope result,
			final EdiFunctionalGroup functionalGroup) {
		((EdiFunctionalGroupInterchangeEnvelope) result).addFunctionalGroup(functionalGroup);
	}

	@Override
	protected void addTransaction(final EdiFunctionalGroup functionalGroup, final EdiTransactionSet transaction) {
		// Transactions are appended in scan order to the group's own list.
		functionalGroup.getTransactions().add(transaction);
	}

	@Override
	protected void addSegmentToFunctionalGroup(final EdiFunctionalGroup functionalGroup, final String segment) {
		// Segments are added with the same fixed "\n" separator used for the GE trailer.
		functionalGroup.getRawData().append(segment).append("\n");
	}

	@Override
	protected void addSegmentToTransaction(final EdiTransactionSet transaction, final String segment) {
		transaction.getContent().append(segment).append("\n");
	}

	// throws

	@Override
	protected void throwUnexpectedInterchangeStart(final EdiInterchangeEnvelope envelope, final int lineCounterDoc,
			final String segment) throws EdiMissingIeaSegmentException {
		// The error reports INCOMPLETE_FILE and carries the current envelope's ISA elements, so
		// getIsaSegment identifies the affected interchange.
		throw new EdiMissingIeaSegmentException(UploadValidationResult.INCOMPLETE_FILE,
				"Missing interchange start segment but found '" + segment + "' at line '" + lineCounterDoc + "'.",
				envelope.getIsaSegmentArray());
	}

	protected void throwUnexpectedInterchangeEnd(final int lineCounterDoc) throws EdiMissingIeaSegmentException {
		// No envelope is available at this point, so the exception is built with a null ISA
		// segment and getIsaSegment returns null.
		throw new EdiMissingIeaSegmentException(UploadValidationResult.INCOMPLETE_FILE,
				"Missing interchange end segment at line '" + lineCounterDoc + "'.", null);
	}

	@Override
	protected void throwUnexpectedSegment(final EdiInterchangeEnvelope envelope, final int lineCounterDoc,
			final String segment) throws EdiMissingIeaSegmentException {
		// The error carries the found segment and the document line in its message, plus the open
		// envelope's ISA elements.
		throw new EdiMissingIeaSegmentException(UploadValidationResult.INCOMPLETE_FILE,
				"Expected IEA but found '" + segment + "' at line '" + lineCounterDoc + "'.",
				envelope.getIsaSegmentArray());
	}

}
