/*
 * Stands in for a ProcessorQueue by recording each sent command and message, in order, as a Tuple
 * instead of processing them, and ignores priority and swallowExceptions. Callers can read the
 * call count, all recorded calls, or the last one, which is null when nothing was sent.
 */
package de.sollavex.commons.spring.queue.local;

import de.sollavex.commons.dto.Tuple;
import de.sollavex.commons.queue.ProcessorQueue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMockProcessor<TCommand extends Serializable, TMessage> implements ProcessorQueue<TCommand, TMessage> {

    private final List<Tuple<TCommand, TMessage>> calls = new ArrayList<>();

    @Override
    public void sendMessage(
        final TCommand processCommand, final TMessage message, final Integer priority, final boolean swallowExceptions) {
        addCall(processCommand, message);
    }

    @Override
    public void shutdown() {
        // not implemented
    }

    protected void addCall(final TCommand processCommand, final TMessage message) {
        this.calls.add(new Tuple<>(processCommand, message));
    }

    public int getCallCount() {
        return this.calls.size();
    }

    public List<Tuple<TCommand, TMessage>> getCalls() {
        // Returns the live, unsynchronized list, so changes the caller makes also change later
        // counts and last-call results.
        return this.calls;
    }

    public Tuple<TCommand, TMessage> getLastCall() {
        Tuple<TCommand, TMessage> result = null;
        if (getCallCount() > 0) {
            result = this.calls.get(getCallCount() - 1);
        }
        return result;
    }
}
