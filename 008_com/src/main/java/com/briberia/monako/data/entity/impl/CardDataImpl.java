/*
 * Keeps the data entities that belong to one card, keyed by URI, and answers lookups over them.
 * addEntityData and removeData are the only methods that change the map. Both drop the cached
 * entity array and the cached detected-status array so the next read rebuilds them, and both keep
 * the EDID and self-diag side lists in step with the map. Lookups by id, or by signal number and
 * data class, scan the cached array one entry at a time. enable and disable cascade from the card
 * to each contained probing entity.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.EDID;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.ProbingPrimitiveProperty;
import com.briberia.monako.data.SelfDiag;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javolution.util.FastList;

public class CardDataImpl extends AbstractSloteableData implements CardData 
{
	/** The entity data objects contained, mapped by their URI. */
	private Map<URINode,EntityData> entities = new Hashtable<URINode,EntityData>();
	
	/** The last set of contained entities as a array */
	private EntityData[] entityArray = null; // Will be initialize on first use (null == not initialized at the moment)

	/** The card EDIDs container. This list is null until the first EDID is added */
	private List edids;

	/** Could we use a slotId type to ensure stronger typing?*/
	private String slotId;

	/** The detected statuses as an array */
	private Status[] detecteds = null;
	
	/**
	 * Self-diag entities in insertion order; stays null until the first SELF_DIAG entity is added.
	 */
	private FastList selfDiags = null;

	
	public CardDataImpl(URINode aURI, String theId, String aFriendlyName, DeviceModel theModel, 
			Writer aWriter, DataRegistry theRegistry, String theGroup)
	{
		super(aURI, DataClassEnum.CARD, theId, aFriendlyName, Card.NORMALIZED_PROPS, aWriter, theRegistry, theGroup, theModel);
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.CARD;
	}

	/**
	 * The card is disabled first, then every contained entity that reports itself as probing data.
	 */
	@Override
	public void disable() 
	{
		super.disable();
		EntityData[] entities = getEntityDataArray();
		for(EntityData entitie : entities)
		{
			if(entitie.isProbingData())
			{
				((ProbingData) entitie).disable();
			}
		}
	}

	@Override
	public void enable() 
	{
		super.enable();
		EntityData[] entities = getEntityDataArray();
		for(EntityData entitie : entities)
		{
			if(entitie.isProbingData())
			{
				((ProbingData) entitie).enable();
			}
		}
	}

	public String getCardId() 
	{
		return getId();
	}

	/**
	 * Adding an entity under a URI already present replaces it, and the replaced one is also taken
	 * out of the EDID and self-diag lists so those lists never keep a stale entry.
	 */
	public void addEntityData(final EntityData aData) throws DataException
	{
		if(aData == null) return; // Do nothing when null
		assert aData.getURI() != null : "addData - The data URI can not be null";
		EntityData previous = entities.put(aData.getURI(), aData);
		if (previous != null)
		{
			if (edids != null) edids.remove(previous);
			if (selfDiags != null) selfDiags.remove(previous);
		}
		// Both caches must be cleared here, or readers would keep seeing the old entity set.
		entityArray = null; // Force to update the cache list
		detecteds = null;
		aData.setParent(this);
		
		if (DataClassEnum.EDID.equals( aData.getDataClassEnum() ))
		{
			if (edids == null) edids = new FastList(2); // A common EDID number for a card
			edids.add(aData);
		}
		else if (DataClassEnum.SELF_DIAG.equals( aData.getDataClassEnum() ))
		{
			if (selfDiags == null) selfDiags = new FastList(2); // A common number of self-diags on a card
			selfDiags.add(aData);			
		}
				
		// The diagnostics of a probing entity are merged into this card's own diagnostics when it
		// is added.
		if(aData instanceof ProbingData)
		{
			Status[] diags = ((ProbingData) aData).getDiagnosticArray();
			for(Status status : diags)
			{
				addDiagnostic(status);
			}
		}
	}

