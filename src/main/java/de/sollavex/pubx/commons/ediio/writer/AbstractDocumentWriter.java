/*
 * Turns an annotated document object into EDI text in two phases: writerEdi first validates the
 * document, then buildSegmentDtos walks its fields by reflection and collects SegmentDto objects,
 * and finally each collected segment is rendered to the Appendable using the syntax's separators
 * and the character set's replacement map. The walk in writerInternal recurses into segment
 * groups, modular targets and loops, and orders each object's fields by a position key. A shared
 * AtomicInteger counts emitted segments, and a map carries 1-based loop indexes down to nested
 * elements. Element values go through type-specific serializers and are padded as their validation
 * requires. Element groups become multi-component elements, and rendering writes through
 * BufferedAppender layers that are flushed when a component has a value or is mandatory.
 */
package de.sollavex.pubx.commons.ediio.writer;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.commons.util.ReplaceUtil;
import de.sollavex.pubx.commons.ediio.annotation.Element;
import de.sollavex.pubx.commons.ediio.annotation.ElementGroup;
import de.sollavex.pubx.commons.ediio.annotation.ElementValidation;
import de.sollavex.pubx.commons.ediio.annotation.FieldIdentifier;
import de.sollavex.pubx.commons.ediio.annotation.GroupHeaderSegment;
import de.sollavex.pubx.commons.ediio.annotation.GroupTrailerSegment;
import de.sollavex.pubx.commons.ediio.annotation.Loop;
import de.sollavex.pubx.commons.ediio.annotation.ModularClassMappingTarget;
import de.sollavex.pubx.commons.ediio.annotation.PasstroughSegment;
import de.sollavex.pubx.commons.ediio.annotation.Segment;
import de.sollavex.pubx.commons.ediio.annotation.SegmentCounter;
import de.sollavex.pubx.commons.ediio.annotation.SegmentGroup;
import de.sollavex.pubx.commons.ediio.annotation.SegmentIgnoreOnWriteCopyForPassthrough;
import de.sollavex.pubx.commons.ediio.annotation.SegmentPosition;
import de.sollavex.pubx.commons.ediio.annotation.enums.Length;
import de.sollavex.pubx.commons.ediio.annotation.enums.Presence;
import de.sollavex.pubx.commons.ediio.annotation.interfaces.GenericElementValidation;
import de.sollavex.pubx.commons.ediio.dto.PassthroughSegmentLineDto;
import de.sollavex.pubx.commons.ediio.exception.SerialiizationException;
import de.sollavex.pubx.commons.ediio.impl.EdiIoUtils;
import de.sollavex.pubx.commons.ediio.impl.ValidationUtil;
import de.sollavex.pubx.commons.ediio.interfaces.AbstractEdiCharacterSet;
import de.sollavex.pubx.commons.ediio.interfaces.EdiSyntax;
import de.sollavex.pubx.commons.ediio.interfaces.Serializer;
import de.sollavex.pubx.commons.ediio.parser.dto.ComponentDto;
import de.sollavex.pubx.commons.ediio.parser.dto.ElementDto;
import de.sollavex.pubx.commons.ediio.parser.dto.SegmentDto;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the result parameters, which supply the line break and end-of-file options;
 * subclasses can reuse buildSegmentDtos and override how each segment is finished.
 */
