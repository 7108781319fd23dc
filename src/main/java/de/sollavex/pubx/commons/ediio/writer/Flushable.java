/*
 * Declares one flush operation that may fail with an IOException.
 */
package de.sollavex.pubx.commons.ediio.writer;

import java.io.IOException;

public interface Flushable {
	void flush() throws IOException;
}
