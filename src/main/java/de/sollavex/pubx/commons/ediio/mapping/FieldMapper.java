/*
 * Binds a mapping between one external DTO and one internal DTO. On each call, it either performs
 * the mapping or only records documentation for it. Each read and write method wraps the matching
 * direct method of AbstractFieldMapper in a Runnable, bound to internalDto. It hands this
 * Runnable, with a setter or getter reference and the field's documentation entries, to
 * documentMapping. documentMapping runs the Runnable when no documentation builder was given;
 * otherwise it passes the entries to the builder and leaves both DTOs untouched. Overloads without
 * a comment pass null.
 */
package de.sollavex.pubx.commons.ediio.mapping;

import de.sollavex.pubx.commons.ediio.documentation.DocumentationBuilder;
import de.sollavex.pubx.commons.ediio.documentation.DocumentationLayer;
import de.sollavex.pubx.commons.ediio.documentation.ExternalFieldDocumentation;
import de.sollavex.pubx.commons.ediio.documentation.InternalFieldDocumentation;
import de.sollavex.pubx.commons.ediio.documentation.MappingDirection;
import de.sollavex.pubx.commons.ediio.documentation.RefGetter;
import de.sollavex.pubx.commons.ediio.documentation.RefSetter;
import de.sollavex.pubx.commons.ediio.dto.Resilient;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Maps fields between an external DTO and an internal DTO; when a documentation builder is set, the mappings are only
 * documented instead of executed.
 *
 * @param <T_ExternalDto>
 * @param <TErrorKey>
 * @param <T_InternalDto>
 */
public class FieldMapper<T_ExternalDto, TErrorKey, T_InternalDto> extends AbstractFieldMapper<T_ExternalDto, TErrorKey> {

  /**
   * When non-null, turns every read and write call into documentation only.
   */
  private final DocumentationBuilder documentationBuilder;
  private final DocumentationLayer documentationLayer;
  // Objektreferenz, mit der der Mapper arbeitet
  private final T_InternalDto internalDto;
  /**
   * Used here only to build the RefSetter and RefGetter documentation entries.
   */
  private final Class<T_InternalDto> internalDtoClass;

  public FieldMapper(final T_ExternalDto externalDto,
      final BiConsumer<TErrorKey, Serializable> addDataFunction,
      final DocumentationBuilder documentationBuilder,
      final DocumentationLayer documentationLayer,
      final T_InternalDto internalDto,
      final Class<T_InternalDto> internalDtoClass) {
    super(externalDto, addDataFunction);
    this.documentationBuilder = documentationBuilder;
    this.documentationLayer = documentationLayer;
    this.internalDto = internalDto;
    this.internalDtoClass = internalDtoClass;
  }

  /**
   * A null field yields no entries, matching the direct methods, which skip a null field.
   */
  private static <TFunctionalGroup> List<ExternalFieldDocumentation> getDocumentationExternalFieldRefs(
      final DocumentFieldMapping<TFunctionalGroup, ?> field) {
    if (field == null) {
      return Collections.emptyList();
    }

    var result = field.getDocumentation();
    // The double cast through List<?> hands the EdiIoMapping list on as ExternalFieldDocumentation
    // without copying; the elements are not checked here.
    return (List<ExternalFieldDocumentation>) (List<?>) result;
  }

  public <T> void readResilient(final DocumentFieldMapping<T_ExternalDto, Resilient<T>> field, final BiConsumer<T_InternalDto, T> setterFunction,
      final TErrorKey tErrorKey,
      String comment) {
    var READ = MappingDirection.READ;

    // The field documentation is built on every call, even when the mapping is executed rather
    // than documented.
    List<ExternalFieldDocumentation> documentationExternalFieldRefs = getDocumentationExternalFieldRefs(field);
    // The setter receives internalDto only when the Runnable runs, so documentation mode never
    // touches the internal DTO.
    documentMapping(() -> super.directReadResilient(field, x -> setterFunction.accept(internalDto, x), tErrorKey),
        // Documentation
        RefSetter.of(internalDtoClass, setterFunction, comment),
        READ, documentationExternalFieldRefs);
  }

  public <T> void readResilient(final DocumentFieldMapping<T_ExternalDto, Resilient<T>> field, final BiConsumer<T_InternalDto, T> setterFunction,
      final TErrorKey tErrorKey) {
    readResilient(field, setterFunction, tErrorKey, null);
  }

  public <T> void writeResilient(final DocumentFieldMapping<T_ExternalDto, Resilient<T>> field, final Function<T_InternalDto, T> getterFunction,
      final String comment) {
    var WRITE = MappingDirection.WRITE;
    // The getter reads internalDto only when the Runnable runs, so in documentation mode it is
    // never invoked.
    documentMapping(() -> super.directWriteResilient(field, () -> getterFunction.apply(internalDto)),
        // Documentation
        RefGetter.of(internalDtoClass, getterFunction, comment),
        WRITE, getDocumentationExternalFieldRefs(field));
  }

  public <T> void writeResilient(final DocumentFieldMapping<T_ExternalDto, Resilient<T>> field, final Function<T_InternalDto, T> getterFunction) {
    writeResilient(field, getterFunction, null);
  }


  public <T> void read(final DocumentFieldMapping<T_ExternalDto, T> field, final BiConsumer<T_InternalDto, T> setterFunction, String comment) {
    var READ = MappingDirection.READ;
    documentMapping(() -> super.directRead(field, x -> setterFunction.accept(internalDto, x)),
        // Documentation
        RefSetter.of(internalDtoClass, setterFunction, comment),
        READ, getDocumentationExternalFieldRefs(field));
  }

  public <T> void read(final DocumentFieldMapping<T_ExternalDto, T> field, final BiConsumer<T_InternalDto, T> setterFunction) {
    read(field, setterFunction, null);
  }


  public <T> void write(final DocumentFieldMapping<T_ExternalDto, T> field, final Function<T_InternalDto, T> getterFunction, String comment) {
    var WRITE = MappingDirection.WRITE;
    documentMapping(() -> super.directWrite(field, () -> getterFunction.apply(internalDto)),
        // Documentation
        RefGetter.of(internalDtoClass, getterFunction, comment),
        WRITE, getDocumentationExternalFieldRefs(field));
  }

  public <T> void write(final DocumentFieldMapping<T_ExternalDto, T> field, final Function<T_InternalDto, T> getterFunction) {
    write(field, getterFunction, null);
  }

  private void documentMapping(Runnable runnable, InternalFieldDocumentation internalFieldDocumentation,
      MappingDirection mappingDirection,
      List<ExternalFieldDocumentation> externalFieldDocumentations) {
    // E.g. a mapper built with a null builder runs the mapping; one built with a builder only
    // records the direction, layer and field references.
    if (documentationBuilder == null) {
      runnable.run();
    } else {
      documentationBuilder.buildDocumentation(externalFieldDocumentations, internalFieldDocumentation, documentationLayer, mappingDirection);
    }
  }

  /**
   * Returns the instance given at construction, which read calls fill in place.
   */
  public T_InternalDto getInternalDto() {
    return internalDto;
  }
}
