/*
 * Tests four utilities. NumericalStringComparator orders text that contains numbers.
 * ReentrantIteratorArrayList lets a list change while it is being iterated.
 * CachedAsynchronousProblemResolver computes answers and keeps them in a cache with a fixed size.
 * MTQueueOverwriteLast lets a queued item be replaced by the next overwriting item.
 */
package com.briberia.commons.util;

import static org.junit.Assert.assertEquals;

import com.briberia.commons.generic.MTQueueOverwriteLast;
import com.briberia.commons.util.collection.ReentrantIteratorArrayList;
import com.briberia.commons.util.concurrent.CachedAsynchronousProblemResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CollectionsTest
{
    @Test
    public void numbersInTextSortByValue()
    {
        final List<String> names = new ArrayList<String>(Arrays.asList("slot10", "slot2", "Slot1", "slot02", "slot", "slot2b"));
        Collections.sort(names, new NumericalStringComparator<String>());
        // The digits compare by value, so 2 comes before 10. The capital 'S' sorts ahead of
        // lowercase, the bare "slot" comes before any number, "slot2" comes before the
        // equal-valued "slot02", and "slot2b" comes after both.
        assertEquals(Arrays.asList("Slot1", "slot", "slot2", "slot02", "slot2b", "slot10"), names);
    }

    /** A listener that removes itself while being notified: no element is skipped or repeated. */
    @Test
    public void iterationSurvivesRemovalOfTheCurrentElement()
    {
        final ReentrantIteratorArrayList<String> list = new ReentrantIteratorArrayList<String>();
        list.addAll(Arrays.asList("a", "b", "c"));
        list.add("d");
        final List<String> seen = new ArrayList<String>();
        // Removing "b" while on it does not skip "c", and inserting "z" at the front while on "c"
        // neither repeats an element nor shows "z" to this iteration.
        for (final Iterator<String> it = list.iterator(); it.hasNext();)
        {
            final String s = it.next();
            seen.add(s);
            if (s.equals("b"))
                list.remove("b");
            if (s.equals("c"))
                list.add(0, "z");
        }
        assertEquals(Arrays.asList("a", "b", "c", "d"), seen);
        assertEquals(Arrays.asList("z", "a", "c", "d"), list);
    }

    @Test
    public void resolverCachesSolutionsUpToItsSize() throws Exception
    {
        final AtomicInteger computed = new AtomicInteger();
        // The 2 is the cache size seen in the test; each doResolve call is counted so that cache
        // hits can be told apart from computations.
        final CachedAsynchronousProblemResolver<Integer, Integer> resolver = new CachedAsynchronousProblemResolver<Integer, Integer>(2, 1, "t")
        {
            @Override
            protected Integer doResolve(final Integer problem)
            {
                computed.incrementAndGet();
                return Integer.valueOf(problem.intValue() * 2);
            }
        };
        assertEquals(Integer.valueOf(2), resolver.resolve(1).get());
        resolver.resolve(2).get();
        resolver.resolve(1).get();
        // Problems 1 and 2 were computed and the second request for 1 was answered from the cache:
        // 2 computations.
        assertEquals(2, computed.get());
        // 2 is now the least recently used and makes room for 3
        resolver.resolve(3).get();
        resolver.resolve(1).get();
        // Resolving 3 computes it and evicts 2, and 1 is still cached, so the count is 3.
        assertEquals(3, computed.get());
        resolver.resolve(2).get();
        // Problem 2 was evicted, so it is computed again, giving 4.
        assertEquals(4, computed.get());
    }

    @Test(expected = MTQueueOverwriteLast.Closed.class)
    public void queueKeepsOnlyTheLastOfOverwritingItems() throws Exception
    {
        final MTQueueOverwriteLast queue = new MTQueueOverwriteLast();
        queue.send("key");
        // preset2 replaces preset1 because nothing was queued between them; preset3 follows key2
        // and is kept.
        queue.sendOverwrite("preset1");
        queue.sendOverwrite("preset2");
        queue.send("key2");
        queue.sendOverwrite("preset3");
        assertEquals(Arrays.asList("key", "preset2", "key2", "preset3"),
                Arrays.asList(queue.get(), queue.get(), queue.get(), queue.get()));
        queue.close();
        // Once the queue is closed and empty, get throws Closed, which is the exception this test
        // expects.
        queue.get();
    }
}
