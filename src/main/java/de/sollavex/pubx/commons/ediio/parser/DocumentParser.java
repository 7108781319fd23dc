/*
 * Turns raw EDI text into annotated Java objects: a SegmentReader splits the text into a flat list
 * of segments, and reflection over field annotations then maps index ranges of that list onto
 * classes. Within each class, segment groups are located first by their header and trailer, or by
 * the run of segments the group allows, and are parsed recursively; their ranges are then
 * excluded, and the remaining lines go to single-segment fields or passthrough collections. Each
 * mapped segment is split into elements and components, which are validated against their
 * annotations and deserialized. Segments are flagged as processed along the way, and those flags
 * decide where one interchange ends and which lines are reported as unexpected. Validation and
 * deserialization problems are logged to one ParsingErrorHandler per interchange, while
 * configuration problems are thrown.
 */
package de.sollavex.pubx.commons.ediio.parser;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.BusinessException;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.ediio.annotation.Element;
import de.sollavex.pubx.commons.ediio.annotation.ElementGroup;
import de.sollavex.pubx.commons.ediio.annotation.GenericTypeRequest;
import de.sollavex.pubx.commons.ediio.annotation.GroupHeaderSegment;
import de.sollavex.pubx.commons.ediio.annotation.GroupTrailerSegment;
import de.sollavex.pubx.commons.ediio.annotation.Loop;
import de.sollavex.pubx.commons.ediio.annotation.ModularClassMappingIdentifier;
import de.sollavex.pubx.commons.ediio.annotation.ModularClassMappingIdentifierScan;
import de.sollavex.pubx.commons.ediio.annotation.ModularClassMappingTarget;
import de.sollavex.pubx.commons.ediio.annotation.PasstroughSegment;
import de.sollavex.pubx.commons.ediio.annotation.Segment;
import de.sollavex.pubx.commons.ediio.annotation.SegmentGroup;
import de.sollavex.pubx.commons.ediio.annotation.SegmentIgnoreOnWriteCopyForPassthrough;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.dto.PassthroughSegmentLineDto;
import de.sollavex.pubx.commons.ediio.dto.Resilient;
import de.sollavex.pubx.commons.ediio.exception.DeserialiizationException;
import de.sollavex.pubx.commons.ediio.impl.EdiIoUtils;
import de.sollavex.pubx.commons.ediio.impl.InitializerUtil;
import de.sollavex.pubx.commons.ediio.interfaces.Deserializer;
import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;
import de.sollavex.pubx.commons.ediio.parser.dto.ComponentDto;
import de.sollavex.pubx.commons.ediio.parser.dto.ElementDto;
import de.sollavex.pubx.commons.ediio.parser.dto.RangeDto;
import de.sollavex.pubx.commons.ediio.parser.dto.SegmentDto;
import de.sollavex.pubx.commons.ediio.parser.exception.ParsingException;
import de.sollavex.pubx.commons.ediio.parser.interfaces.Component;
import de.sollavex.pubx.commons.ediio.parser.interfaces.FileInterchangeEnvelopeSetter;
import de.sollavex.pubx.commons.ediio.parser.interfaces.SegmentCountAware;
import de.sollavex.pubx.commons.ediio.parser.interfaces.SegmentReader;
import de.sollavex.pubx.commons.ediio.writer.EdiIoValueMapper;
import de.sollavex.pubx.commons.enums.Level;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Holds only the segment reader as instance state; the annotation-check cache is static and shared
 * by every instance and thread.
 */
public class DocumentParser {
    /**
     * Upper bound for parseDocumentsFromString; the check runs after each parsed document, so
     * parsing fails once a 101st interchange has been collected.
     */
    public static final int MAX_INTERCHANGES_IN_DOCUMENT = 100;
    /**
     * Splits a string into its leading whitespace (group 1) and the rest (group 2); DOTALL lets
     * group 2 span line breaks, and since at least one whitespace character is required, a string
     * without leading whitespace does not match.
     */
    public static final Pattern LEADING_WHITESPACE_PATTERN = Pattern.compile("^(\\s+)(.*)$", Pattern.DOTALL);
    /**
     * Classes whose Loop annotations passed validateAnnotationsOnDocument; a class is added only
     * after it passes, so a failing class is checked again on every use.
     */
    private final static Set<Class> validatedClassesCache = ConcurrentHashMap.newKeySet();
    private final SegmentReader segmentReader;

    public DocumentParser(SegmentReader segmentReader) {
        this.segmentReader = segmentReader;
    }

    /**
     * Checks that each field carrying Loop, inherited fields included, also carries Segment,
     * SegmentGroup or PasstroughSegment, and throws naming the first field that does not. Two
     * threads seeing a new class at once may both run the scan, which only repeats work.
     */
    private static void validateAnnotationsOnDocument(Class documentClass) {
        if (!validatedClassesCache.contains(documentClass)) {
            for (Field field : FieldUtils.getAllFields(documentClass)) {
                if (field.isAnnotationPresent(Loop.class)) {
                    List<Class<? extends Annotation>> expectedAnnotations = List.of(Segment.class, SegmentGroup.class, PasstroughSegment.class);
                    boolean valid = false;
                    for (Class<? extends Annotation> expectedAnnotation : expectedAnnotations) {
                        if (field.isAnnotationPresent(expectedAnnotation)) {
                            valid = true;
                            break;
                        }
                    }
                    if (!valid) {
                        throw new InvalidConfigurationException("Missing annotations on field {}", field.toString());
                    }
                }
            }
            validatedClassesCache.add(documentClass);
        }
    }

    /**
     * Collects the segment identifiers a group class may contain, as findFooter needs them when
     * the group has no annotated trailer; the returned set is a fresh HashSet that the caller may
     * consume.
     */
    public static Set<PotentialFooter> findAllowedSegmentsInSegmentGroup(Class<?> segmentGroupClazz, Object currentObject) {
        HashSet<PotentialFooter> potentialFooters = new HashSet<>();
        DocumentParser.findAllowedSegmentsInSegmentGroup(segmentGroupClazz, potentialFooters::add, false, currentObject);
        return potentialFooters;
    }

    /**
     * @param segmentGroupClazz         The class to be scanned.
     * @param resultConsumer            Receives all allowed segment identifiers inside the class.
     * @param insideCollectionParameter This is an accumulator so when we have nested segment groups where some are marked with loop, this is the ugly little helper we use to write less recursion code.
     */
    private static void findAllowedSegmentsInSegmentGroup(Class<?> segmentGroupClazz, Consumer<PotentialFooter> resultConsumer, boolean insideCollectionParameter, Object currentObject) {
        // Walks every field including inherited ones: each Segment field yields one
        // PotentialFooter, marked repeating if it has Loop or if its group was reached through a
        // collection field, and each SegmentGroup field is descended into. The flag handed to the
        // recursion is whether that group field itself is a collection, so a list of groups marks
        // all segments declared directly in that group class as repeating.
        for (Field field : FieldUtils.getAllFields(segmentGroupClazz)) {
            if (field.isAnnotationPresent(Segment.class)) {
                Segment annotation = field.getAnnotation(Segment.class);
                String identifier = annotation.identifier();
                boolean isRepeating = field.isAnnotationPresent(Loop.class) || insideCollectionParameter;
                resultConsumer.accept(new PotentialFooter(identifier, isRepeating));
            }
            if (field.isAnnotationPresent(SegmentGroup.class)) {
                Class<?> fieldClassOfSegmentGroup = EdiIoUtils.getClassOfField(field, field.getClass());
                boolean fieldIsCollection = Collection.class.isAssignableFrom(fieldClassOfSegmentGroup);
                Class<?> innerSegmentGroupClazz = null;
                if (fieldIsCollection) {
                    Loop loopAnnotation = EdiIoUtils.getAnnotationFromField(field, Loop.class);
                    if (loopAnnotation == null) {
                        // A collection of groups must name its element class through Loop; without
                        // it the group contents cannot be scanned.
                        throw new InvalidConfigurationException("Missing '{}' at field '{}'", Loop.class.getName(), field.toString());
                    }
                    innerSegmentGroupClazz = EdiIoUtils.getGenericClassFromLoopAnnotation(currentObject, field, loopAnnotation);
                } else {
                    innerSegmentGroupClazz = EdiIoUtils.getClassOfField(field, null);
                }
                DocumentParser.findAllowedSegmentsInSegmentGroup(innerSegmentGroupClazz, resultConsumer, fieldIsCollection, segmentGroupClazz);
            }
        }
    }