//
// --------------------- Interface CardData --------------------
// 
	
	/**
	 * Obtain the card edids.
	 */
	public EDID[] getEDIDs()
	{
		EDID[] result = null;
		if(edids != null)
		{
			// Returns null while no EDID has ever been added, but an empty array once EDIDs were
			// added and then all removed, because the list is created lazily and never reset.
			result = (EDID[]) edids.toArray(new EDID[edids.size()]);
		}
		return result;
	}

	/**
	 * Obtain the card self-diag data, indexed by signal number.
	 */
	public SelfDiag[] getSelfDiags()
	{
		SelfDiag[] result = null;
		
		if(selfDiags != null)
		{
			// Each self-diag is placed at its signal number minus one, so signal numbers must run
			// from 1 to the list size. For example, signals 1, 2 and 3 fill indexes 0, 1 and 2,
			// while a signal number of 4 among three entries throws
			// ArrayIndexOutOfBoundsException.
			result = new SelfDiag[selfDiags.size()];	
			for (int i = 0; i < selfDiags.size(); i++)
			{
				SelfDiag selfDiag = (SelfDiag) selfDiags.get(i);
				result[selfDiag.getSignalNumber() - 1] = selfDiag;
			}
		}
		return result;
	}
	
	
	/**
	 * A direct hash lookup by URI, unlike getEntityData(String), which scans for a matching id.
	 */
	public EntityData getEntiryData(final URINode aURI) 
	{
		assert aURI != null : "Missing mandatory URI argument";
		return entities.get(aURI); 
	}

	/**
	 * Returns the first entity whose id equals theId in cached array order, or null when none
	 * matches or the card is empty.
	 */
	public EntityData getEntityData(String theId)
	{
		EntityData result = null;
		if(entities.size() > 0)
		{
			EntityData[] check = getEntityDataArray();
			for(EntityData element: check)
			{
				if(element.getId().equals(theId))
				{
					result = element;
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	public void addHeadData(HeadData aHeadData) throws DataException
	{
		// The head is registered as an ordinary entity first, so it shows up in lookups and status
		// collection, and then handed to the superclass.
		addEntityData(aHeadData);
		super.addHeadData(aHeadData);
	}
	
	public void removeData(EntityData aData) 
	{
		if(aData == null) return; // Do nothing when null
		assert aData.getURI() != null : "removeProbingData - The probing data URI can not be null";
		// Removal is by URI, so any entity stored under the same URI as aData is removed even if
		// it is a different object.
		EntityData removed = entities.remove(aData.getURI());
		if (removed != null)
		{
			if (edids != null) edids.remove(removed);
			if (selfDiags != null) selfDiags.remove(removed);
		}
		entityArray = null;
		detecteds = null;
	}

	public EntityData[] getEntityDataArray() 
	{
		// Rebuilt from the Hashtable values only after a cache reset; the order follows the
		// Hashtable and is not guaranteed to match insertion order.
		if(entityArray == null)
		{
			entityArray = entities.values().toArray(new EntityData[entities.values().size()]);
		}
		return entityArray;
	}

	@Override
	public Status[] getDetectedStatuses() 
	{
		// Built on the first call and then reused until an entity is added or removed. Later
		// calls return the same array without looking at the entities again.
		if(detecteds == null)
		{
			List result = new FastList();
			Status[] cds = detecteds;
			if(cds != null)
			{
				for(Status cd: cds)
				{
					result.add(cd);
				}
			}
			EntityData[] entities = getEntityDataArray();
			// Statuses are collected from each probing entity and from the probing sub-entities
			// one level below it, not from deeper levels.
			for(EntityData entitie: entities)
			{
				if(entitie.isProbingData())
				{
					ProbingData probing = (ProbingData) entitie;
					Status[] ds = probing.getDetectedStatuses();
					if(ds != null)
					{
						for(Status element: ds)
						{
							result.add(element);
						}
					}
				}
				EntityData[] subs = entitie.getSubEntityDataArray();
				if(subs != null)
				{
					for(EntityData sub: subs)
					{
						if(sub.isProbingData())
						{
							ProbingData probing = (ProbingData) sub;
							Status[] ds = probing.getDetectedStatuses();
							if(ds != null)
							{
								for(Status element: ds)
								{
									result.add(element);
								}
							}
						}
					}
				}
			}
			detecteds = (Status[]) result.toArray(new Status[result.size()]);
		}
		return detecteds;
	}

	public Audio getAudio(int theSignalNumber) 
	{
		return (Audio) getEntity(theSignalNumber, DataClassEnum.AUDIO);
	}
	
	public Audio[] getAudios() 
	{
		EntityData[] entities = getEntityDataArray();
		List result = new ArrayList();
		for(EntityData entitie : entities)
		{
			if(entitie.getDataClassEnum().equals(DataClassEnum.AUDIO))
			{
				result.add(entitie);
			}
		}
		return (Audio[]) result.toArray(new Audio[result.size()]);
	}
	
	public Video[] getVideos() 
	{
		EntityData[] entities = getEntityDataArray();
		List result = new ArrayList();
		for(EntityData entitie : entities)
		{
			if(entitie.getDataClassEnum().equals(DataClassEnum.VIDEO))
			{
				result.add(entitie);
			}
		}
		return (Video[]) result.toArray(new Video[result.size()]);
	}

	public Video getVideo(int theSignalNumber) 
	{
		return (Video) getEntity(theSignalNumber, DataClassEnum.VIDEO);
	}

	/**
	 * Returns the first entity of the given class with a matching signal number, or null. getAudio
	 * and getVideo rely on this and cast the result.
	 */
	public Entity getEntity(int theSignalNumber, DataClassEnum aDataClass)
	{
		Entity result = null;
		EntityData[] data = getEntityDataArray();
		if(data != null)
		{
			for(EntityData element : data)
			{
				if(element.getDataClassEnum().equals(aDataClass) && element.getSignalNumber() == theSignalNumber)
				{
					result = element;
					break;
				}
			}			
		}
		return result;
	}

	public String getSlotId()
	{
		return this.slotId;
	}
	
	public void setSlotId(String slotId)
	{
		this.slotId = slotId;
	}
	
	/**
	 * The hard slot id is copied from the probing property's current value at call time; later
	 * changes to that property are not reflected here.
	 */
	public void setSlotIds(String aSlotId, ProbingPrimitiveProperty theHardSlotId )
	{
		setSlotId(aSlotId);
		setHardSlotId( new Integer( theHardSlotId.getValue().intValue() ));
	}
}
