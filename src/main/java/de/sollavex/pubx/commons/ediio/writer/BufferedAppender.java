/*
 * Collects appended text in memory and passes it to the wrapped Appendable in a single call on
 * flush.
 */
package de.sollavex.pubx.commons.ediio.writer;

import java.io.IOException;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BufferedAppender implements Appendable, Flushable {
    private final Appendable appendable;
    private final StringBuilder stringBuilder;

    public BufferedAppender(final Appendable appendable) {
        this.appendable = appendable;
        this.stringBuilder = new StringBuilder();
    }

    @Override
    public void flush() throws IOException {
        this.appendable.append(this.stringBuilder);
        // Clearing the buffer after handing it on stops a later flush from writing the same text
        // twice.
        this.stringBuilder.setLength(0); // reset StringBuilder
    }

    @Override
    public Appendable append(final CharSequence csq) throws IOException {
        // Returns the internal StringBuilder rather than this wrapper, so chained calls write into
        // the buffer directly.
        return this.stringBuilder.append(csq);
    }

    @Override
    public Appendable append(final CharSequence csq, final int start, final int end) throws IOException {
        return this.stringBuilder.append(csq, start, end);
    }

    @Override
    public Appendable append(final char c) throws IOException {
        return this.stringBuilder.append(c);
    }
}