    /**
     * Returns the last segment of the unbroken run that starts at range.lowerBound and contains
     * only allowed identifiers; the first disallowed segment ends the run, and null means the very
     * first segment was not allowed. Each non-repeating identifier is removed after its first
     * match, so a second occurrence ends the run. Example: LIN allowed once and QTY repeating,
     * with lines LIN QTY QTY LIN, returns the second QTY. The set passed in is modified.
     */
    public static SegmentDto findFooter(List<SegmentDto> lineList, RangeDto range, Set<PotentialFooter> allowedFooterIdentifiers) {
        SegmentDto last = null;
        for (int i = range.lowerBound; i <= range.upperBound; i++) {
            SegmentDto current = lineList.get(i);
            // Identifiers are compared case-sensitively here, whereas
            // findLinesMatchingSegmentIdentifier ignores case.
            PotentialFooter potentialFooter = allowedFooterIdentifiers.stream().filter(footer -> footer.getSegmentIdentifier().equals(current.getSegmentIdentifier())).findFirst().orElse(null);
            if (potentialFooter == null) {
                return last;
            }
            if (!potentialFooter.isCollection()) {
                allowedFooterIdentifiers.remove(potentialFooter); // A non-repeating segment may only occur once
            }
            last = current;
        }
        return last;
    }

    /**
     * On null input parseDocumentsFromString returns an empty list, so get(0) then throws
     * IndexOutOfBoundsException.
     */
    public <T extends FileInterchangeEnvelopeSetter> T parseDocumentFromString(String rawEdiString, Class<T> clazz) {
        return parseDocumentsFromString(rawEdiString, clazz).get(0); // Return only the first document and ignore all possible trailing documents
    }

    /**
     * Parses interchanges one after another: each parseSingleDocument call returns the text left
     * after its interchange, which becomes the input of the next call.
     */
    public <T extends FileInterchangeEnvelopeSetter> List<T> parseDocumentsFromString(String rawEdiString, Class<T> clazz) {
        List<T> resultList = new ArrayList<>();

        String remainingEdiString = rawEdiString;
        String previousString = null;
        // The loop stops when no text remains (null), when the remaining text is empty after at
        // least one document, or when a call returned its input unchanged and so made no progress.
        // An empty input still gets one parse, because the list is empty at the first check.
        while (remainingEdiString != null
                && (resultList.size() == 0 ||
                remainingEdiString.length() > 0) && !StringUtils.equals(previousString, remainingEdiString)) {
            previousString = remainingEdiString;
            remainingEdiString = parseSingleDocument(remainingEdiString, clazz, resultList::add);
            if (resultList.size() > MAX_INTERCHANGES_IN_DOCUMENT) {
                throw new InvalidConfigurationException("Too many interchanges in document. Max allowed is {}", MAX_INTERCHANGES_IN_DOCUMENT);
            }
        }

        return resultList;
    }

    /**
     * Splits the text after an interchange into whitespace that belongs to that interchange and
     * the text of the next one. Example: a newline followed by segment text gives the newline as
     * key and the segment text as value; null gives an empty key and null; all-whitespace text is
     * returned as key with null, which ends the document loop; text starting with a non-whitespace
     * character gives an empty key and the whole text.
     */
    private static Tuple<String, String> separateRemainingEdiFromLeadingWhitespaces(String rawEdiString) {
        if (rawEdiString == null) {
            return new Tuple<>("", null);
        }
        if (StringUtils.isBlank(rawEdiString)) {
            return new Tuple<>(rawEdiString, null); // only whitespaces, no remaining EDI content
        }
        Matcher matcher = LEADING_WHITESPACE_PATTERN.matcher(rawEdiString);
        if (matcher.find()) {
            return new Tuple<>(matcher.group(1), matcher.group(2));
        }
        return new Tuple<>("", rawEdiString);
    }

    /**
     * Parses one interchange from the start of rawEdiString and returns the text after it, or null
     * when nothing follows. Segments after the last processed one are not part of this
     * interchange; their text is returned so that the next call can parse it.
     */
    private <T extends FileInterchangeEnvelopeSetter> String parseSingleDocument(String rawEdiString, Class<T> clazz, Consumer<T> resultConsumer) {
        // The same handler instance is threaded through every nested call and finally stored on
        // the result, so all messages of one interchange are kept together.
        ParsingErrorHandler errorHandler = new ParsingErrorHandler(); // Only ONE per document!
        List<SegmentDto> lineList = new ArrayList<>();
        EdiSyntax syntax = segmentReader.scanForSegments(rawEdiString, lineList::add, errorHandler);
        // Starts with the full list; for an empty list the range is 0 to -1, which the range loops
        // treat as empty.
        T result = (T) parseDocument(null, clazz, lineList, new RangeDto(0, lineList.size() - 1), syntax, errorHandler);

        // #################  we also store the raw content into the envelope...

        // ### 1st, find the last line that was parsed by any of the loops
        int lastProcessedSegmentIndex = -1;
        int lastProcessedSegmentsLastCharacterIndex = -1;
        // Scanning backwards finds the highest index whose segment is marked processed; -1 left in
        // both variables means no segment was mapped.
        for (int i = lineList.size() - 1; i >= 0; i--) {
            SegmentDto segmentDto = lineList.get(i);
            if (segmentDto.isProcessed()) {
                lastProcessedSegmentIndex = i;
                lastProcessedSegmentsLastCharacterIndex = segmentDto.getIndexOfLastCharacter();
                break;
            }
        }

        // ############## 2nd, get as many trailing whitespaces from the next document
        String interChangeContent = lastProcessedSegmentsLastCharacterIndex >= 0 ? rawEdiString.substring(0, lastProcessedSegmentsLastCharacterIndex) : rawEdiString;
        // The interchange content is cut at the last processed segment's last-character index, or
        // is the whole input when nothing was processed; a remainder exists only if the input is
        // longer, otherwise remainingEdiString stays null and the document loop ends.
        String remainingEdiString = null;
        if (rawEdiString.length() > interChangeContent.length()) {
            remainingEdiString = rawEdiString.substring(interChangeContent.length());
        }
        // Leading whitespace of the remainder is appended to this interchange's content, so the
        // next interchange starts at its first non-whitespace character.
        var whitespacesAndRemainingEdiString = separateRemainingEdiFromLeadingWhitespaces(remainingEdiString);
        String whitespaces = whitespacesAndRemainingEdiString.getKey();
        interChangeContent = interChangeContent + whitespaces;
        remainingEdiString = whitespacesAndRemainingEdiString.getValue();
        result.setInterchangeContent(interChangeContent);
        // #################  We also log all the segments that we did NOT support inside the segment structure...
        if (result.warnOnUnexpectedSegments()) {
            // At most maxErrorsInLog + 1 messages are written: the counter is checked after each
            // log, so the fourth unexpected segment is still logged before the loop breaks.
            int errorCount = 0;
            int maxErrorsInLog = 3;

            for (int i = 0; i < lastProcessedSegmentIndex; i++) { // We go further up to make sure we also process and reject unknown segments at the beginning of the document, also
                SegmentDto segmentDto = lineList.get(i);
                // Unprocessed lines are those that no Segment field, group or passthrough field
                // consumed; lines after lastProcessedSegmentIndex are not checked because they
                // belong to the remaining text.
                if (!segmentDto.isProcessed()) {
                    errorHandler.log(Level.ERROR, "Segment at position " + i + " '" + segmentDto.getSegmentIdentifier() + "' was not expected", "UNEXPECTED_SEGMENT");
                    if (++errorCount > maxErrorsInLog) {
                        break;
                    }
                }
            }
        }
        // The error handler and interchange content are set before postProcessParsing runs and
        // before the result reaches the consumer.
        result.setErrorHandler(errorHandler);
        result.postProcessParsing();
        resultConsumer.accept(result);
        return remainingEdiString;
    }

