package de.sollavex.pubx.commons.ediio.parser;

import de.sollavex.pubx.commons.enums.Level;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * This class represents a parsing error message that occurred during the parsing process.
 * It contains information such as the level of the error, the context where it occurred, the error message,
 * the exception that caused the error, and the error code.
 * It provides methods to convert the error message to a log message and to set or get the above information.
 * The @Getter and @Setter annotations generate getters and setters for all these fields.
 * The @AllArgsConstructor annotation generates a constructor with all these fields as parameters.
 */
@AllArgsConstructor
@Getter
@Setter
public class ParsingErrorMessage {
    private Level level;
    private String context;
    private String message;
    private Exception exception;
    private String errorCode;

    /**
     * Returns a log message that combines the message and context of this {@link ParsingErrorMessage} instance.
     *
     * @return a log message that combines the message and context of this {@link ParsingErrorMessage} instance
     */
    public String toLogMessage() {
        // Message "bad date" with context "A<-B" gives "bad date; A<-B". A null context is
        // appended as the text "null". Level, exception and error code are left out.
        return message + "; " + context;
    }
}
