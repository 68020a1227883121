package com.briberia.monako.data.entity.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the entity's registration state. <br>
 * Be careful, it's intended for internal use only ! <br>
 */
public final class Registrar< Element >
{
    /**
     * Maps each registered element to its use count, which stays at least 1 while the element is
     * present.
     */
    private final Map<Element, Integer> register;

    /**
     * Set only when an element first appears or is finally removed; cleared only by hasChanged().
     */
    private boolean hasChanged;

    public Registrar()
    {
        register =  Collections.synchronizedMap( new HashMap<Element, Integer>() );
        hasChanged = false;
    }

    /**
     * Register the existence of the given {@code element}. A {@code null}
     * element is ignored.
     *
     * @param element - The element to register.
     */
    public final void register ( Element element )
    {
        // The assert fires only when assertions are enabled; otherwise the next line silently
        // ignores null.
        assert element != null;
        if (element == null) return;

        // Read the element's register state
        synchronized ( this.register ) {
        Integer count = this.register.get( element );
        if ( count == null )
        {
            // Registering an element that is already present only raises its count and leaves the
            // change flag untouched.
            count = 0;
            // if the element appears for the first time, mark that the register's content has changed
            this.hasChanged = true;
        }
        // We increment the element's use count...
        count++;
        // ...and re-register the element
        this.register.put( element, count );
        }
    }

    /**
     * Cancel the registration of the given {@code element}. The actual use count
     * of the {@code element} is decremented. When it reaches {@code 0}, the {@code element} is
     * removed. A {@code null} or unregistered element is ignored.
     *
     * @param element - The element to be unregistered.
     */
    public final void unregister ( Element element )
    {
        assert element != null;
        if (element == null) return;

        // Read the element's register state
        synchronized ( this.register ) {
        Integer count = this.register.get( element );
        assert ( count != null );
        assert ( count > 0 );
        // Unregistering an unknown element returns without touching the map or the change flag.
        if (count == null) return;
        // We decrement the element's use count...
        count--;

        if ( count <= 0 )
        {
            // if the remaining count reaches 0, remove the element from the registar
            this.register.remove( element );
            // Mark that the register's content has changed
            this.hasChanged = true;
        }
        else
        {
            // Merely update the element's register state
            this.register.put( element, count );
        }
        }
    }

    public final Set<Element> getActiveElements ()
    {
        // A synchronized map's key set must be iterated under the map's lock. The copy gives
        // callers a snapshot that later changes do not affect.
        synchronized ( this.register )
        {
            return new HashSet<Element>( this.register.keySet() );
        }
    }
    
    public final boolean contains ( Element element ) 
    {
        return this.register.keySet().contains( element );
    }

    /**
     * Indicates if the register has changed since the last time that this method has
     * been called.
     *
     * @return True if the register's content has changed, false otherwise.
     */
    public final boolean hasChanged ()
    {
        // Read-and-clear: a second call returns false until membership changes again.
        if ( this.hasChanged )
        {
            this.hasChanged = false;
            return true;
        }
        return false;
    }
}