    /**
     * Parse a list of {@link SegmentDto} to a new Object by applying Annotation Mapping.
     *
     * @param clazzOfCurrentObject Class of the object that shall contain information from {@code lineList}
     * @param lineList             List of {@link SegmentDto} that contain infos about distinct segments
     * @param range                {@link RangeDto#lowerBound} inclusive to {@link RangeDto#upperBound} inclusive
     * @param syntax               the syntax of the edi document
     * @return container class filled with values managed in lineList
     */
    public Object parseDocument(Boolean suppressSegmentOverwriteErros, Class<?> clazzOfCurrentObject, List<SegmentDto> lineList, RangeDto range, EdiSyntax syntax, ParsingErrorHandler errorHandler) {
        // Builds one instance of clazzOfCurrentObject from the lines in range: groups first, so
        // that their ranges are known, then single segments on the lines outside those ranges. A
        // null suppress flag is taken from the object when it is a FileInterchangeEnvelopeSetter;
        // nested calls receive the resolved value, so the envelope's setting applies to the whole
        // tree.
        validateAnnotationsOnDocument(clazzOfCurrentObject);

        Object currentObject = InitializerUtil.createAndInitialize(clazzOfCurrentObject);
        if (suppressSegmentOverwriteErros == null && currentObject instanceof FileInterchangeEnvelopeSetter envelope) {
            suppressSegmentOverwriteErros = envelope.isSuppressSegmentOverwriteErros();
        }
        // Must run before processSingleSegmentsNotYetInRanges, which skips exactly the returned
        // group ranges; otherwise segments inside groups would also be mapped to fields of this
        // class.
        List<RangeDto> groupRanges = processSegmentGroups(clazzOfCurrentObject, lineList, range, currentObject, syntax, errorHandler.inContextOf(clazzOfCurrentObject::getSimpleName), suppressSegmentOverwriteErros);
        processSingleSegmentsNotYetInRanges(clazzOfCurrentObject, lineList, range, currentObject, groupRanges, syntax, errorHandler.inContextOf(clazzOfCurrentObject::getSimpleName), suppressSegmentOverwriteErros);

        return currentObject;
    }

    /**
     * Copies the segment as a PassthroughSegmentLineDto into the collection field with no
     * occurrence limit.
     */
    private void addAsPassthroughSegment(Object currentObject, SegmentDto segmentDto, Field passthroughSegmentAnnotation) {
        PassthroughSegmentLineDto passthroughSegmentLineDto = passthroughSegmentLineFromSegmetnDto(segmentDto);
        EdiIoUtils.addToCollection(currentObject, passthroughSegmentAnnotation, passthroughSegmentLineDto, Integer.MAX_VALUE);
    }

    /**
     * Maps every line in range outside groupRanges: a known identifier is parsed into its Segment
     * field, an unknown one is copied into each PasstroughSegment collection. Unknown lines in a
     * class without passthrough fields stay unprocessed and may later be reported as unexpected.
     */
    private void processSingleSegmentsNotYetInRanges(Class<?> clazz, List<SegmentDto> lineList, RangeDto range, Object currentObject, List<RangeDto> groupRanges, EdiSyntax syntax, ParsingErrorHandler errorHandler, boolean suppressSegmentOverwriteErros) {
        List<Field> fieldsAnnotatedAsSegment = FieldUtils.getFieldsListWithAnnotation(clazz, Segment.class);
        // One consumer per identifier; if two Segment fields share an identifier, the later put
        // replaces the earlier one.
        Map<String, Consumer<SegmentDto>> segmentConsumer = new HashMap<>();
        // Identifiers whose field carries SegmentIgnoreOnWriteCopyForPassthrough; such lines are
        // parsed normally and are additionally copied to the passthrough collections first.
        Set<String> mapOfIdentifiersForPassthroughConsumer = new HashSet<>();
        List<Consumer<SegmentDto>> passthroughSegmentConsumers = new ArrayList<>();

        for (Field field : fieldsAnnotatedAsSegment) {
            Segment segmentAnnotation = EdiIoUtils.getAnnotationFromField(field, Segment.class);

            if (field.isAnnotationPresent(SegmentIgnoreOnWriteCopyForPassthrough.class)) {
                mapOfIdentifiersForPassthroughConsumer.add(segmentAnnotation.identifier());
            }

            // Created per field and per call, so the once-only check applies per parsed object;
            // AtomicReference gives the lambda a mutable flag.
            AtomicReference<Boolean> segmentWasProcessedAlready = new AtomicReference<>(false);

            segmentConsumer.put(segmentAnnotation.identifier(), line -> {
                Class<?> classOfField = EdiIoUtils.getClassOfField(field, currentObject);
                boolean isCollection = Collection.class.isAssignableFrom(classOfField);
                int maxOccurrence = Integer.MAX_VALUE;
                // Collection fields take their element class and maxOccurrence from Loop; for a
                // single field a second occurrence is logged as an error unless suppressed, and
                // the later value is still parsed and handed to writeFieldOrAddToCollection.
                if (isCollection) {
                    Loop loopAnnotation = EdiIoUtils.getAnnotationFromField(field, Loop.class);
                    maxOccurrence = loopAnnotation.maxOccurrence();
                    classOfField = EdiIoUtils.getGenericClassFromLoopAnnotation(currentObject, field, loopAnnotation);
                } else if (segmentWasProcessedAlready.get()) {
                    if (!suppressSegmentOverwriteErros) {
                        errorHandler.log(Level.ERROR, "Segment '" + line.getSegmentIdentifier() + "' was expected only once, but was found multiple times.", "UNEXPECTED_SEGMENT");
                    }
                } else {
                    segmentWasProcessedAlready.set(true);
                }
                String classOfFieldName = classOfField.getSimpleName();
                Object lineSegment = parseElements(line, classOfField, line.getElements(), false, syntax, errorHandler.inContextOf(() -> classOfFieldName + " " + field.getName()));
                if (lineSegment != null) {
                    EdiIoUtils.writeFieldOrAddToCollection(currentObject, field, lineSegment, isCollection, maxOccurrence, errorHandler.inContextOf(() -> classOfFieldName + " " + field.getName()));
                }
            });
        }
        List<Field> passthroughSegmentAnnotations = FieldUtils.getFieldsListWithAnnotation(clazz, PasstroughSegment.class);
        for (Field passthroughSegmentAnnotation : passthroughSegmentAnnotations) {
            passthroughSegmentConsumers.add(line -> {
                addAsPassthroughSegment(currentObject, line, passthroughSegmentAnnotation);
                // Marking the line processed keeps it out of the unexpected-segment report; known
                // lines are marked by parseElements instead.
                line.setProcessed(true);
            });
        }

        // Calls back with each index in range that no group range covers.
        EdiIoUtils.findLineIndexesNotInGroups(range, groupRanges, lineIndexNotAlreadyParsed -> {
            SegmentDto line = lineList.get(lineIndexNotAlreadyParsed);
            Consumer<SegmentDto> segmentParser = segmentConsumer.get(line.getSegmentIdentifier());
            if (segmentParser != null) {
                if (mapOfIdentifiersForPassthroughConsumer.contains(line.getSegmentIdentifier())) {
                    for (Consumer<SegmentDto> passthroughSegmentConsumer : passthroughSegmentConsumers) {
                        passthroughSegmentConsumer.accept(line);
                    }
                }
                // Bingo, parse it as known Segment
                segmentParser.accept(line);
            } else {
                for (Consumer<SegmentDto> passthroughSegmentConsumer : passthroughSegmentConsumers) {
                    passthroughSegmentConsumer.accept(line);
                }
                // We did not recognize the line and continue...
            }
        });
    }

