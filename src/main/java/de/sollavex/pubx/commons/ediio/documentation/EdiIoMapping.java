/*
 * Holds one mapping entry that points at an EDI segment, element and component through getter
 * references, plus an optional component value, dependencies, directions, mapper class, comment
 * and conditional validation. Lombok generates the getters, setters and no-argument constructor.
 * The two-argument setters wrap a class and getter into a RefGetter without a comment, and refuse
 * to replace a value that is already set.
 */
package de.sollavex.pubx.commons.ediio.documentation;

import de.sollavex.commons.exception.InvalidConfigurationException;
import de.sollavex.pubx.commons.ediio.annotation.dto.ElementValidationDto;
import de.sollavex.pubx.commons.ediio.mapping.DocumentFieldMapping;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class EdiIoMapping implements ExternalFieldDocumentation {
    private RefGetter segment;
    private RefGetter element;
    private RefGetter component;
    private String componentValue;
    private List<EdiIoMapping> dependentOn;
    private MappingDirection[] mappingDirections;
    private Class<? extends DocumentFieldMapping> mapperClass;
    private String comment;
    private Consumer<ElementValidationDto> conditionalValidation;

    /**
     * Throws InvalidConfigurationException when the supplied getter already returns a value, so
     * calling setSegment twice fails on the second call.
     */
    private static void checkWriteOnce(final Supplier<RefGetter> getter) {
        if (getter.get() != null) {
            throw new InvalidConfigurationException("Field already set");
        }
    }

    public void setMappingDirections(final MappingDirection... mappingDirection) {
        this.mappingDirections = mappingDirection;
    }

    /**
     * Copies the collection into a new array of the same size; an empty collection gives an empty
     * array, not null.
     */
    public void setMappingDirections(final Collection<MappingDirection> mappingDirections) {
        this.mappingDirections = mappingDirections.toArray(new MappingDirection[mappingDirections.size()]);
    }

    /**
     * Checks the write-once rule before wrapping the class and getter in a RefGetter with a null
     * comment; setElement and setComponent below follow the same steps.
     */
    public <T_Class, T_ReturnType> void setSegment(final Class<T_Class> clazz, final Function<T_Class, T_ReturnType> getter) {
        checkWriteOnce(this::getSegment);
        this.segment = RefGetter.of(clazz, getter, null);
    }

    public <T_Class, T_ReturnType> void setElement(final Class<T_Class> clazz, final Function<T_Class, T_ReturnType> getter) {
        checkWriteOnce(this::getElement);
        this.element = RefGetter.of(clazz, getter, null);
    }

    public <T_Class, T_ReturnType> void setComponent(final Class<T_Class> clazz, final Function<T_Class, T_ReturnType> getter) {
        checkWriteOnce(this::getComponent);
        this.component = RefGetter.of(clazz, getter, null);
    }
}
