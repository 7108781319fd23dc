/*
 * Turns a stream of segments pulled from a scanner into interchange envelope objects, while
 * subclass hooks decide what each segment is, build and fill the objects, and report errors.
 * buildRawInterchangeEnvelopes makes one raw envelope for each start/end pair and takes its
 * content from the scanner when the end segment arrives. buildSegmentedInterchangeEnvelope builds
 * a single envelope that holds functional groups and transactions. Both methods share the
 * scanner's expecting-header flag: a start segment sets it to false and an end segment sets it
 * back to true, so a second start before an end is rejected. Both stop at the first blank segment.
 */
package de.sollavex.pubx.commons.ediio.scanner;

import de.sollavex.commons.exception.BusinessException;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * The raw and the segmented envelope types both extend the common envelope type, so the throw
 * hooks can take either kind.
 */
@Slf4j
public abstract class AbstractInterchangeEnvelopeBuilder<TFileInterchangeEnvelope, TFileRawInterchangeEnvelope extends TFileInterchangeEnvelope, TFileSegmentedInterchangeEnvelope extends TFileInterchangeEnvelope, TFileFunctionalGroup, TFileTransactionSet, TException extends BusinessException> {

    protected AbstractInterchangeEnvelopeBuilder() {
    }

    protected abstract boolean isInterchangeEnvelopeStartSegment(String segment);
    protected abstract boolean isInterchangeEnvelopeEndSegment(String segment);
    protected abstract boolean isFunctionalGroupEndSegment(String segment);
    protected abstract boolean isFunctionalGroupStartSegment(String segment);
    protected abstract boolean isTransactionEndSegment(String segment);
    protected abstract boolean isTransactionStartSegment(String segment);
    protected abstract boolean isNonFunctionalGroupStartSegment(String segment);

    /**
     * Called only when a functional group starts and an envelope already exists, to check that the
     * envelope can take one more group.
     */
    protected abstract boolean isFunctionalGroupInterchangeEnvelope(TFileSegmentedInterchangeEnvelope interchangeEnvelope, String segment);
    protected abstract boolean isNonFunctionalGroupInterchangeEnvelope(TFileSegmentedInterchangeEnvelope interchangeEnvelope, String segment);

    protected abstract TFileRawInterchangeEnvelope createRawInterchangeEnvelope(String segment);
    protected abstract TFileSegmentedInterchangeEnvelope createFunctionalGroupInterchangeEnvelope(final String segment);
    protected abstract TFileSegmentedInterchangeEnvelope createNonFunctionalGroupInterchangeEnvelope(final String segment);
    protected abstract TFileFunctionalGroup createFunctionalGroup(String segment);
    protected abstract TFileTransactionSet createTransaction(final String segment);

    /**
     * Called when a raw envelope's end segment arrives, with the content the scanner has gathered
     * up to that point; the overload below is used for segmented envelopes and gets only the
     * terminator.
     */
    protected abstract void setRawInterchangeEnvelopeFields(
        TFileRawInterchangeEnvelope rawInterchangeEnvelope,
        String segment,
        String interchangeContent,
        String rawContent,
        String segmentTerminator
    );

    protected abstract void setRawInterchangeEnvelopeFields(
        TFileSegmentedInterchangeEnvelope interchangeEnvelope,
        String segment,
        String segmentTerminator
    );

    protected abstract void setFunctionalGroupFields(TFileFunctionalGroup functionalGroup, String segment);
    protected abstract void setNonFunctionalGroupFields(TFileSegmentedInterchangeEnvelope interchangeEnvelope, String segment);
    /**
     * stLoopSegmentCounter includes both the start and the end segment, so a start, two body
     * segments and an end give 1, 3 and then 4.
     */
    protected abstract void setTransactionFields(TFileTransactionSet transaction, String segment, int stLoopSegmentCounter);