    /**
     * Keeps the identifier and, per element, its component values in order, so element and
     * component structure survives as nested lists.
     */
    private PassthroughSegmentLineDto passthroughSegmentLineFromSegmetnDto(SegmentDto segmentDTO) {
        PassthroughSegmentLineDto result = new PassthroughSegmentLineDto();
        result.setSegmentIdentifier(segmentDTO.getSegmentIdentifier());
        for (ElementDto element : segmentDTO.getElements()) {
            PassthroughSegmentLineDto.PassthroughElement passthroughElement = new PassthroughSegmentLineDto.PassthroughElement();
            List<String> componentDtos = element.getComponentDtos().stream().map(ComponentDto::getValue).toList();
            passthroughElement.getComponents().addAll(componentDtos);
            result.getElements().add(passthroughElement);
        }
        return result;
    }

    /**
     * Lets a group choose a class at run time: methods marked ModularClassMappingIdentifier return
     * a class per target identifier, and each ModularClassMappingTarget field whose
     * fieldIdentifier matches gets the group's inner range parsed again as that class. The same
     * lines are thus mapped twice, once into the group and once into the chosen class.
     */
    private void processModularClassMappings(Class<?> clazz, Object t, RangeDto innerGroupRange, List<SegmentDto> lineList, EdiSyntax syntax, ParsingErrorHandler errorHandler, Boolean suppressSegmentOverwriteErros) {
        // check which groups are annotated with modular mapping annotations
        Map<String, Class<?>> modularClassMappings = new HashMap<>();

        // Method annotations
        scanClassAndAddModularCLassMappings(clazz, t, modularClassMappings, errorHandler);

        // Field annotations
        List<Field> fieldsWithModularClassHolders = FieldUtils.getFieldsListWithAnnotation(clazz, ModularClassMappingTarget.class);
        // A field matches at most one entry, since map keys are unique; fields whose identifier
        // has no entry are left untouched.
        for (Field fieldsWithModularClassHolder : fieldsWithModularClassHolders) {
            ModularClassMappingTarget annotationModularClassHolder = EdiIoUtils.getAnnotationFromField(fieldsWithModularClassHolder, ModularClassMappingTarget.class);
            for (Map.Entry<String, Class<?>> entry : modularClassMappings.entrySet()) {
                String targetIdentifier = entry.getKey();
                Class<?> targetClass = entry.getValue();
                if (!targetIdentifier.equals(annotationModularClassHolder.fieldIdentifier())) {
                    continue;
                }
                try {
                    Class<?> fieldsClass = fieldsWithModularClassHolder.getType();
                    // Parsing happens before the type check, so lines are marked processed and
                    // messages logged even when the field type then proves incompatible.
                    Object mappedObject = parseDocument(suppressSegmentOverwriteErros, targetClass, lineList, innerGroupRange, syntax, errorHandler.inContextOf(fieldsClass::getSimpleName));
                    // A field whose type accepts the target class receives the object directly, a
                    // collection field gets it added, and any other field type is a configuration
                    // error.
                    if (fieldsClass.isAssignableFrom(targetClass)) {
                        // write object into field
                        FieldUtils.writeField(fieldsWithModularClassHolder, t, mappedObject, true);
                    } else if (Collection.class.isAssignableFrom(fieldsClass)) {
                        // its a collection, so we add the mapped object to it
                        EdiIoUtils.addToCollection(t, fieldsWithModularClassHolder, mappedObject, Integer.MAX_VALUE);
                    } else {
                        throw new InvalidConfigurationException("'{}' is not assignable to '{}'", targetClass.getName(), fieldsClass.getName());
                    }
                } catch (Exception e) {
                    // Every failure, including the type mismatch above, is rethrown with the field
                    // and declaring class names.
                    throw new InvalidConfigurationException("Setter field value at attribute '{}' in class '{}' has failed. {}, {}", fieldsWithModularClassHolder.getName(), fieldsWithModularClassHolder.getDeclaringClass().getName(), e.getMessage(), ExceptionUtils.getRootCauseMessage(e), e);
                }
            }
        }
    }

    /**
     * Fills resultMap from this object and from the non-null values of its
     * ModularClassMappingIdentifierScan fields; nested values are scanned first, so methods of the
     * outer object overwrite nested results for the same target field.
     */
    private void scanClassAndAddModularCLassMappings(Class<?> clazz, Object obj, Map<String, Class<?>> resultMap, ParsingErrorHandler errorHandler) {
        //  First we search recursively for any Classes or Fields in our class as well as in subclasses
        for (Field field : FieldUtils.getFieldsWithAnnotation(clazz, ModularClassMappingIdentifierScan.class)) {
            Object fieldValue = EdiIoUtils.readField(field, obj);
            if (fieldValue != null) {
                // The recursion looks for annotations on the field's declared type, not on the
                // runtime class of the value.
                scanClassAndAddModularCLassMappings(field.getType(), fieldValue, resultMap, errorHandler);
            }
        }
        List<Method> methodsWithAnnotation = MethodUtils.getMethodsListWithAnnotation(clazz, ModularClassMappingIdentifier.class);

        for (Method method : methodsWithAnnotation) {
            String targetField = method.getAnnotation(ModularClassMappingIdentifier.class).targetField();
            Class<?> methodValue = null;
            try {
                Consumer<String> errorConsumer = (errorMessage) -> {
                    errorHandler.log(Level.WARN, errorMessage, (String) null);
                };
                // Each annotated method is called by name with one argument, a consumer that logs
                // its messages as warnings, and its result is cast to Class; forceAccess also
                // reaches non-public methods.
                methodValue = (Class<?>) MethodUtils.invokeMethod(obj, true, method.getName(), new Object[]{errorConsumer});
            } catch (Exception e) {
                // A failing method is logged and skipped, so parsing continues without that
                // mapping.
                errorHandler.log(Level.ERROR, "Invoking method " + method.getName() + " has failed.", e, (String) null);
            }
            if (methodValue != null) {
                resultMap.put(targetField, methodValue);
            }
        }
    }

