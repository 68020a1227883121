/*
 * Keeps an insertion-ordered set of time consumers and passes each time update to all of them.
 * Subclasses supply getTime, and they start or stop their own feed in register and unregister. The
 * set is also the lock for adding, removing and broadcasting. register runs when the set is empty
 * before an add, and unregister runs whenever the set is empty after a removal.
 */
package com.briberia.adapters.agent.timer.timesources;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractTimeSource implements TimeSource {

    private Set<TimeConsumer> consumers;

    public AbstractTimeSource() {
        consumers = new LinkedHashSet<TimeConsumer>();
    }

    @Override
    public void registerSource(TimeConsumer consumer) {
        synchronized (consumers) {
            if (consumers.isEmpty()) {
                register();
            }
            consumers.add(consumer);
        }
        // A new consumer gets the current time right away, so it has a value before the first
        // update. getTime runs outside the lock.
        consumer.updateTime(getTime());
    }

    @Override
    public abstract long getTime();

    @Override
    public boolean deregisterSource(TimeConsumer consumer) {
        boolean removed;
        synchronized (consumers) {
            removed = consumers.remove(consumer);
            if (consumers.isEmpty()) {
                unregister();
            }
        }
        return removed;
    }

    @Override
    public abstract void resync(long reference);

    /**
     * Called by the public void registerSource(TimeConsumer consumer) method
     */
    protected abstract void register();

    /**
     * Called by the public boolean deregisterSource(TimeConsumer consumer)
     * method
     */
    protected abstract void unregister();

    public void updateTime(long newTime) {
        // Updates are delivered while the lock is held, so registerSource and deregisterSource
        // wait until the broadcast has finished.
        synchronized (consumers) {
            for (TimeConsumer timer : consumers) {
                timer.updateTime(newTime);
            }
        }
    }
}
