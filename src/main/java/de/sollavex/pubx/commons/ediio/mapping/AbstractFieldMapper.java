/*
 * Moves single field values between a fixed external DTO and caller-supplied consumers or
 * suppliers, skipping each step when the field mapping is null. The resilient variants unwrap or
 * wrap Resilient values. When reading, a failed parse, or a parsed null from non-blank raw text,
 * reports the raw text through the optional error callback under the given key. The external DTO
 * and the callback are fixed at construction.
 */
package de.sollavex.pubx.commons.ediio.mapping;

import de.sollavex.pubx.commons.ediio.dto.Resilient;

import java.io.Serializable;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes the fields of an external DTO through {@link DocumentFieldMapping}s.
 *
 * @param <TFunctionalGroup>
 * @param <TErrorKey>
 */
public abstract class AbstractFieldMapper<TFunctionalGroup, TErrorKey> {


    // extern gebundenes zeug
    private final TFunctionalGroup externalDto;
    /**
     * Optional sink for the raw text of failed reads; when it or the error key is null, nothing is
     * reported.
     */
    private final BiConsumer<TErrorKey, Serializable> addDataFunction;

    protected AbstractFieldMapper(final TFunctionalGroup externalDto, final BiConsumer<TErrorKey, Serializable> addDataFunction) {
        this.externalDto = externalDto;
        this.addDataFunction = addDataFunction;
    }

    // ==========================================================================
    // pure direction
    // ==========================================================================
    protected <T> void directReadResilient(final DocumentFieldMapping<TFunctionalGroup, Resilient<T>> field, final Consumer<T> tConsumer,
            final TErrorKey errorKey) {
        if (field != null) {
            Resilient<T> tResilient = field.readDocumentValue(externalDto);
            // A null Resilient leaves the consumer uncalled, unlike a Resilient holding a null
            // parsed value.
            if (tResilient != null) {
                // Consumer übernimmt den Wert
                tConsumer.accept(tResilient.getParsedValue());

                // The consumer has already received the parsed value, possibly null, before any
                // error is reported.
                if (addDataFunction != null && errorKey != null) {
                    boolean doAdd = false;

                    // Add the raw value as error data when:
                    // 1.) parsingException != null
                    // 2.) parsedValue == null although rawValue is not blank

                    doAdd = doAdd || tResilient.getParsingException() != null;
                    // E.g. raw "12x" parsed to null with no exception is reported; raw "  " parsed
                    // to null is not, because blank text counts as an absent value.
                    doAdd = doAdd || (tResilient.getParsedValue() == null && StringUtils.isNotBlank(tResilient.getRawValue()));

                    if (doAdd) {
                        addDataFunction.accept(errorKey, tResilient.getRawValue());
                    }
                }
            }
        }
    }

    /**
     * The supplier is called only when the field is non-null; its value, null included, is wrapped
     * via Resilient.from.
     */
    protected <T> void directWriteResilient(final DocumentFieldMapping<TFunctionalGroup, Resilient<T>> field, final Supplier<T> tConsumer) {
        if (field != null) {
            Resilient<T> resilient = Resilient.from(tConsumer.get());
            field.writeDocumentValue(resilient, externalDto);
        }
    }

    /**
     * The read value is passed on as-is, including null.
     */
    protected <T> void directRead(final DocumentFieldMapping<TFunctionalGroup, T> field, final Consumer<T> tConsumer) {
        if (field != null) {
            tConsumer.accept(field.readDocumentValue(externalDto));
        }
    }


    protected <T> void directWrite(final DocumentFieldMapping<TFunctionalGroup, T> field, final Supplier<T> tConsumer) {
        if (field != null) {
            field.writeDocumentValue(tConsumer.get(), externalDto);
        }
    }
}
