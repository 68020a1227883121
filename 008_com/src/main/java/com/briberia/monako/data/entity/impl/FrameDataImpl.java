/*
 * Holds the data of one frame device: a table of its slots keyed by each slot's URI, plus a total
 * slot count that is set from outside rather than counted from that table. addSlot and removeSlot
 * change the table and mark the entity changed, while getSlotArray and getSlot only read it.
 * toString prints the frame header, then the superclass data, then every field declared in this
 * class.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class FrameDataImpl extends AbstractDeviceData
    implements FrameData
{
    private static Log log = LogFactory.getLog(FrameDataImpl.class);

    /**
     * Stays 0 until setTotalSlotCount is called; adding or removing slots never changes it.
     */
    private int totalSlotCount;

    /**
     * Hashtable rejects null keys and values, so with assertions off a slot with a null URI makes
     * put throw NullPointerException.
     */
    private Map slots = new Hashtable();


    /**
     * @param theGroup data group that this data will be part of
     * @param theModel frame device model data (/frameFamily/frameModel)
     */
    public FrameDataImpl(URINode aURI, String theId, String aFriendlyName,
                         Writer aWriter, DataRegistry theRegistry, 
                         String theGroup, DeviceModel theModel)
    {
        super(aURI, DataClassEnum.FRAME, theId, aFriendlyName, null,
              aWriter, theRegistry, theGroup, theModel);
        setChanged(); // Arm entity for initial data update
    }

    public DeviceType getDeviceType()
    {
        return DeviceType.FRAME;
    }


    
    public void addSlot(Slot aSlot)
    {
        assert aSlot != null : "Missing mandatory card parameter";
        assert aSlot.getURI() != null : "A card parmater must have a non null URI";
        // Adding a slot whose URI is already present replaces the older entry, so the table holds
        // at most one slot per URI.
        slots.put(aSlot.getURI(), aSlot);
        setChanged();
    }

	public void removeSlot(Slot aSlot) {
        assert aSlot != null : "Missing mandatory card parameter";
        assert aSlot.getURI() != null : "A card parmater must have a non null URI";
        // Removal goes by URI only, so any Slot with the same URI removes the stored one. An
        // unknown URI leaves the table as it is but still marks the entity changed.
        slots.remove(aSlot.getURI());
        setChanged();
	}

	public Slot[] getSlotArray() {
		// Builds a new array on each call, in the Hashtable's iteration order, which need not
		// match slot positions.
		return (Slot[]) slots.values().toArray(new Slot[slots.values().size()]);
	}

	/**
	 * @return the Slot in the specified slot position
	 */
	public Slot getSlot(Integer hardSlotID) {
		// A linear scan by hardware slot id is needed because the table is keyed by URI. The first
		// match wins, and null is returned when no slot has that id, including when hardSlotID is
		// null.
		Collection slotsCol = slots.values();
		Iterator iter = slotsCol.iterator();
		while (iter.hasNext()) {
			Slot slot = (Slot) iter.next();
			if (slot.getHardSlotId().equals(hardSlotID)) {
				return slot;
			}
			
		}
		return null;
	}

	public int getTotalSlotCount()
	{
		return totalSlotCount;
	}

	/**
	 * Gathers all property values in a single string
	 */
	public String toString()
	{
			return toString("    ");
	}


	public String toString(String indent)
	{
			StringBuffer result = new StringBuffer();
			final String newLine = System.getProperty("line.separator");
			String tab1 = "    ";
			String level1 = indent + tab1;

			result.append(newLine);
			result.append(indent);
			result.append(this.getClass().getName());
			result.append(" {");
			result.append(super.toString(level1));

			// Includes the static log field as well as the instance fields; getDeclaredFields
			// returns them in no defined order.
			Field[] fields = this.getClass().getDeclaredFields();

			// print field names paired with their values
			for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++)
			{
					result.append("  ");
					try
					{
							result.append(fields[fieldIdx].getName());
							result.append(": ");
							//requires access to private field:
							result.append(fields[fieldIdx].get(this));
					}
					catch (IllegalAccessException ex)
					{
							log.error("toString - ", ex);
					}
					result.append(newLine);
			}
			result.append("} //");
			result.append(this.getClass().getName());
			result.append(newLine);
			return result.toString();
	}

	public void setTotalSlotCount(int totalSlotCount) {
		this.totalSlotCount = totalSlotCount;
	}

}
