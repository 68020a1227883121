/*
 * Holds the video timing of one EDID entity: pixel clock, sync polarity, the interlace flag, and
 * horizontal and vertical timing each kept in its own OrientationProperties. Setters store a field
 * and call setChanged only when the value differs. The blank, sync and total getters take their
 * values from OrientationProperties methods rather than from stored fields. getFrequency combines
 * both totals with the pixel clock.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.EDID;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * EDIDData implementation.
 */
public class EDIDDataImpl extends AbstractProbingData implements EDIDData
{
	/**
	 * Passes EDID.NORMALIZED_PROPS and the caller's group to the superclass, whereas several
	 * sibling entities pass null for both.
	 */
	public EDIDDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry,
			String theGroup)
	{
		super(aURI, DataClassEnum.EDID, theId, aFriendlyName, EDID.NORMALIZED_PROPS, aWriter, theRegistry, theGroup);
	}

	private int pixelClock;

	/**
	 * These are final, so each axis object lives as long as this entity and only its fields
	 * change.
	 */
	private final OrientationProperties horizontal = new OrientationProperties();
	private final OrientationProperties vertical = new OrientationProperties();

	private int syncPolarity;
	private boolean interlaced;

	/**
	 * Each setter in this class compares before assigning, so writing an unchanged value never
	 * calls setChanged.
	 */
	@Override
	public final int getSyncPolarity()
	{
		return syncPolarity;
	}

	@Override
	public final void setSyncPolarity(int syncPolarity)
	{
		if (this.syncPolarity != syncPolarity)
		{
			this.syncPolarity = syncPolarity;
			setChanged();
		}
	}

	@Override
	public void setInterlaced(boolean interlaced)
	{
		if (this.interlaced != interlaced)
		{
			this.interlaced = interlaced;
			setChanged();
		}
	}

	@Override
	public boolean isInterlaced()
	{
		return interlaced;
	}

	@Override
	public final int getPixelClock()
	{
		return pixelClock;
	}

	@Override
	public final void setPixelClock(int pixelClock)
	{
		if (this.pixelClock != pixelClock)
		{
			this.pixelClock = pixelClock;
			setChanged();
		}
	}

	@Override
	public int getHActive()
	{
		return horizontal.active;
	}

	@Override
	public int getHBlankEnd()
	{
		return horizontal.getBlankEnd();
	}

	@Override
	public int getHBlanking()
	{
		return horizontal.blanking;
	}

	@Override
	public int getHBlankStart()
	{
		return horizontal.getBlankStart();
	}

	@Override
	public int getHSyncEnd()
	{
		return horizontal.getSyncEnd();
	}

	@Override
	public int getHSyncOffset()
	{
		return horizontal.syncOffset;
	}

	@Override
	public int getHSyncStart()
	{
		return horizontal.getSyncStart();
	}

	@Override
	public int getHSyncWidth()
	{
		return horizontal.syncWidth;
	}

	@Override
	public int getHTotal()
	{
		return horizontal.getTotal();
	}

	@Override
	public int getVActive()
	{
		return vertical.active;
	}

	@Override
	public int getVBlankEnd()
	{
		return vertical.getBlankEnd();
	}

	@Override
	public int getVBlanking()
	{
		return vertical.blanking;
	}

	@Override
	public int getVBlankStart()
	{
		return vertical.getBlankStart();
	}

	@Override
	public int getVSyncEnd()
	{
		return vertical.getSyncEnd();
	}

	@Override
	public int getVSyncOffset()
	{
		return vertical.syncOffset;
	}

	@Override
	public int getVSyncStart()
	{
		return vertical.getSyncStart();
	}

	@Override
	public int getVSyncWidth()
	{
		return vertical.syncWidth;
	}

	@Override
	public int getVTotal()
	{
		return vertical.getTotal();
	}

	/**
	 * Only active, blanking, sync offset and sync width can be set per axis. Start, end and total
	 * are read through OrientationProperties methods, so a change here may show up in them too.
	 */
	@Override
	public void setHActive(int active)
	{
		if (horizontal.active != active)
		{
			horizontal.active = active;
			setChanged();
		}
	}

	@Override
	public void setHBlanking(int blanking)
	{
		if (horizontal.blanking != blanking)
		{
			horizontal.blanking = blanking;
			setChanged();
		}
	}

	@Override
	public void setHSyncOffset(int syncOffset)
	{
		if (horizontal.syncOffset != syncOffset)
		{
			horizontal.syncOffset = syncOffset;
			setChanged();
		}
	}

	@Override
	public void setHSyncWidth(int syncWidth)
	{
		if (horizontal.syncWidth != syncWidth)
		{
			horizontal.syncWidth = syncWidth;
			setChanged();
		}
	}

	@Override
	public void setVActive(int active)
	{
		if (vertical.active != active)
		{
			vertical.active = active;
			setChanged();
		}
	}

	@Override
	public void setVBlanking(int blanking)
	{
		if (vertical.blanking != blanking)
		{
			vertical.blanking = blanking;
			setChanged();
		}
	}

	@Override
	public void setVSyncOffset(int syncOffset)
	{
		if (vertical.syncOffset != syncOffset)
		{
			vertical.syncOffset = syncOffset;
			setChanged();
		}
	}

	@Override
	public void setVSyncWidth(int syncWidth)
	{
		if (vertical.syncWidth != syncWidth)
		{
			vertical.syncWidth = syncWidth;
			setChanged();
		}
	}

	/**
	 * Computes the pixel clock divided by horizontal total times vertical total. For example,
	 * totals 2200 and 1125 with a pixel clock of 148500000 give 148500000 / 2475000 = 60. The two
	 * totals are multiplied as int before the division in double.
	 */
	@Override
	public final double getFrequency()
	{
		final double value = 1.0 / (horizontal.getTotal() * vertical.getTotal() * (1.0 / pixelClock));
		return value;
	}
}
