package com.briberia.commons.util.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An ArrayList whose iterators survive changes of the list made while they run (for example a
 * listener that removes itself while being notified): an element removed before an iterator's
 * position shifts the position back, so no element is skipped or seen twice, and no
 * ConcurrentModificationException is thrown. Changes lock the list itself; iterations that must
 * not overlap lock getIteratorLock().
 */
public class ReentrantIteratorArrayList<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 1L;

    private final transient Object iteratorLock = new Object();

    /** the iterators not yet run to their end, held weakly so that abandoned ones are dropped */
    private final transient Set<Itr> iterators = Collections.newSetFromMap(new WeakHashMap<Itr, Boolean>());

    /**
     * @return the lock that serializes the iterations over this list
     */
    public Object getIteratorLock()
    {
        return this.iteratorLock;
    }

    @Override
    public synchronized Iterator<E> iterator()
    {
        final Itr itr = new Itr();
        this.iterators.add(itr);
        return itr;
    }

    @Override
    public synchronized boolean add(final E anElement)
    {
        return super.add(anElement);
    }

    @Override
    public synchronized void add(final int anIndex, final E anElement)
    {
        super.add(anIndex, anElement);
        for (final Itr itr : this.iterators)
            if (itr.cursor > anIndex)
                itr.cursor++;
    }

    @Override
    public synchronized E remove(final int anIndex)
    {
        final E removed = super.remove(anIndex);
        for (final Itr itr : this.iterators)
            if (itr.cursor > anIndex)
                itr.cursor--;
        return removed;
    }

    @Override
    public synchronized boolean remove(final Object anElement)
    {
        final int index = indexOf(anElement);
        if (index < 0)
            return false;
        remove(index);
        return true;
    }

    @Override
    public synchronized void clear()
    {
        super.clear();
        for (final Itr itr : this.iterators)
            itr.cursor = 0;
    }

    private class Itr implements Iterator<E>
    {
        int cursor;

        public boolean hasNext()
        {
            synchronized (ReentrantIteratorArrayList.this)
            {
                final boolean more = this.cursor < size();
                if (!more)
                    ReentrantIteratorArrayList.this.iterators.remove(this);
                return more;
            }
        }

        public E next()
        {
            synchronized (ReentrantIteratorArrayList.this)
            {
                if (this.cursor >= size())
                    throw new NoSuchElementException();
                return get(this.cursor++);
            }
        }
    }
}
