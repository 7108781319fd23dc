package de.sollavex.pubx.commons.function;

/**
 * Represents a consumer, which can throw an exception.
 *
 * @param <T> the type of the input to the operation
 * @param <E> the type of the exception which can be thrown by this consumer
 */
public interface CheckedConsumer<T, E extends Throwable> {
    /**
     * Performs this operation on the given value.
     *
     * @param value the value to consume
     *
     * @throws E any exception when the consumer can not handle the given value
     */
    void accept(T value) throws E;
}
