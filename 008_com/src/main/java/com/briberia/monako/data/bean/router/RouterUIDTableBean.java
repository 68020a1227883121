package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Singleton Bean representing the UID of the routers within the system.<br>
 * 
 */
public class RouterUIDTableBean extends AbstractBean {
		
	/**
	 * Serial ID of the class.
	 */
	private static final long serialVersionUID = -3367778855566234807L;
	
	/**
	 * UUID of the RouterUIDTable.
	 */
	public static final String UUID = "RouterUIDTableBeanSingleton";

	/**
	 * Entries of the table.
	 */
	private Vector routerUIDTableEntries; 
	
	/**
	 * Default constructor.
	 */
	public RouterUIDTableBean() {
		super();
		// Every instance gets the same fixed UUID and path, so all copies stand for one table.
		this.setUUID( UUID );
		this.setPath( "/" );
		this.setFriendlyName( "RouterUIDTableBean" );
		routerUIDTableEntries = new Vector();
	}
	
	/**
	 * @return List The routerUIDTableEntries.
	 */
	public List getRouterUIDTableEntries() {
		// Returns the live Vector, so changes through it change the table.
		return routerUIDTableEntries;
	}
	

	/**
	 * 
	 * @param entry
	 */
	public void addRouterUIDTableEntries( RouterUIDTableEntryBean entry ) {
		// Duplicates are not checked; the same entry can be added more than once.
		routerUIDTableEntries.add( entry );
	}
	
	/**
	 * 
	 * @param entry
	 * @return boolean TRUE if the removal was a success.
	 */
	public boolean removeRouterTableEntry( RouterUIDTableEntryBean entry ) {
		// Removes only the first entry equal to the given one.
		return routerUIDTableEntries.remove( entry );
	}

	/**
	 * 
	 * @param routerName
	 * @return RouterUIDTableEntry
	 */
	public RouterUIDTableEntryBean findRouterTableEntryUsingRouterName( String routerName ) {
		int x = 0;
		while( x < routerUIDTableEntries.size()) {
		   RouterUIDTableEntryBean entry = (RouterUIDTableEntryBean)routerUIDTableEntries.elementAt( x );
		   // The first match in insertion order wins; null is returned when there is none.
		   if( entry.getName().equals( routerName )) return entry;
           x++;
		}
		return null;
	}
	
	/**
	 * 
	 * @param routerUID
	 * @return RouterUIDTableEntry
	 */
	public RouterUIDTableEntryBean findRouterTableEntryUsingRouterUID( String routerUID ) {
		int x = 0;
		while( x < routerUIDTableEntries.size()) {
		   RouterUIDTableEntryBean entry = (RouterUIDTableEntryBean)routerUIDTableEntries.elementAt( x );
		   if( entry.getUID().equals( routerUID )) return entry;
           x++;
		}
		return null;
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		 if (this == o) return true;
		if (!(o instanceof RouterUIDTableBean)) return false;
		RouterUIDTableBean rt = (RouterUIDTableBean) o;
        // Sizes are checked first so i2.next() cannot run past the end. Entries are compared in
        // order, so the same entries in another order are not equal.
        if( rt.getRouterUIDTableEntries().size() != this.getRouterUIDTableEntries().size() ) return false;
		Iterator i1 = rt.getRouterUIDTableEntries().iterator();
		Iterator i2 = this.getRouterUIDTableEntries().iterator();
		while( i1.hasNext() ) {
			if( !i1.next().equals( i2.next() )) return false;
		}
		return true;
	}


}