    /**
     * Creates an instance of segmentClass and fills each Element field from the entry at its
     * position in elements; for an element group the method runs again on that element's
     * components. Validation and deserialization problems are logged, while configuration problems
     * are rethrown wrapped in InvalidConfigurationException.
     */
    private <T_Component extends Component> Object parseElements(SegmentDto line, Class<?> segmentClass, List<T_Component> elements, boolean ignoreMandatoryErrors, EdiSyntax syntax, ParsingErrorHandler errorHandler) {
        line.setProcessed(true); // Also called for nested element groups of the same line

        try {
            validateAnnotationsOnDocument(segmentClass);
            Object resultingObject = EdiIoUtils.createInstanceOfClass(segmentClass);
            List<Field> fieldsOfElements = FieldUtils.getFieldsListWithAnnotation(segmentClass, Element.class);
            // Positions of all Element fields, gathered over both rounds for the completeness
            // check at the end.
            List<Integer> positionCheckList = new ArrayList<>(fieldsOfElements.size());

            // We need to process fields that are of type "GenericTypeRequest" afterwards! So that deserializers can always access the
            // already processed fields. This is due to the complex parsing abilities and nested validations of the annotation
            for (boolean onlyFieldsWithGenericTypeRequestAnnotations : new boolean[]{false, true}) {
                for (Field fieldElement : fieldsOfElements) {
                    try {
                        boolean annotatedAsGenericType = fieldElement.isAnnotationPresent(GenericTypeRequest.class);
                        // The first round skips fields with GenericTypeRequest and the second
                        // skips all others, so each field is handled exactly once.
                        if (onlyFieldsWithGenericTypeRequestAnnotations ? !annotatedAsGenericType : annotatedAsGenericType) {
                            continue; // Filter out the fields that shall not be processed in this round
                        }

                        Element elementAnnotation = EdiIoUtils.getAnnotationFromField(fieldElement, Element.class);
                        positionCheckList.add(elementAnnotation.position());

                        EdiIoUtils.ClassAndValidation classOfField = EdiIoUtils.getClassAndValidationOfField(fieldElement, resultingObject);

                        ElementGroup groupAnnotation = classOfField.getClazz().getAnnotation(ElementGroup.class);

                        Object deserializedValue = null;
                        if (groupAnnotation == null) { // Simple element, not an element group
                            // Plain elements need a deserializer registered for the field class;
                            // element groups recurse instead.
                            Deserializer<?> deserializer = EdiIoValueMapper.getElementDeserializer(classOfField.getClazz());
                            if (deserializer == null) {
                                throw new InvalidConfigurationException("Failed to initialize field '" + fieldElement.getName() + "' - Unknown element type '" + classOfField.getClazz().getName() + "' in class '" + fieldElement.getDeclaringClass().getName() + "'. Please register a custom deserializer or put the Element annotation on the a setter function. If your object contains sub-elements, please add an " + ElementGroup.class.getName() + " annotation.");
                            }

                            // A field that is not Resilient may only name Exception.class as
                            // resilient class in its validation; anything else is a configuration
                            // error.
                            boolean isResilient = Resilient.class.isAssignableFrom(classOfField.getClazz());
                            if (!isResilient && classOfField.getValidation() != null && classOfField.getValidation().getResilientClass().equals(Exception.class) == false) {
                                throw new InvalidConfigurationException("The field is not of type '{}' yet you have specified a target class annotation for type '{}'", Resilient.class.getSimpleName(), classOfField.getValidation().getResilientClass().getSimpleName());
                            }

                            ParsingException parsingException = null;
                            T_Component rawElementValue = getElementAtPositionAndValidateAgainstAnnotations(elements, elementAnnotation, classOfField.getValidation(), ignoreMandatoryErrors, syntax, errorHandler.inContextOf(fieldElement::getName));
                            String firstSubElementsValue = rawElementValue == null ? null : rawElementValue.getValue();
                            GenericElementValidation validation = classOfField.getValidation();

                            // With trimStringToNull a blank value becomes null before
                            // deserializing, so whitespace-only input is treated as absent.
                            if (validation != null && validation.isTrimStringToNull() && StringUtils.isBlank(firstSubElementsValue)) {
                                firstSubElementsValue = null;
                            }

                            try {
                                // Without a validation only a blank value is accepted, leaving the
                                // field null; a non-blank value raises the exception caught below.
                                if (validation != null) {
                                    deserializedValue = deserializer.deserialize(firstSubElementsValue, validation, syntax, errorHandler.inContextOf(fieldElement::getName));
                                } else if (StringUtils.isNotBlank(firstSubElementsValue)) {
                                    throw new DeserialiizationException(firstSubElementsValue, null, "Validation may not be null. Target class is unknown.");
                                }
                            } catch (DeserialiizationException e) {
                                // Deserialization failures do not abort parsing: they are logged
                                // as WARN, or ERROR when failOnSpecificationViolation is set, and
                                // deserializedValue keeps whatever the deserializer had assigned,
                                // normally null.
                                parsingException = new ParsingException(firstSubElementsValue, e.getMessage(), e);
                                Level level = Level.WARN;
                                if (validation != null && validation.isFailOnSpecificationViolation()) {
                                    level = Level.ERROR;
                                }
                                String message = String.format("Deserializing field '%s' in class '%s' has failed!. %s", fieldElement.getName(), fieldElement.getDeclaringClass().getName(), e.getMessage());
                                errorHandler.inContextOf(fieldElement::getName).log(level, message, e, "UNEXPECTED_VALUE");
                            }
                            // A Resilient field keeps the failed input: a new Resilient is created
                            // when the deserializer produced nothing, and it then carries the raw
                            // string and the ParsingException.
                            if (isResilient && parsingException != null) {
                                if (deserializedValue == null) {
                                    deserializedValue = new Resilient<>();
                                }
                                Resilient resilientValue = (Resilient) deserializedValue;
                                resilientValue.setRawValue(parsingException.getRawStringValue());
                                resilientValue.setParsingException(parsingException);
                            }
                        } else {
                            ParsingErrorHandler errorHandlerClassOfField = errorHandler.inContextOf(() -> classOfField.getClazz().getSimpleName());
                            // Element group: its components are parsed as nested elements

                            T_Component rawElementValue = getElementAtPositionAndValidateAgainstAnnotations(elements, elementAnnotation, null, ignoreMandatoryErrors, syntax, errorHandlerClassOfField);
                            // The group element is read without value validation; a missing
                            // element yields an empty component list, and the nested call
                            // validates each component by its own annotations. The cast expects an
                            // ElementDto at this position.
                            ElementDto elementDto = (ElementDto) rawElementValue;
                            List<ComponentDto> splitElements = elementDto == null ? Collections.emptyList() : elementDto.getComponentDtos();
                            // Mandatory checks on the components are relaxed only when this group
                            // element is CONDITIONAL; the ignoreMandatoryErrors value received by
                            // this call is not passed on.
                            boolean ignoreMandatoryComponents = Presence.CONDITIONAL.equals(elementAnnotation.presence());
                            deserializedValue = parseElements(line, classOfField.getClazz(), splitElements, ignoreMandatoryComponents, syntax, errorHandlerClassOfField);
                        }

                        // Element fields are always written as single values, never added to a
                        // collection.
                        EdiIoUtils.writeFieldOrAddToCollection(resultingObject, fieldElement, deserializedValue, false, null, errorHandler.inContextOf(fieldElement::getName));
                    } catch (RuntimeException e) {
                        throw new InvalidConfigurationException("Failed to map element described by field '{}' in class '{}'.", fieldElement.getName(), fieldElement.getDeclaringClass().getName(), e);
                    }
                }
            }
            // Positions must form 1..n without gaps, where n is the number of Element fields.
            // Example: positions 1, 2 and 4 give n = 3, so position 3 is missing and parsing
            // fails; duplicates such as 1, 1, 3 fail the same way at 2.
            for (int i = 1; i <= positionCheckList.size(); i++) {
                if (!positionCheckList.contains(i)) {
                    throw new InvalidConfigurationException("Element at position '{}' was not found.", i);
                }
            }
            return resultingObject;
        } catch (Exception e) {
            // Wraps every failure, including the per-field wrapper above, with the class name, so
            // nested element groups produce a chain of causes.
            throw new InvalidConfigurationException("Parsing elements in class '{}' has failed", segmentClass.getName(), e);
        }
    }



