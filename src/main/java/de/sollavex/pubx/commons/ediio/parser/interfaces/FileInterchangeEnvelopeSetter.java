package de.sollavex.pubx.commons.ediio.parser.interfaces;

import de.sollavex.pubx.commons.ediio.parser.ParsingErrorHandler;

/**
 * Target of a parse. It receives the interchange content and an error handler, says how unexpected
 * segments and segment overwrites are to be treated, and gets postProcessParsing once parsing is
 * done so it can verify what it received.
 */
public interface FileInterchangeEnvelopeSetter {

    /**
     * Sets the interchange content of this object.
     *
     * @param interchangeContent the interchange content to be set
     */
    void setInterchangeContent(String interchangeContent);

    /**
     * Returns the {@link ParsingErrorHandler} object that handles any errors encountered during
     * parsing.
     *
     * @return the {@link ParsingErrorHandler} object that handles parsing errors
     */
    ParsingErrorHandler getErrorHandler();

    /**
     * Sets the error handler for parsing errors.
     *
     * @param errorHandler the error handler to be set
     */
    void setErrorHandler(ParsingErrorHandler errorHandler);

    /**
     * Indicates whether unexpected segments should produce warnings.
     *
     * @return a boolean indicating whether unexpected segments should produce warnings
     */
    boolean warnOnUnexpectedSegments();

    /**
     * Indicates whether supression of overwrite error messages is active.
     *
     * @return {@code true} if supression of overwrite error messages is active, {@code false} otherwise
     */
    boolean isSuppressSegmentOverwriteErros();

    /**
     * This method is called after the parsing process is completed.
     * So a file interchange can act upon it and verify the contents
     */
    void postProcessParsing();
}
