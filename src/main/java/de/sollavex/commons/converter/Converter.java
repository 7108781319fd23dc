package de.sollavex.commons.converter;

/**
 * Converts a source object into a target object.
 *
 * @param <S> the source class
 * @param <T> the target class
 */
public interface Converter<S, T> {

    /**
     * Create the target object by converting the source object.
     *
     * @param source
     *            source object
     *
     * @return target object
     */
    T convert(final S source);

}