    protected abstract void addFunctionalGroup(TFileSegmentedInterchangeEnvelope interchangeEnvelope, TFileFunctionalGroup functionalGroup);
    protected abstract void addTransaction(TFileFunctionalGroup functionalGroup, TFileTransactionSet transaction);

    protected abstract void addSegmentToFunctionalGroup(TFileFunctionalGroup functionalGroup, String segment);
    protected abstract void addSegmentToTransaction(TFileTransactionSet transaction, String segment);

    /**
     * These hooks are declared void; if an implementation returns normally, the builder goes on as
     * if the segment had been accepted.
     */
    protected abstract void throwUnexpectedInterchangeEnd(int messageRow) throws TException;
    protected abstract void throwUnexpectedInterchangeStart(TFileInterchangeEnvelope interchangeEnvelope, int messageRow, String segment) throws TException;
    protected abstract void throwUnexpectedSegment(TFileInterchangeEnvelope interchangeEnvelope, int lineCounterDoc, String segment) throws TException;

    /**
     * Appends to the caller's list and returns that same list; an envelope is added when its start
     * arrives, so one that never gets an end stays in the list without its fields set.
     */
    public List<TFileRawInterchangeEnvelope> buildRawInterchangeEnvelopes(
        final AbstractEdiSegmentScanner scanner,
        final List<TFileRawInterchangeEnvelope> interchangeEnvelopeList
    ) throws TException {
        TFileRawInterchangeEnvelope interchangeEnvelope = null;
        int lineCounterDoc = 0;

        // Segments that are neither a start nor an end are only counted here.
        for (String segment = scanner.next(); StringUtils.isNotBlank(segment); segment = scanner.next()) {
            lineCounterDoc++;

            if (isInterchangeEnvelopeStartSegment(segment)) {
                if (scanner.isExpectingInterchangeHeader()) {
                    interchangeEnvelope = createRawInterchangeEnvelope(segment);
                    interchangeEnvelopeList.add(interchangeEnvelope);
                    scanner.setExpectingInterchangeHeader(false);
                } else {
                    throwUnexpectedInterchangeStart(interchangeEnvelope, lineCounterDoc, segment);
                }
            } else if (isInterchangeEnvelopeEndSegment(segment)) {
                if (interchangeEnvelope != null) {
                    final String interchangeContent = scanner.getInterchangeContent();
                    final String rawContent = scanner.getRawContent();
                    final String segmentTerminator = scanner.getSegmentTerminator();
                    setRawInterchangeEnvelopeFields(interchangeEnvelope, segment, interchangeContent, rawContent, segmentTerminator);
                    // Clearing the envelope means a later end with no new start goes to
                    // throwUnexpectedInterchangeEnd.
                    interchangeEnvelope = null;
                } else {
                    throwUnexpectedInterchangeEnd(lineCounterDoc);
                }

                scanner.setExpectingInterchangeHeader(true);
            }
        }

        log.debug("scanned {} lines", lineCounterDoc);
        return interchangeEnvelopeList;
    }