    /**
     * Positions are one-based: position p reads elements.get(p - 1), and a position past the end
     * yields null. With a validation, the raw value is first passed through the specification
     * deviation mapper and the mapped value is validated, while the unmapped component is what
     * gets returned.
     */
    private <T extends Component> T getElementAtPositionAndValidateAgainstAnnotations(List<T> elements, Element elementAnnotation, GenericElementValidation elementValidationAnnotation, boolean ignoreMandatoryErrors, EdiSyntax syntax, ParsingErrorHandler errorHandler) {
        int i = elementAnnotation.position();
        String rawValueOfFirstSubElement = null;

        T rawElementValue = i > elements.size() ? null : elements.get(i - 1);
        if (elementValidationAnnotation != null) {
            rawValueOfFirstSubElement = rawElementValue == null ? null : rawElementValue.getValue();
            rawValueOfFirstSubElement = elementValidationAnnotation.getSpecificationDeviation().getMapper().apply(rawValueOfFirstSubElement, elementValidationAnnotation);
            validateRawValue(elementValidationAnnotation, rawValueOfFirstSubElement, elementAnnotation.presence(), ignoreMandatoryErrors, syntax, errorHandler);
        }
        return rawElementValue;
    }

    /**
     * Only logs, at ERROR when failOnSpecificationViolation is set and WARN otherwise. Numeric
     * limits count digits of the trimmed value, alphanumeric limits count all characters, and a
     * validation with both limits zero accepts only an empty or null value.
     */
    private void validateRawValue(GenericElementValidation elementValidationAnnotation, String rawSubElementValue, Presence presence, boolean ignoreMandatoryErrors, EdiSyntax syntax, ParsingErrorHandler errorHandler) {
        Level logLevel = elementValidationAnnotation.isFailOnSpecificationViolation() ? Level.ERROR : Level.WARN;

        // Fractional digits add to the numeric limit; example: numeric 10 and fractional 2 allow
        // 12 digits, and '123.45' counts 5.
        int expectedNumberOfChars = elementValidationAnnotation.getNumeric() + elementValidationAnnotation.getFractionalDigits();
        if (expectedNumberOfChars > 0) {
            String trimmedRawValue = StringUtils.trim(rawSubElementValue);
            throwExceptionIfCountMissmatch(trimmedRawValue, expectedNumberOfChars, elementValidationAnnotation.getLength(), "numeric", getCountOfNumericCharacter(trimmedRawValue, syntax, errorHandler, logLevel), presence, ignoreMandatoryErrors, errorHandler, logLevel);
        }
        int expectedNumberOfAlphanumericChars = elementValidationAnnotation.getAlphaNumeric();
        if (expectedNumberOfAlphanumericChars > 0) {
            throwExceptionIfCountMissmatch(rawSubElementValue, expectedNumberOfAlphanumericChars, elementValidationAnnotation.getLength(), "alphanumeric", getCountOfAlphanumericCharacters(rawSubElementValue), presence, ignoreMandatoryErrors, errorHandler, logLevel);
        }

        if (elementValidationAnnotation.getAlphaNumeric() == 0 && elementValidationAnnotation.getNumeric() == 0 && rawSubElementValue != null && rawSubElementValue.length() > 0) {
            // value should be empty but is not!
            logParsingError(errorHandler, logLevel, rawSubElementValue, "Expected to find exactly 0 characters but actually found '{}'", "VALIDATION_ERROR", rawSubElementValue.length());
        }
    }

    /**
     * Fills the placeholders with BusinessException.formatMessage and appends the raw value in
     * quotes before logging with the given code.
     */
    public void logParsingError(ParsingErrorHandler errorHandler, Level level, String rawStringValue, String message, String errorCode, Serializable... params) {
        String msg = BusinessException.formatMessage(message, params) + " for value: '" + rawStringValue + "'.";
        errorHandler.log(level, msg, errorCode);
    }

    /**
     * Only logs; nothing is thrown. A conditional element, or any element while
     * ignoreMandatoryErrors is set, skips every check when its count is zero. FIXED requires
     * exactly expectedNumber characters, VARIABLE allows 1 up to expectedNumber. Example: VARIABLE
     * with 35 and an empty mandatory value logs the at-least-one message; FIXED with 3 and 'AB'
     * logs the exactly message.
     */
    private void throwExceptionIfCountMissmatch(String rawElementValue, int expectedNumber, Length length, String typeOfCharacter, int actualNumber, Presence presence, boolean ignoreMandatoryErrors, ParsingErrorHandler errorHandler, Level logLevel) {
        boolean isConditional = Presence.CONDITIONAL.equals(presence) || ignoreMandatoryErrors;
        boolean throwExceptionOnMissmatch = !(isConditional && actualNumber == 0); // Conditional fields will only be checked if they actually contain something. Otherwise they are allowed to be empty (they are not required!)
        String errorCode = "VALIDATION_ERROR";
        if (throwExceptionOnMissmatch && length.equals(Length.FIXED) && actualNumber != expectedNumber) {
            logParsingError(errorHandler, logLevel, rawElementValue, "Expected to find exactly '{}' {} characters  but actually found '{}'", "VALIDATION_ERROR", expectedNumber, typeOfCharacter, actualNumber);
        } else if (throwExceptionOnMissmatch && length.equals(Length.VARIABLE) && actualNumber > expectedNumber) {
            logParsingError(errorHandler, logLevel, rawElementValue, "Expected to find at most '{}' {} characters but actually found '{}'", "VALIDATION_ERROR", expectedNumber, typeOfCharacter, actualNumber);
        } else if (throwExceptionOnMissmatch && length.equals(Length.VARIABLE) && actualNumber == 0) {
            logParsingError(errorHandler, logLevel, rawElementValue, "Expected to find at least 1 {} character but actually found '{}'", "VALIDATION_ERROR", typeOfCharacter, actualNumber);
        }
    }

    /**
     * Counts the raw length including spaces, since the value is not trimmed here.
     */
    private int getCountOfAlphanumericCharacters(String value) {
        return value == null ? 0 : value.length();
    }

