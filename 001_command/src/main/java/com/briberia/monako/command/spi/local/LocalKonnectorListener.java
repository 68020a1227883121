/*
 * Turns each buffer received from a Konnector into a tick for every registered TickerListener,
 * ignoring the buffer's content. Listeners are held in a synchronized list, and null or duplicate
 * registrations are skipped.
 */
package com.briberia.monako.command.spi.local;

import com.briberia.monako.command.spi.TickerListener;
import com.briberia.monako.konnector.KonnectorListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalKonnectorListener implements KonnectorListener
{
    private final List listeners = Collections.synchronizedList(new ArrayList());

    /**
     * Package-private, so only code in this package can create one.
     */
    LocalKonnectorListener()
    {
    }

    public void handle(ByteBuffer buffer)
    {
        // Looping over a snapshot lets a listener register or unregister listeners during tick
        // without disturbing this loop.
        final Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; ++i)
        {
            ((TickerListener) snapshot[i]).tick();
        }
    }

    public void registerTickerListener(final TickerListener aListener)
    {
        if (aListener != null && !listeners.contains(aListener))
        {
            listeners.add(aListener);
        }
    }

    public void unregisterTickerListener(final TickerListener aListener)
    {
        if (aListener != null && listeners.contains(aListener))
        {
            listeners.remove(aListener);
        }
    }

    public int countTickerListeners()
    {
        return listeners.size();
    }
}
