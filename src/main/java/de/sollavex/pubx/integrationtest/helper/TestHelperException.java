/*
 * Checked exception for helper failures. It carries a message and, when one exists, the underlying
 * cause.
 */
package de.sollavex.pubx.integrationtest.helper;

public class TestHelperException extends Exception {

    public TestHelperException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TestHelperException(final String message) {
        super(message);
    }

}
