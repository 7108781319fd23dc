/*
 * Wraps a value read from text together with that raw text and any exception raised while
 * converting it, so a failed conversion is kept rather than thrown. The converter-based factory
 * tries the conversion and stores either the result or the DeserialiizationException; the other
 * factories set the parts directly. convert maps the parsed value to another type and carries over
 * the raw text and exception.
 */
package de.sollavex.pubx.commons.ediio.dto;

import de.sollavex.pubx.commons.ediio.exception.DeserialiizationException;

import java.util.Optional;
import java.util.function.Function;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NoArgsConstructor
@Getter
@Setter
public class Resilient<T> {
  public static interface Converter<T> {
    T convertToT(String rawValue) throws DeserialiizationException;
  }

  private static final Logger log = LoggerFactory.getLogger(Resilient.class);

  /**
   * The raw text is kept in both outcomes, and any exception other than DeserialiizationException
   * propagates to the caller.
   */
  public static <T> Resilient<T> from(String rawValue, Converter<T> converter) {
    try {
      T t = converter.convertToT(rawValue);
      return Resilient.from(rawValue, t);
    } catch (DeserialiizationException e) {
      return Resilient.from(rawValue, e);
    }
  }

  public static <T> Resilient<T> from(T value) {
    return new Resilient<>(null, value, null);
  }

  public static <T> Resilient<T> from(String rawValue, T value) {
    return new Resilient<>(rawValue, value, null);
  }

  public static <T> Resilient<T> from(String rawValue, Exception exception) {
    return new Resilient<>(rawValue, null, exception);
  }

  /**
   * Returns null for a null input. A null parsed value gives a null mapped value; so does a
   * RuntimeException from the mapper, which is only logged.
   */
  public static <T, K, T_EXCEPTION extends Throwable> Resilient<K> convert(Resilient<T> old, Function<T, K> mapper) throws T_EXCEPTION {
    if (old == null) {
      return null;
    }
    T value = old.getParsedValue();
    K mappedValue = null;
    if (value != null) {
      try {
        mappedValue = mapper.apply(value);
      } catch (RuntimeException e) {
        log.error("Converting {} has failed.", Resilient.class.getSimpleName(), e);
      }
    }
    return new Resilient<>(old.getRawValue(), mappedValue, old.getParsingException());
  }

  /**
   * Null-safe accessor: a null wrapper yields null, just like an unset value.
   */
  public static <T> T getParsedValue(Resilient<T> resilient) {
    if (resilient == null) {
      return null;
    }
    return resilient.getParsedValue();
  }

  /**
   * Returns the parsed value wrapped in an Optional, which is empty if no value was parsed.
   */
  public Optional<T> getParsedValueAsOptional() {
    return Optional.ofNullable(this.getParsedValue());
  }

  @Override
  @Deprecated
  public String toString() {
    // Prefers the parsed value's text, then the raw text, then an empty string. For example, a
    // failed parse of "12x" prints "12x".
    T value = this.getParsedValue();
    if (value != null) {
      return value.toString();
    }
    if (this.getRawValue() != null) {
      return this.getRawValue();
    }
    return "";
  }

  /**
   * Protected, so subclasses and the factories set all three parts; the Lombok setters still allow
   * changes afterwards.
   */
  protected Resilient(String rawValue, T parsedValue, Exception parsingException) {
    super();
    this.rawValue = rawValue;
    this.parsedValue = parsedValue;
    this.parsingException = parsingException;
  }

  private String    rawValue;
  private T         parsedValue;
  private Exception parsingException;
}
