package com.briberia.monako.sam.snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A representation of a {@link com.briberia.monako.sam.Frame} entity for
 * snapshots.
 * </p>
 */
public class SnapFrame extends Snap 
{
	private static final long serialVersionUID = -5432900692540675449L;
	
	/** The cards, blanks or empty slots */
	private List<SnapSlot> slots = new ArrayList<SnapSlot>(13);
	
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	
	/** Default constructor */
	public SnapFrame () { }
	
	/** Constructor */
	public SnapFrame (String uri, String aFriendlyName, String aDescription)
	{
		super(uri, aFriendlyName, aDescription);
	}
	
	// -------------------------------------------------------------------------
	// Accessor Methods
	// -------------------------------------------------------------------------
	
	/** @see #slots */
	public List<SnapSlot> getSlots () 
	{
		// This is the live list, not a copy. Slots added through it skip setParent, so use addSlot
		// instead.
		return slots;
	}
	
	/** Adds the slot and sets the slot's parent */
	public void addSlot (SnapSlot slot)
	{
		// The parent is set before the slot is stored. A null slot throws NullPointerException
		// before the list changes.
		slot.setParent(this);
		slots.add(slot);
	}
	
	// -------------------------------------------------------------------------
	// Backend Debug Methods
	// -------------------------------------------------------------------------
	
	/**
	 * Debug method to print out the contents of the {@link #slots} variable,
	 * one slot per line.
	 */
	@Override
	public String toString()
	{
		// After the base text, each slot goes on its own line, indented four spaces.
		StringBuffer buf = new StringBuffer(super.toString());
		for (SnapSlot slot : slots) {
			buf.append('\n');
			buf.append("    ").append(slot.toString());
		}
		return buf.toString();
	}		
}