    /**
     * @param scanner scanner with data for the received document.
     * @return the parsed document
     */
    public TFileSegmentedInterchangeEnvelope buildSegmentedInterchangeEnvelope(final AbstractEdiSegmentScanner scanner) throws TException {
        // Returns null unless an interchange end, or a group or non-group start after a header,
        // creates the envelope.
        TFileSegmentedInterchangeEnvelope interchangeEnvelope = null;

        TFileFunctionalGroup functionalGroup = null;
        TFileTransactionSet transaction = null;

        // The header is kept until a group start or non-group start shows which kind of envelope
        // to create.
        String interchangeHeaderSegment = null;
        int lineCounterDoc = 0; // line no in the complete document
        int stLoopSegmentCounter = 0;
        int isaLoopSegmentCounter = 0;

        for (String segment = scanner.next(); StringUtils.isNotBlank(segment); segment = scanner.next()) {
            lineCounterDoc++;
            isaLoopSegmentCounter++;

            // The order of these checks matters, because the first branch that matches handles the
            // segment.
            if (isTransactionStartSegment(segment)) {
                stLoopSegmentCounter = 1;
                transaction = createTransaction(segment);
                // A transaction that starts outside a group is not attached anywhere, but it still
                // collects its segments.
                if (functionalGroup != null) {
                    addTransaction(functionalGroup, transaction);
                }
            } else if (isTransactionEndSegment(segment)) {
                if (transaction != null) {
                    stLoopSegmentCounter++;
                    setTransactionFields(transaction, segment, stLoopSegmentCounter);
                    transaction = null;
                }
            } else if (isFunctionalGroupStartSegment(segment)) {
                // Group starts that come before any header are ignored, and their segments are not
                // collected, because functionalGroup stays null.
                if (StringUtils.isNotEmpty(interchangeHeaderSegment)) {
                    if (interchangeEnvelope == null) {
                        interchangeEnvelope = createFunctionalGroupInterchangeEnvelope(interchangeHeaderSegment);
                    } else if (!isFunctionalGroupInterchangeEnvelope(interchangeEnvelope, segment)) {
                        throwUnexpectedSegment(interchangeEnvelope, lineCounterDoc, segment);
                    }

                    // If the mismatch hook returns normally, the group is still added to the
                    // existing envelope.
                    functionalGroup = createFunctionalGroup(segment);
                    addFunctionalGroup(interchangeEnvelope, functionalGroup);
                }
            } else if (isFunctionalGroupEndSegment(segment)) {
                if (functionalGroup != null) {
                    setFunctionalGroupFields(functionalGroup, segment);
                    functionalGroup = null;
                }
            } else if (isInterchangeEnvelopeStartSegment(segment)) {
                if (scanner.isExpectingInterchangeHeader()) {
                    interchangeHeaderSegment = segment;
                    scanner.setExpectingInterchangeHeader(false);
                } else {
                    throwUnexpectedInterchangeStart(interchangeEnvelope, lineCounterDoc, segment);
                }
            } else if (isInterchangeEnvelopeEndSegment(segment)) {
                if (interchangeEnvelope == null) {
                    interchangeEnvelope = createFunctionalGroupInterchangeEnvelope(interchangeHeaderSegment);
                }

                final String segmentTerminator = scanner.getSegmentTerminator();
                setRawInterchangeEnvelopeFields(interchangeEnvelope, segment, segmentTerminator);
                // The envelope is not cleared, so groups after the next header are added to this
                // same envelope, provided the check above accepts them.
                scanner.setExpectingInterchangeHeader(true);
                isaLoopSegmentCounter = 0;
            } else if (isNonFunctionalGroupStartSegment(segment)) {
                // A non-group start only counts once a header has been seen, and it may create the
                // envelope only once.
                if (StringUtils.isNotEmpty(interchangeHeaderSegment)) {
                    if (interchangeEnvelope != null) {
                        throwUnexpectedSegment(interchangeEnvelope, lineCounterDoc, segment);
                    }
                    interchangeEnvelope = createNonFunctionalGroupInterchangeEnvelope(interchangeHeaderSegment);

                    setNonFunctionalGroupFields(interchangeEnvelope, segment);
                }
            } else {
                // Segments outside a transaction also increase the counter; this has no effect
                // because a transaction start resets it to 1.
                stLoopSegmentCounter++;
                if (transaction != null) {
                    addSegmentToTransaction(transaction, segment);
                }
            }

            // This runs after the branch above, so a group's start segment and the transaction
            // segments inside it are added; the group end is not, because that branch already
            // cleared functionalGroup.
            if (functionalGroup != null) {
                addSegmentToFunctionalGroup(functionalGroup, segment);
            }
        }
        log.debug("scanned {} lines", lineCounterDoc);

        return interchangeEnvelope;
    }
}
