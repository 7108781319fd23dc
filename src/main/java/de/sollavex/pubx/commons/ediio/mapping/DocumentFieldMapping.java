package de.sollavex.pubx.commons.ediio.mapping;

import de.sollavex.pubx.commons.ediio.documentation.EdiIoMapping;
import de.sollavex.pubx.commons.ediio.documentation.MappingDirection;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reads and writes one field of a document DTO and describes it for the mapping documentation.
 *
 * @param <TDto>
 * @param <TFieldType>
 */
public interface DocumentFieldMapping<TDto, TFieldType> {

    /**
     * Creates one mapping documentation per consumer, set up for both directions
     *
     * @return the documentations
     */
    static List<EdiIoMapping> createDocumentationStatic(final Consumer<EdiIoMapping>... consumers) {
        // Each consumer gets its own mapping preset to WRITE and READ, which it may change; no
        // consumers gives an empty list.
        return Arrays.stream(consumers)
                .map(x -> {
                    var ediIoMapping = new EdiIoMapping();
                    ediIoMapping.setMappingDirections(MappingDirection.WRITE, MappingDirection.READ);
                    x.accept(ediIoMapping);
                    return ediIoMapping;
                }).toList();
    }


    TFieldType readDocumentValue(TDto externalDto);

    void writeDocumentValue(TFieldType value, TDto externalDto);

    default List<EdiIoMapping> getDocumentation() {
        // Placeholder comment for implementations that do not override this.
        return createDocumentation(x -> x.setComment("?????????"));
    }

    default List<EdiIoMapping> createDocumentation(final Consumer<EdiIoMapping>... consumers) {
        var documentations = createDocumentationStatic(consumers);
        // Set after the consumers ran, so the runtime class of the implementation replaces any
        // mapper class a consumer set.
        documentations.forEach(x -> x.setMapperClass(this.getClass()));
        return documentations;
    }
}