    /**
     * Counts digits only. Minus, dot, comma and the first character of the syntax decimal mark are
     * allowed but not counted; any other character is also not counted and is logged once, at its
     * first occurrence. Example: '-1.234,5' counts 5 digits with no message.
     */
    private int getCountOfNumericCharacter(String value, EdiSyntax syntax, ParsingErrorHandler errorHandler, Level logLevel) {
        if (value == null) {
            return 0;
        }
        char[] formattingCharacters;
        if (StringUtils.isNotBlank(syntax.getDecimalMark())) {
            formattingCharacters = new char[]{'-', '.', ',', syntax.getDecimalMark().charAt(0)};
        } else {
            formattingCharacters = new char[]{'-', '.', ','};
        }

        int countOfDigits = 0;
        boolean firstErrorWasLogged = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean isDigit = Character.isDigit(value.charAt(i));
            if (!isDigit) {
                boolean controlCharacter = false;
                for (char isFormattingCharacter : formattingCharacters) {
                    if (c == isFormattingCharacter) {
                        controlCharacter = true;
                        break;
                    }
                }
                if (!controlCharacter && !firstErrorWasLogged) {
                    logParsingError(errorHandler, logLevel, value, "Invalid character '{}' at position '{}' in numeric string.", "UNEXPECTED_VALUE", c, i);
                    firstErrorWasLogged = true;
                }
            } else {
                countOfDigits++;
            }
        }
        return countOfDigits;
    }

    /**
     * Returns the single annotation of the given type, counting repeated annotations held in a
     * container, and throws when there are none or several.
     */
    public <T extends Annotation> T getAnnotationFromMMethod(Method method, Class<T> annotationClass) {
        T[] results = method.getAnnotationsByType(annotationClass);
        if (results.length != 1) {
            throw new InvalidConfigurationException("Expected method " + method.getName() + " to have a single annotation " + annotationClass.getName() + "but found " + results.length);
        }
        return results[0];
    }

    /**
     * Returns the first line in range matching segmentIdentifier under the stopping rules of
     * findLinesMatchingSegmentIdentifier, or null.
     */
    private SegmentDto findNextSegment(List<SegmentDto> lineList, RangeDto range, String segmentIdentifier, boolean expectIdentifierInFirstPosition, List<String> allowedSegmentIdentifiersToScan) {
        AtomicReference<SegmentDto> result = new AtomicReference<>();
        findLinesMatchingSegmentIdentifier(lineList, range, segmentIdentifier, line -> {
            result.set(line);
            boolean continueScanning = false;
            return continueScanning;
        }, expectIdentifierInFirstPosition, allowedSegmentIdentifiersToScan);
        SegmentDto foundLine = result.get();
        return foundLine;
    }

    /**
     * Passes each case-insensitively matching line to lineConsumer until it returns false. A
     * non-matching line ends the scan when expectIdentifierInFirstPosition is set, or when
     * allowedSegmentIdentifiersToScan is given and lacks its identifier; a null list lets any line
     * be skipped.
     */
    private void findLinesMatchingSegmentIdentifier(List<SegmentDto> lineList, RangeDto range, String segmentIdentifier, Function<SegmentDto, Boolean> lineConsumer, boolean expectIdentifierInFirstPosition, List<String> allowedSegmentIdentifiersToScan) {
        for (int i = range.lowerBound; i <= range.upperBound; i++) {
            SegmentDto currentLine = lineList.get(i);
            if (currentLine.getSegmentIdentifier().equalsIgnoreCase(segmentIdentifier)) {
                boolean keepScanning = lineConsumer.apply(currentLine);
                if (!keepScanning) {
                    return;
                }
            } else if (expectIdentifierInFirstPosition || allowedSegmentIdentifiersToScan != null && !allowedSegmentIdentifiersToScan.contains(currentLine.getSegmentIdentifier())) {
                return;
            }
        }
    }

    /**
     * Parse segment groups (using {@link SegmentGroup} Annotation)
     * <p>
     * Fitting class of field is searched. Positions of group header (using {@link GroupHeaderSegment})  and group trailer (using {@link GroupTrailerSegment}) are searched inside {@code range.}
     * If group Footer is not Annotated, {@link DocumentParser#findFooter(List, RangeDto, Set)} is used to find it.
     *
     * @param range        {@link RangeDto#lowerBound} inclusive to {@link RangeDto#upperBound} inclusive
     * @param currentObject container class
     * @return ranges of found segment groups
     */
    private <T> List<RangeDto> processSegmentGroups(final Class<?> clazz, List<SegmentDto> lineList, RangeDto range, T currentObject, EdiSyntax syntax, ParsingErrorHandler errorHandler, boolean suppressSegmentOverwriteErros) {
        // Fields are handled in FieldUtils order and share nextRange, so each group field is
        // searched only after the last group found for earlier fields; a field whose group is not
        // found leaves nextRange unchanged.
        List<RangeDto> resultRangeList = new ArrayList<>();

        List<Field> fieldsAnnotatedAsSegmentGroup = FieldUtils.getFieldsListWithAnnotation(clazz, SegmentGroup.class);
        RangeDto nextRange = new RangeDto(range.lowerBound, range.upperBound);

        for (Field fieldAnnotatedAsSegmentGroup : fieldsAnnotatedAsSegmentGroup) {

            Class<?> fieldClassOfSegmentGroup = EdiIoUtils.getClassOfField(fieldAnnotatedAsSegmentGroup, currentObject);
            boolean fieldIsCollection = Collection.class.isAssignableFrom(fieldClassOfSegmentGroup);
            Integer maxOccurrence = null;
            // A collection field names its element class through Loop, and its maxOccurrence is
            // passed on when each found group is written.
            if (fieldIsCollection) {
                Loop loopAnnotation = EdiIoUtils.getAnnotationFromField(fieldAnnotatedAsSegmentGroup, Loop.class);
                if (loopAnnotation == null) {
                    throw new InvalidConfigurationException("Missing '{}' at field '{}'", Loop.class.getName(), fieldAnnotatedAsSegmentGroup.toString());
                }
                fieldClassOfSegmentGroup = EdiIoUtils.getGenericClassFromLoopAnnotation(currentObject, fieldAnnotatedAsSegmentGroup, loopAnnotation);
                maxOccurrence = loopAnnotation.maxOccurrence();
            }

            // The header field's Segment identifier marks where a group starts; when no
            // GroupTrailerSegment field is found, the group's end is derived by findFooter from
            // the segments the group may contain.
            Field fieldGroupHeaderSegment = EdiIoUtils.getFieldsWithAnnotation(fieldClassOfSegmentGroup, GroupHeaderSegment.class, false); // field with @GroupHeaderSegment annotation
            Segment annotationGroupHeaderSegment = EdiIoUtils.getAnnotationFromField(fieldGroupHeaderSegment, Segment.class); // Segment annotation of group header

            Field fieldGroupFooterSegment = EdiIoUtils.getFieldsWithAnnotation(fieldClassOfSegmentGroup, GroupTrailerSegment.class, true); // field with @GroupTrailerSegment annotation
            Segment annotationGroupFooterSegment = null; // Segment annotation of group trailer
            Set<PotentialFooter> identifierReflectingGroupTrailer = null;
            if (fieldGroupFooterSegment == null) {
                identifierReflectingGroupTrailer = DocumentParser.findAllowedSegmentsInSegmentGroup(fieldClassOfSegmentGroup, currentObject);
            } else {
                annotationGroupFooterSegment = EdiIoUtils.getAnnotationFromField(fieldGroupFooterSegment, Segment.class);
            }

            // Before the first group only the single segments declared ahead of this field may be
            // skipped; each further repetition must start on the line right after the previous
            // group.
            boolean expectIdentifierInFirstPosition = false;
            do {
                RangeDto rangeOfFoundSegmentGroup = findNextInnerSegmentGroups(clazz, lineList, nextRange, currentObject, fieldAnnotatedAsSegmentGroup, fieldClassOfSegmentGroup, fieldGroupHeaderSegment, annotationGroupHeaderSegment, fieldGroupFooterSegment, annotationGroupFooterSegment, fieldIsCollection, maxOccurrence, identifierReflectingGroupTrailer, syntax, errorHandler.inContextOf(() -> clazz.getSimpleName() + " " + fieldAnnotatedAsSegmentGroup.getName()), suppressSegmentOverwriteErros, expectIdentifierInFirstPosition);

                if (rangeOfFoundSegmentGroup == null) {
                    break;
                }
                resultRangeList.add(rangeOfFoundSegmentGroup);
                nextRange = new RangeDto(rangeOfFoundSegmentGroup.upperBound + 1, nextRange.upperBound);
                expectIdentifierInFirstPosition = true;
            }
            while (fieldIsCollection && nextRange.lowerBound <= nextRange.upperBound);
        }
        return resultRangeList;
    }

    /**
     * Finds and parses one group starting within range and returns its line range, header to
     * footer inclusive, or null when the scan rules find no header.
     */
    private <T> RangeDto findNextInnerSegmentGroups(final Class<?> clazz, List<SegmentDto> lineList, RangeDto range, T currentObject, Field fieldAnnotatedAsSegmentGroup, Class<?> fieldClassOfSegmentGroup, Field fieldGroupHeaderSegment, Segment annotationGroupHeaderSegment, Field fieldGroupFooterSegment, Segment annotationGroupFooterSegment, boolean isCollection, Integer maxOccurrence, Set<PotentialFooter> identifierReflectingGroupTrailer, EdiSyntax syntax, ParsingErrorHandler errorHandler, boolean suppressSegmentOverwriteErrors, boolean expectIdentifierInFirstPosition) {
        validateAnnotationsOnDocument(clazz);

        // Any segment other than the header or one declared before the group field in the parent
        // class ends the header search with no group.
        SegmentDto lineOfHeader = findNextSegment(lineList, new RangeDto(range.lowerBound, range.upperBound), annotationGroupHeaderSegment.identifier(), expectIdentifierInFirstPosition, findAllowedSegmentsBetweenSegmentGroups(clazz, fieldAnnotatedAsSegmentGroup));
        if (lineOfHeader == null) {
            return null;
        }

        // Find location of group trailer / footer
        SegmentDto lineOfFooter = null;
        if (lineOfHeader != null) {
            if (annotationGroupFooterSegment != null) { // Trailer annotated as segment
                // Segment positions serve directly as lineList indexes. An annotated trailer is
                // the next line with its identifier after the header, whatever lies between.
                RangeDto rangeOfFooter = new RangeDto(lineOfHeader.getPoistionInFile() + 1, range.upperBound);
                lineOfFooter = findNextSegment(lineList, rangeOfFooter, annotationGroupFooterSegment.identifier(), false, null);
            } else {  // Trailer derived from the segments allowed in the group
                // Without a trailer the run starts at the header itself, which unless its field
                // has Loop is a non-repeating allowed segment, so a second header ends the group.
                // A copy of the set is passed because findFooter removes entries.
                RangeDto rangeOfFooter = new RangeDto(lineOfHeader.getPoistionInFile(), range.upperBound);
                lineOfFooter = findFooter(lineList, rangeOfFooter, new HashSet<PotentialFooter>(identifierReflectingGroupTrailer));
            }
        }

        // PARSE GROUP
        String groupName = fieldAnnotatedAsSegmentGroup.getGenericType().getTypeName() + " " + fieldAnnotatedAsSegmentGroup.getName();

        Object groupFooter = null;
        Object groupHeader = null;
        if (lineOfHeader != null) {
            Class<?> classOfGroupHeader = EdiIoUtils.getClassOfField(fieldGroupHeaderSegment, currentObject);
            // Header and annotated trailer are parsed here; a derived footer is only a content
            // line and gets no separate parse.
            groupHeader = parseElements(lineOfHeader, classOfGroupHeader, lineOfHeader.getElements(), false, syntax, errorHandler.inContextOf(classOfGroupHeader::getSimpleName));

            if (lineOfFooter != null && fieldGroupFooterSegment != null) {
                Class<?> classOfGroupFooter = EdiIoUtils.getClassOfField(fieldGroupFooterSegment, currentObject);
                groupFooter = parseElements(lineOfFooter, classOfGroupFooter, lineOfFooter.getElements(), false, syntax, errorHandler.inContextOf(classOfGroupFooter::getSimpleName));
            }
        }

        // A missing end is logged and the last line of the range stands in, so parsing continues
        // with the group reaching to the end of range.
        if (lineOfFooter == null) {
            String nameOfSegmentFooter = (annotationGroupFooterSegment != null ? "'" + annotationGroupFooterSegment.identifier() + "'" : "");
            String errorMessage = ("Failed to parse segment group %s. The closing segment %s was not found.").formatted(groupName, nameOfSegmentFooter);
            errorHandler.log(Level.ERROR, errorMessage, "INVALID_DOCUMENT");
            lineOfFooter = lineList.get(Math.min(range.upperBound, lineList.size() - 1));
        }
        RangeDto innerGroupRange;
        // With a parsed trailer the inner range excludes header and trailer; otherwise it includes
        // the header and the last line, which are then also offered to the group's own Segment
        // fields. Example: header at 3 and trailer at 8 give inner range 4 to 7.
        if (groupFooter != null) {
            innerGroupRange = new RangeDto(lineOfHeader.getPoistionInFile() + 1, lineOfFooter.getPoistionInFile() - 1);
        } else {
            innerGroupRange = new RangeDto(lineOfHeader.getPoistionInFile(), lineOfFooter.getPoistionInFile());
        }

        Object group = parseDocument(suppressSegmentOverwriteErrors, fieldClassOfSegmentGroup, lineList, innerGroupRange, syntax, errorHandler.inContextOf(fieldClassOfSegmentGroup::getSimpleName));

        // Written after parseDocument, so the separately parsed header replaces any value the
        // group's own parse put into the header field.
        EdiIoUtils.writeFieldOrAddToCollection(group, fieldGroupHeaderSegment, groupHeader, false, null, errorHandler.inContextOf(fieldClassOfSegmentGroup::getSimpleName));
        if (groupFooter != null) {
            EdiIoUtils.writeFieldOrAddToCollection(group, fieldGroupFooterSegment, groupFooter, false, null, errorHandler.inContextOf(fieldGroupFooterSegment::getName));
        }

        try {
            EdiIoUtils.writeFieldOrAddToCollection(currentObject, fieldAnnotatedAsSegmentGroup, group, isCollection, maxOccurrence, errorHandler.inContextOf(fieldAnnotatedAsSegmentGroup::getName));
        } catch (Exception e) {
            throw new InvalidConfigurationException("Setter field value at attribute '" + fieldAnnotatedAsSegmentGroup.getName() + "' in class '" + clazz.getName() + "' has failed", e);
        }

        if (group instanceof SegmentCountAware segmentCountAware) {
            // Counts header to footer inclusive; example: header at 5 and footer at 12 give 8.
            int segmentCountOfGroup = 1 + (lineOfFooter.getPoistionInFile() - lineOfHeader.getPoistionInFile());
            segmentCountAware.setSegmentCount(segmentCountOfGroup);
        }
        // Runs once the group object is filled and written, so the identifier methods are invoked
        // on the parsed group.
        processModularClassMappings(fieldClassOfSegmentGroup, group, innerGroupRange, lineList, syntax, errorHandler.inContextOf(fieldClassOfSegmentGroup::getSimpleName), suppressSegmentOverwriteErrors);

        // The caller excludes this range from single-segment mapping and continues its search
        // after it.
        return new RangeDto(lineOfHeader.getPoistionInFile(), lineOfFooter.getPoistionInFile());
    }

    /**
     * Returns the Segment identifiers of fields that FieldUtils.getAllFieldsList places before the
     * given group field, found by walking the list backwards from its end; the result is empty
     * when the field is not in the list.
     */
    private List<String> findAllowedSegmentsBetweenSegmentGroups(final Class clazz, final Field fieldAnnotatedAsSegmentGroup) {
        List<Field> allFieldsInClass = FieldUtils.getAllFieldsList(clazz);

        List result = new ArrayList<>();

        boolean currentFieldFound = false;
        for (int i = allFieldsInClass.size() - 1; i >= 0; i--) {
            Field field = allFieldsInClass.get(i);

            if (!currentFieldFound && field.equals(fieldAnnotatedAsSegmentGroup)) {
                currentFieldFound = true;
            } else if (currentFieldFound) {
                if (field.isAnnotationPresent(Segment.class)) {
                    Segment annotation = field.getAnnotation(Segment.class);
                    result.add(annotation.identifier());
                }
            }
        }
        return result;
    }

    /**
     * Value type for findFooter: an allowed identifier plus whether it may repeat; Lombok equality
     * covers both fields, so a set holds one entry per distinct pair.
     */
    @AllArgsConstructor
    @Getter
    @EqualsAndHashCode
    public static class PotentialFooter {
        final String segmentIdentifier;
        final boolean collection;
    }
}
