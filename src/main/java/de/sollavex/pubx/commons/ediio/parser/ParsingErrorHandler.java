package de.sollavex.pubx.commons.ediio.parser;

import de.sollavex.pubx.commons.enums.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects parsing messages in a list. Handlers created by inContextOf share that list, so
 * messages from nested contexts are all visible from the root handler.
 */
public class ParsingErrorHandler {
    private final List<ParsingErrorMessage> messages;
    private final Supplier<String> contextBuilder;

    /**
     * Constructs an instance of the {@link ParsingErrorHandler} class with the specified list of messages and context builder.
     * 
     * @param messages the list of messages to be stored in the handler
     * @param contextBuilder the context builder used to generate the context for log messages
     */
    public ParsingErrorHandler(final List<ParsingErrorMessage> messages, final Supplier<String> contextBuilder) {
        super();
        // The list is kept, not copied. log and addMessages write into it, so it must be mutable,
        // and inContextOf relies on this sharing.
        this.messages = messages;
        this.contextBuilder = contextBuilder;
    }

    /**
     * Creates a ParsingErrorHandler with an empty message list and an empty context.
     */
    public ParsingErrorHandler() {
        this.messages = new ArrayList<>();
        this.contextBuilder = () -> "";
    }

    /**
     * This method logs a message with the specified level, message, exception, and error code.
     *
     * @param level the level of the message
     * @param message the message to be logged
     * @param exception the exception that caused the error
     * @param errorCode the error code associated with the message
     * @return a ParsingErrorMessage object representing the logged message
     */
    public ParsingErrorMessage log(final Level level, final String message, final Exception exception, final String errorCode) {
        // The context is computed when a message is logged, not when the handler is built. A null
        // builder gives a null context.
        final String context = contextBuilder == null ? null : contextBuilder.get();
        final ParsingErrorMessage errorMessage = new ParsingErrorMessage(level, context, message, exception, errorCode);
        messages.add(errorMessage);
        return errorMessage;
    }

    /**
     * Logs a message with the specified level and error code.
     *
     * @param level the level of the message
     * @param message the message to be logged
     * @param errorCode the error code associated with the message
     * @return a ParsingErrorMessage object representing the logged message
     */
    public ParsingErrorMessage log(final Level level, final String message, final String errorCode) {
        return log(level, message, null, errorCode);
    }

    /**
     * Creates a new ParsingErrorHandler that shares the messages list of this handler and prepends the given
     * context to the context of this handler.
     *
     * @param context a Supplier of String that represents the context of the parsing error
     * @return a new ParsingErrorHandler sharing the messages list of this handler
     */
    public ParsingErrorHandler inContextOf(final Supplier<String> context) {
        return new ParsingErrorHandler(messages, () -> {
            String s = contextBuilder.get();
            // A blank parent context adds no separator: child "A" over parent "" gives "A", and
            // over parent "B" gives "A<-B".
            if (StringUtils.isNotBlank(s)) {
                s = "<-" + s;
            }
            return context.get() + s;
        });
    }

    public List<ParsingErrorMessage> getMessages() {
        // This is a shallow copy. The internal list cannot be changed through it, but the messages
        // themselves have setters.
        return new ArrayList<>(messages);
    }

    public void addMessages(final List<ParsingErrorMessage> newMessages) {
        messages.addAll(newMessages);
    }
}
