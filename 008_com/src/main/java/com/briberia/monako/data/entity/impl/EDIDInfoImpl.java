/*
 * Copies the timing values of an EDID into a serializable holder at construction, using the same
 * horizontal and vertical OrientationProperties layout as the live EDID entity. The per-axis
 * setters are private, so the axis timings can only come from the constructor, while pixel clock,
 * sync polarity and interlace stay publicly settable. No setter here calls a change notification.
 * toString prints the stored inputs but not the derived values.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.EDID;
import com.briberia.monako.data.EDIDInfo;

import java.io.Serializable;

public class EDIDInfoImpl implements Serializable, EDIDInfo
{

	/**
	 * Copies only the stored inputs: the pixel clock, four values per axis, the polarity and the
	 * interlace flag. Blank, sync and total values are read through OrientationProperties from
	 * these copies.
	 */
	public EDIDInfoImpl(EDID edid)
	{
		setPixelClock(edid.getPixelClock());

		setHActive(edid.getHActive());
		setHBlanking(edid.getHBlanking());
		setHSyncOffset(edid.getHSyncOffset());
		setHSyncWidth(edid.getHSyncWidth());

		setVActive(edid.getVActive());
		setVBlanking(edid.getVBlanking());
		setVSyncOffset(edid.getVSyncOffset());
		setVSyncWidth(edid.getVSyncWidth());

		setSyncPolarity(edid.getSyncPolarity());
		setInterlaced(edid.isInterlaced());

	}

	private int pixelClock;

	private final OrientationProperties horizontal = new OrientationProperties();
	private final OrientationProperties vertical = new OrientationProperties();

	private int syncPolarity;
	private boolean interlaced;

	@Override
	public final int getSyncPolarity()
	{
		return syncPolarity;
	}

	public final void setSyncPolarity(int syncPolarity)
	{
		this.syncPolarity = syncPolarity;
	}

	public void setInterlaced(boolean interlaced)
	{
		this.interlaced = interlaced;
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

	public final void setPixelClock(int pixelClock)
	{
		this.pixelClock = pixelClock;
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
	 * These axis setters are private, so the copied timings cannot be altered through this class
	 * after construction.
	 */
	private void setHActive(int active)
	{
		horizontal.active = active;
	}

	private void setHBlanking(int blanking)
	{
		horizontal.blanking = blanking;
	}

	private void setHSyncOffset(int syncOffset)
	{
		horizontal.syncOffset = syncOffset;
	}

	private void setHSyncWidth(int syncWidth)
	{
		horizontal.syncWidth = syncWidth;
	}

	private void setVActive(int active)
	{
		vertical.active = active;
	}

	private void setVBlanking(int blanking)
	{
		vertical.blanking = blanking;
	}

	private void setVSyncOffset(int syncOffset)
	{
		vertical.syncOffset = syncOffset;
	}

	private void setVSyncWidth(int syncWidth)
	{
		vertical.syncWidth = syncWidth;
	}

	/**
	 * Uses the same formula as the live entity: totals 800 and 525 with a pixel clock of 25200000
	 * give 25200000 / 420000 = 60.
	 */
	@Override
	public final double getFrequency()
	{
		final double value = 1.0 / (horizontal.getTotal() * vertical.getTotal() * (1.0 / pixelClock));
		return value;
	}

	/**
	 * Emits one "Name value" line per stored input, eleven lines in all, each ended with the
	 * separator from the line.separator property. Derived values and the frequency are not
	 * printed.
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		String NEW_LINE = System.getProperty("line.separator");

		result.append("PixelClock " + getPixelClock() + NEW_LINE);

		result.append("HActive " + getHActive() + NEW_LINE);
		result.append("HBlanking " + getHBlanking() + NEW_LINE);
		result.append("HSyncOffset " + getHSyncOffset() + NEW_LINE);
		result.append("HSyncWidth " + getHSyncWidth() + NEW_LINE);

		result.append("VActive " + getVActive() + NEW_LINE);
		result.append("VBlanking " + getVBlanking() + NEW_LINE);
		result.append("VSyncOffset " + getVSyncOffset() + NEW_LINE);
		result.append("VSyncWidth " + getVSyncWidth() + NEW_LINE);

		result.append("SyncPolarity " + getSyncPolarity() + NEW_LINE);
		result.append("Interlaced " + isInterlaced() + NEW_LINE);

		return result.toString();
	}

}