public abstract class AbstractDocumentWriter<T_ResultParams extends EdiIoResultParams> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentWriter.class);

	protected AbstractDocumentWriter() {
	}

	/**
	 * Gathers one element field's annotations, resolved class and current value. A validation that
	 * EdiIoUtils derives from the field's runtime value replaces the one built from the
	 * ElementValidation annotation.
	 */
	private static SubElementDescription fromField(final Field field, final Object object) {
		final Element elementAnnotation = field.getAnnotation(Element.class);
		GenericElementValidation elementValidation = GenericElementValidation.fromAnnotation(field.getAnnotation(ElementValidation.class));
		final SegmentCounter segmentCounterValue = field.getAnnotation(SegmentCounter.class);
		final FieldIdentifier sequenceIdentifier = field.getAnnotation(FieldIdentifier.class);
		EdiIoUtils.ClassAndValidation classAndValidationOfField = EdiIoUtils.getClassAndValidationOfField(field, object);
		final Class<?> fieldClass = classAndValidationOfField.getClazz();
		if (classAndValidationOfField.getValidation() != null) {
			elementValidation = classAndValidationOfField.getValidation();
		}
		Object fieldValue = EdiIoUtils.readField(field, object);
		return new SubElementDescription(segmentCounterValue, elementAnnotation, elementValidation, fieldClass, fieldValue,
				field, sequenceIdentifier);
	}

	/**
	 * Each passthrough string becomes one component, and the stream keeps the original component
	 * order.
	 */
	private static ElementDto createElementDto(final PassthroughSegmentLineDto.PassthroughElement element, final EdiSyntax syntax) {
		final ElementDto elementDto = new ElementDto();
		final List<ComponentDto> collect = element.getComponents().stream().map(c -> createComponent(c, syntax)).toList();
		elementDto.getComponentDtos().addAll(collect);
		return elementDto;
	}

	/**
	 * A component that equals the syntax's release character is passed through with escaping off.
	 * Any other value, including null, keeps escaping on.
	 */
	private static ComponentDto createComponent(final String component, final EdiSyntax syntax) {
		boolean escapeControlCharacters = true;
		if (component != null && component.equals(syntax.getReleaseCharacter())) {
			escapeControlCharacters = false;
		}
		return new ComponentDto(component, escapeControlCharacters);
	}

	/**
	 * Sort key for a field's deferred task. With no SegmentPosition, a field at the default 50
	 * sorts after an explicit positionInGroup of 10 but before one of 60, while header and trailer
	 * fields take the extreme keys.
	 */
	private static int getPositionInDocument(final SegmentPosition writingOrder, final Field field) {
		if (writingOrder != null) {
			return writingOrder.positionInGroup();
		}
		else {
			if (field.isAnnotationPresent(GroupHeaderSegment.class)) {
				return 1;
			}
			if (field.isAnnotationPresent(GroupTrailerSegment.class)) {
				return Integer.MAX_VALUE;
			}
			return 50;
		}
	}

	/**
	 * Validation problems are only logged as warnings, so an invalid document is still written.
	 * All segments are collected before any rendering so that forEachIsLast can flag the final
	 * segment for the line-break rules.
	 */
	public <T> void writerEdi(final Appendable resultBuilder, final EdiSyntax ediSyntax, final T_ResultParams renderOptions,
			final T document, final AbstractEdiCharacterSet ediCharacterSet) throws IllegalAccessException, IOException {
		ValidationUtil.validate(document, LOGGER::warn);
		List<SegmentDto> segmentDTOS = new ArrayList<>();
		buildSegmentDtos(renderOptions, document, segmentDTOS::add, ediSyntax);
		forEachIsLast(segmentDTOS, (indexOfSegment, segmentDTO, isLast) -> renderSegmentAndAppendOptionalLinebreak(resultBuilder,
				ediSyntax, renderOptions, segmentDTO, isLast, ediCharacterSet));
	}

	/**
	 * With no lineBreak option, segments are written back to back, and a "\n" is added only at the
	 * end when insertLineBreakAtEOF is set. Example: lineBreak "\r\n" with three segments puts
	 * "\r\n" after the first two, and after the third only if insertLineBreakAtEOF is true.
	 */
	protected void renderSegmentAndAppendOptionalLinebreak(final Appendable resultBuilder, final EdiSyntax ediSyntax,
			final T_ResultParams renderOptions, final SegmentDto segmentDTO, final boolean isLast,
			final AbstractEdiCharacterSet ediCharacterSet) throws IOException {
		renderSegment(resultBuilder, segmentDTO, ediSyntax, ediCharacterSet);
		final boolean appendLinebreakAfterEachSegment = renderOptions.getLineBreak() != null;
		final String lineBreak = renderOptions.getLineBreak() == null ? "\n" : renderOptions.getLineBreak();
		if (appendLinebreakAfterEachSegment && !isLast) {
			resultBuilder.append(lineBreak);
		}
		else if (isLast && renderOptions.isInsertLineBreakAtEOF()) {
			resultBuilder.append(lineBreak);
		}
	}

	/**
	 * Writes the identifier straight to the result, then the elements into a segment-level buffer
	 * joined by the element separator, then the terminator. When useSeparators is false, only the
	 * identifier and the element text are written, with no separator or terminator.
	 */
	private void renderSegment(final Appendable resultBuilder, final SegmentDto segmentDTO, final EdiSyntax ediSyntax,
			final AbstractEdiCharacterSet ediCharacterSet) throws IOException {
		resultBuilder.append(segmentDTO.getSegmentIdentifier());
		if (segmentDTO.isUseSeparators()) {
			resultBuilder.append(ediSyntax.getSegmentSeparator());
		}
		// Passed to renderElement as the flush target, so element text and element separators
		// reach the result only when renderSubElement flushes this buffer.
		BufferedAppender bufferedAppender = new BufferedAppender(resultBuilder);
		forEachIsLast(segmentDTO.getElements(), (index, elementDto, isLast) -> {
			renderElement(new BufferedAppender(bufferedAppender), elementDto, bufferedAppender, ediSyntax,
					segmentDTO.isUseSeparators(), ediCharacterSet);
			if (!isLast && segmentDTO.isUseSeparators()) {
				bufferedAppender.append(ediSyntax.getElementSeparator());
			}
		});
		if (segmentDTO.isUseSeparators()) {
			resultBuilder.append(ediSyntax.getSegmentTerminator());
		}
	}

	/**
	 * A component separator is appended after every component, the last one included, but only
	 * into the element's own buffer, which is flushed by later components. The element's mandatory
	 * flag is computed once per component and handed down.
	 */
	private void renderElement(final BufferedAppender resultBuilder, final ElementDto elementDto, final Flushable flushElement,
			final EdiSyntax ediSyntax, final boolean useSeparators, final AbstractEdiCharacterSet ediCharacterSet)
			throws IOException {
		forEachIsLast(elementDto.getComponentDtos(), (i, t, isLast) -> {
			final boolean elementIsMandatory = Presence.MANDATORY.equals(elementDto.getMandatory());
			renderSubElement(resultBuilder, t, flushElement, elementIsMandatory, ediSyntax, ediCharacterSet);
			if (useSeparators) {
				resultBuilder.append(ediSyntax.getComponentSeparator());
			}
		});
	}

	/**
	 * A value is run through the replacement map chosen by its escape flag, and then both buffers
	 * are flushed. A null mandatory component flushes the element buffer, and flushes the
	 * segment-level buffer only if the element is mandatory too. A null optional component flushes
	 * nothing, so its pending separators stay buffered.
	 */
	private void renderSubElement(final BufferedAppender resultBuilder, final ComponentDto subElement,
			final Flushable flushElement, final boolean elementIsMandatory, final EdiSyntax ediSyntax,
			final AbstractEdiCharacterSet ediCharacterSet) throws IOException {
		final String value = subElement.getValue();
		if (value != null) {
			final ReplaceUtil.ReplacementMap replacementMap = ediCharacterSet.getReplacementMap(subElement.isEscapeControlCharacters());
			resultBuilder.append(ReplaceUtil.replace(value, replacementMap));
		}
		if (value != null) {
			resultBuilder.flush();
			flushElement.flush();
		}
		else if (Presence.MANDATORY.equals(subElement.getMandatory())) {
			resultBuilder.flush();
			if (elementIsMandatory) {
				flushElement.flush();
			}
		}
	}

	/**
	 * Calls back with the index and a flag that is true only for the final item; an empty list
	 * produces no calls. It uses get(i), so each step costs whatever the list's random access
	 * costs.
	 */
	public <T> void forEachIsLast(final List<T> list, final Each<T> callback) throws IOException {
		for (int i = 0; i < list.size(); i++) {
			final T t = list.get(i);
			callback.each(i, t, i == list
					.size()
					- 1);
		}
	}

	/**
	 * The root object starts with a segment count of 0 and no sequence values. Segments are handed
	 * to the consumer in writing order.
	 */
	protected void buildSegmentDtos(final T_ResultParams renderOptions, final Object document,
			final ConsumerX<SegmentDto> resultBuilder, final EdiSyntax syntax)
			throws IllegalAccessException, IOException {
		final AtomicInteger atomicInteger = new AtomicInteger(0);
		writerInternal(resultBuilder, renderOptions, document, atomicInteger, new HashMap<>(), syntax);
	}

	/**
	 * For every field of the object's class hierarchy, queues a task keyed by position, then sorts
	 * the tasks and runs them. A task can take several branches for one field: segment group
	 * recursion, segment or modular-target writing, and passthrough lines are checked
	 * independently.
	 */
	@SuppressWarnings("unchecked")
	private void writerInternal(final ConsumerX<SegmentDto> resultBuilder, final T_ResultParams renderOptions,
			final Object currentObject, final AtomicInteger segmentCounter,
			final HashMap<String, Object> sequenceValuesOriginal, final EdiSyntax syntax)
			throws IllegalAccessException, IOException {
		List<Tuple<Integer, DelayedTask>> runnables = new ArrayList<>();
		for (Field currentField : FieldUtils.getAllFields(currentObject.getClass())) {
			SegmentPosition writingOrder = currentField.getAnnotation(SegmentPosition.class);
			int positionInDocument = getPositionInDocument(writingOrder, currentField);
			// Each field's task gets its own deep copy of the sequence map, so loop indexes set
			// while writing one field do not leak into sibling fields or back to the caller.
			HashMap<String, Object> sequenceValues = (HashMap<String, Object>) SerializationUtils.clone(sequenceValuesOriginal);
			runnables.add(new Tuple<>(positionInDocument, (DelayedTask) () -> {
				if (currentField.isAnnotationPresent(SegmentGroup.class)) {
					final Class<?> fieldClassOfSegmentGroup = EdiIoUtils.getClassOfField(currentField, currentObject);
					boolean fieldIsCollection = Collection.class.isAssignableFrom(fieldClassOfSegmentGroup);
					if (fieldIsCollection) {
						final Collection<Object> collectionOfSegmentGroup = (Collection<Object>) EdiIoUtils.readField(currentField,
								currentObject);
						if (collectionOfSegmentGroup != null) {
							// Stores a 1-based index per list element. Example: for the third
							// group in the collection, 3L is put under the loop's identifier, and
							// serializeElement later uses it for any element whose FieldIdentifier
							// name matches.
							int currentLoopSequence = 0;
							final Loop loopAnnotation = currentField.getAnnotation(Loop.class);
							for (Object listElement : collectionOfSegmentGroup) {
								if (loopAnnotation != null) {
									final String sequenceIdentifier = loopAnnotation.useIteratorIndexAsSequenceValueForFieldWithId();
									if (StringUtils.isNotBlank(sequenceIdentifier)) {
										// maybe we want to set 0 -> n as sequencer-value, maybe n -> 1
										sequenceValues.put(sequenceIdentifier, (long) (currentLoopSequence + 1));
									}
								}
								writerInternal(resultBuilder, renderOptions, listElement, segmentCounter, sequenceValues, syntax);
								currentLoopSequence++;
							}
						}
					}
					else {
						// A non-collection group is read directly, and a null group is skipped
						// without error, whatever its presence.
						final Object segmentGroupObject = FieldUtils.readField(currentField, currentObject, true);
						if (segmentGroupObject != null) {
							writerInternal(resultBuilder, renderOptions, segmentGroupObject, segmentCounter, sequenceValues, syntax);
						}
					}
				}
				// Fields marked SegmentIgnoreOnWriteCopyForPassthrough are left out only here; the
				// group and passthrough checks around this block still apply to them.
				final boolean ignoreSegment = currentField.isAnnotationPresent(SegmentIgnoreOnWriteCopyForPassthrough.class);
				if (!ignoreSegment && (currentField.isAnnotationPresent(Segment.class) || currentField.isAnnotationPresent(
						ModularClassMappingTarget.class))) {
					final Segment segmentAnnotation = currentField.getAnnotation(Segment.class);
					final ModularClassMappingTarget modularClassMappingTargetAnnotation = currentField.getAnnotation(
							ModularClassMappingTarget.class);
					final Loop loopAnnotation = currentField.getAnnotation(Loop.class);
					// A modular target takes precedence over Loop and Segment on the same field,
					// and its segments come from the target object's own annotated fields.
					if (modularClassMappingTargetAnnotation != null) {
						Object modularTarget = EdiIoUtils.readField(currentField, currentObject);
						if (modularTarget != null) {
							writerInternal(resultBuilder, renderOptions, modularTarget, segmentCounter, sequenceValues, syntax);
						}
					}
					else if (loopAnnotation != null) {
						// Each list item is written as a separate segment under the same Segment
						// annotation. Its 1-based index overwrites the same map entry on every
						// pass, so each item sees its own number.
						final List<Object> loop = (List<Object>) EdiIoUtils.readField(currentField, currentObject);
						if (loop != null) {
							for (int i = 0; i < loop.size(); i++) {
								final Object segmentObject = loop.get(i);
								final String sequenceIdentifier = loopAnnotation.useIteratorIndexAsSequenceValueForFieldWithId();
								if (StringUtils.isNotBlank(sequenceIdentifier)) {
									// maybe we want to set 0 -> n as sequencer-value, maybe n -> 1
									sequenceValues.put(sequenceIdentifier, (long) (i + 1));
								}
								writeSegment(resultBuilder, renderOptions, segmentAnnotation, segmentObject, currentField,
										segmentCounter, sequenceValues, syntax);
							}
						}
					}
					else {
						// A single segment field may be null; writeSegment decides whether that is
						// an error from the segment's presence.
						final Object segmentObject = FieldUtils.readField(currentField, currentObject, true);
						writeSegment(resultBuilder, renderOptions, segmentAnnotation, segmentObject, currentField, segmentCounter,
								sequenceValues, syntax);
					}
				}
				if (currentField.isAnnotationPresent(PasstroughSegment.class)) {
					// Passthrough lines are emitted in list order, after any segment output from
					// the same field.
					List<PassthroughSegmentLineDto> loop = (List<PassthroughSegmentLineDto>) EdiIoUtils.readField(currentField, currentObject);
					if (loop != null) {
						for (PassthroughSegmentLineDto segmentObject : loop) {
							writePassthroughSegment(resultBuilder, renderOptions, segmentObject, syntax);
						}
					}
				}
			}));
		}
		// we want to write segments in a specific order:
		// @SegmentPosition(int positionInGroup) sets the position explicitly
		// => without it, group headers come first, group trailers last and every other field gets position 50
		runnables.sort(Comparator.comparing(Tuple::getKey));
		// List.sort is stable, so fields with equal keys, such as all fields at the default 50,
		// run in the order FieldUtils.getAllFields returned them.
		for (Tuple<Integer, DelayedTask> runnable : runnables) {
			final DelayedTask value = runnable.getValue();
			value.run();
		}
	}

	/**
	 * The counter is incremented before the elements are built, so a SegmentCounter element inside
	 * this segment reports a count that includes the segment itself. Example: counter 4 becomes 5
	 * and the element renders "5". If no element produced a value, the segment is dropped and the
	 * counter goes back to 4. With resetBefore, the first segment reads 1, and resetAfter applies
	 * whether or not the segment was kept.
	 */
	private void writeSegment(final ConsumerX<SegmentDto> resultBuilder, final T_ResultParams renderOptions,
			final Segment segmentAnnotation, final Object segmentObject, final Field parentField,
			final AtomicInteger segmentCounter, final Map<String, Object> sequenceValues,
			final EdiSyntax syntax) throws IOException {
		if (segmentObject != null) {
			SegmentCounter segmentCounterValueAnnotation = parentField.getAnnotation(SegmentCounter.class);
			if (segmentCounterValueAnnotation != null && segmentCounterValueAnnotation.resetBefore()) {
				segmentCounter.set(0);
			}
			segmentCounter.getAndIncrement();
			// TODO Einf√ºgen segment typenpr√ºfen
			final SegmentDto segment = new SegmentDto();
			segment.setSegmentIdentifier(segmentAnnotation.identifier());
			segment.setUseSeparators(segmentAnnotation.useSeparators());
			final boolean result = writeElements(segment.getElements()::add, null, renderOptions, segmentObject, segmentCounter,
					sequenceValues, false, syntax);
			if (result) {
				resultBuilder.accept(segment);
			}
			else {
				// Segment wurde nicht benutzt, dann sollte auch der Counter zur√ºckgesetzt werden.
				segmentCounter.getAndDecrement();
			}
			if (segmentCounterValueAnnotation != null && segmentCounterValueAnnotation.resetAfter()) {
				segmentCounter.set(0);
			}
		}
		else if (Presence.MANDATORY.equals(segmentAnnotation.presence())) {
			// Only a null mandatory segment is an error; a null optional segment produces no
			// output and leaves the counter untouched.
			throw new InvalidConfigurationException(
					"Mandatory segment '{}' can not be null, it is declared by field '{}' in class '{}'",
					new Serializable[] {segmentAnnotation.identifier(), parentField.getName(),
							parentField.getDeclaringClass().getName()});
		}
	}

	/**
	 * Exactly one consumer is expected to be non-null: elementConsumer at segment level,
	 * subElementConsumer inside an element group. Elements are sorted by their Element position,
	 * and the result is true if at least one of them produced a value.
	 */
	private boolean writeElements(final Consumer<ElementDto> elementConsumer,
			final Consumer<ComponentDto> subElementConsumer, final T_ResultParams renderOptions,
			final Object currentObject,
			final AtomicInteger segmentCounter, final Map<String, Object> sequenceValues,
			final boolean ignoreMandatoryError, final EdiSyntax syntax) throws IOException {
		boolean result = false;
		final List<Field> fieldsAnnotatedAsElement = FieldUtils.getFieldsListWithAnnotation(currentObject.getClass(),
				Element.class);
		final List<SubElementDescription> elementDescription = fieldsAnnotatedAsElement.stream()
				.map(x -> fromField(x, currentObject))
				.sorted(Comparator.comparing(x -> x.getElementAnnotation().position())).toList();
		for (int i = 0; i < elementDescription.size(); i++) {
			final SubElementDescription elementDto = elementDescription.get(i);
			// The call is placed before "|| result" so that every element is serialized even after
			// an earlier one has already set the result.
			result = serializeElement(elementConsumer, subElementConsumer, renderOptions, elementDto, segmentCounter,
					sequenceValues, ignoreMandatoryError, syntax) || result;
		}
		return result;
	}

	/**
	 * A matching sequence value from an enclosing loop replaces the field's own value. Element
	 * groups expand into one element with several components, and any other type is converted by
	 * its registered serializer into a single component.
	 */
	private boolean serializeElement(final Consumer<ElementDto> elementConsumer,
			final Consumer<ComponentDto> subElementConsumer, final T_ResultParams renderOptions,
			final SubElementDescription elementDto, final AtomicInteger segmentCounter,
			final Map<String, Object> sequenceValues,
			final boolean ignoreMandatoryError, final EdiSyntax syntax) throws IOException {
		boolean result = false;
		final Class<?> fieldClass = elementDto.getFieldClass();
		Object fieldValue = elementDto.getFieldValue();
		final FieldIdentifier sequenceIdentifier = elementDto.getSequenceIdentifier();
		if (sequenceIdentifier != null && sequenceValues.get(sequenceIdentifier.name()) != null) {
			fieldValue = sequenceValues.get(sequenceIdentifier.name());
		}
		if (fieldClass.getAnnotation(ElementGroup.class) != null) {
			if (fieldValue == null) {
				LOGGER.warn("ElementGroup should not be null in {}", fieldClass.getName());
				// A missing group is instantiated, so its components are still produced in
				// position and empty values keep their slots.
				fieldValue = EdiIoUtils.createInstanceOfClass(fieldClass);
			}
			final ElementDto element = new ElementDto();
			final Presence presenceOfElementGroup = elementDto.getElementAnnotation().presence();
			final boolean presenceOfElementGroupIsConditional = Presence.CONDITIONAL.equals(
					presenceOfElementGroup);
			// A conditional group passes true as ignoreMandatoryError to its components, and the
			// group's result becomes the result for this element.
			result = writeElements(null, element.getComponentDtos()::add, renderOptions, fieldValue, segmentCounter,
					sequenceValues, presenceOfElementGroupIsConditional, syntax);
			elementConsumer.accept(element);
		}
		else {
			final Serializer<Object> elementSerializer = EdiIoValueMapper.getElementSerializer((Class<Object>) fieldClass);
			if (elementSerializer == null) {
				throw new InvalidConfigurationException("No element deserializer found for class " +
						fieldClass.getName());
			}
			final GenericElementValidation genericElementValidation = elementDto.getElementValidation();
			String stringValue;
			// Segment counter elements render the shared counter and ignore the field value
			// entirely.
			if (elementDto.getSegmentCounterValue() != null) {
				stringValue = String.valueOf(segmentCounter.get());
			}
			else {
				// A non-null value needs a validation to serialize against. A serialization
				// failure is logged and then treated like an empty value.
				if (fieldValue != null && genericElementValidation == null) {
					throw new InvalidConfigurationException("validation is not defined");
				}
				try {
					stringValue = elementSerializer.serialize(fieldValue, genericElementValidation, syntax);
				}
				catch (SerialiizationException e) {
					LOGGER.error(e.getMessage(), e);
					stringValue = null;
				}
			}
			StringBuilder normalizedStringValue = null;
			// A value is kept when it is not blank, or when trimming to null is off and it is not
			// null, so in that case empty or whitespace strings survive.
			if (!genericElementValidation.isTrimStringToNull() && stringValue != null || StringUtils.isNotBlank(stringValue)) {
				normalizedStringValue = new StringBuilder(stringValue);
				// Padding runs in two passes. Example: FIXED with fillUpLength 0, alphaNumeric 0,
				// numeric 5 and fractionalDigits 2 turns "123" into "0000123". With alphaNumeric 5
				// and numeric 0, "AB" becomes "   AB". With forceFillUp, both passes use
				// fillUpCharacter up to fillUpLength.
				if (genericElementValidation.getLength()
						.equals(Length.FIXED) || genericElementValidation.isForceFillUp()) {
					// F√ºllzeichen vorne - links
					int fillUpLength = genericElementValidation.getFillUpLength() > 0 ? genericElementValidation.getFillUpLength()
							: genericElementValidation.getAlphaNumeric();
					while (fillUpLength > normalizedStringValue.length()) {
						final String filler = genericElementValidation.isForceFillUp() ? genericElementValidation.getFillUpCharacter()
								: " ";
						normalizedStringValue.insert(0, filler);
					}
					// Nullen vorne, Reihenfolge beachten
					int fillUpLength1 = genericElementValidation.getFillUpLength() > 0 ? genericElementValidation.getFillUpLength()
							: genericElementValidation.getNumeric() + genericElementValidation.getFractionalDigits();
					while (fillUpLength1 > normalizedStringValue.length()) {
						final String filler = genericElementValidation.isForceFillUp() ? genericElementValidation.getFillUpCharacter()
								: "0";
						normalizedStringValue.insert(0, filler);
					}
				}
				// Marks the element as written, which is what lets writeSegment keep the enclosing
				// segment.
				result = true;
			}
			else if (elementDto.getElementAnnotation().presence().equals(Presence.MANDATORY) && !ignoreMandatoryError) {
				// Segment-Element ist Mandatory, aber Element ist im container leer üòï.
				// Invalider Input oder Konfigurationsfehler
				// This is not checked. The segment or the group can also be mandatory. There is no reason to create an empty string here. There is nothing wrong with not adding an element.
				// we will return null, when component is mandatory, so that we can be sure, that it is not directly rendered
			}
			// Escaping defaults to on when no validation is present. A null value still yields a
			// component, so later positions do not shift.
			final boolean escapeControlCharacters = genericElementValidation == null || genericElementValidation.isEscapeControlCharacters();
			final String value = normalizedStringValue == null ? null : normalizedStringValue.toString();
			final ComponentDto subElement = new ComponentDto(value, escapeControlCharacters);
			// At segment level each simple element becomes its own one-component ElementDto;
			// inside a group it is added as one component of the group's element.
			if (elementConsumer != null) {
				final ElementDto element = new ElementDto();
				element.getComponentDtos().add(subElement);
				elementConsumer.accept(element);
			}
			else {
				subElementConsumer.accept(subElement);
			}
		}
		return result;
	}

	/**
	 * Passthrough segments always use separators and never touch the segment counter, so they are
	 * not included in any SegmentCounter value.
	 */
	private void writePassthroughSegment(final ConsumerX<SegmentDto> resultBuilder, final T_ResultParams renderOptions,
			final PassthroughSegmentLineDto obj, final EdiSyntax syntax) throws IOException {
		final SegmentDto segmentDto = new SegmentDto();
		segmentDto.setUseSeparators(true);
		segmentDto.setSegmentIdentifier(obj.getSegmentIdentifier());
		final var elementDtos = obj.getElements().stream()
				.map(element -> createElementDto(element, syntax)).toList();
		segmentDto.getElements().addAll(elementDtos);
		resultBuilder.accept(segmentDto);
	}

	/**
	 * Iteration callback that may throw IOException, which plain functional interfaces cannot.
	 */
	interface Each<T> {

		void each(int index, T value, boolean isLast) throws IOException;

	}

	/**
	 * Segment sink allowed to throw IOException; writerEdi passes a list's add method.
	 */
	protected interface ConsumerX<T> {

		void accept(T segmentDto) throws IOException;
	}

	/**
	 * Deferred per-field writing step, run only after all fields of an object have been sorted by
	 * position.
	 */
	private interface DelayedTask {
		void run() throws IllegalAccessException, IOException;
	}

	/**
	 * Per-field snapshot built by fromField and read by serializeElement. fieldValue is captured
	 * when the description is built, before any sequence override is applied.
	 */
	@Getter
	@Setter
	@AllArgsConstructor
	private static class SubElementDescription {

		private SegmentCounter segmentCounterValue;
		private Element elementAnnotation;
		private GenericElementValidation elementValidation;
		private Class<?> fieldClass;
		private Object fieldValue;
		private Field field;
		private FieldIdentifier sequenceIdentifier;
	}
}
