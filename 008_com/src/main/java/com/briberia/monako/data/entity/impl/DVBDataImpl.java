package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Implementation of DVB Data
 * @see DVBData
 * @see AbstractProbingData
 */
public final class DVBDataImpl extends AbstractProbingData implements DVBData
{

	private int pageId;
	
	private int ancillaryPageId;
	
	private int dvbPageSyntax;
	
	private int dvbClutSyntax;
	
	private int dvbObjectSyntax;

	private int dvbPageTimeout;
	
	private int lastDVBConformance;
	
	private int	lastDVBTimeout;

	/**
	 * Instanciate new object with following arguments:
	 * 
	 * @param aURI Data URI
	 * @param theId Data unique identifier
	 * @param aFriendlyName Friendly name
	 * @param aWriter the writer that is used to propagate data changes
	 * @param theRegistry The registry associated to these data
	 */
	public DVBDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter,
					DataRegistry theRegistry)
	{
		super(aURI, DataClassEnum.DVB, theId, aFriendlyName, null, aWriter, theRegistry, null);
		// The entity is flagged changed at creation so its initial state gets propagated.
		setChanged();
	}

	/**
	 * Get the subtitle page ID
	 * @return the subtitle page ID
	 */
	public int getPageId()
	{
		return pageId;
	}

	/**
	 * Set the subtitle page ID
	 * @param pageId the subtitle page ID
	 */
	public void setPageId(int pageId)
	{
		this.pageId = pageId;
	}
	
	/**
	 * Get the subtitle page ancillary ID
	 * @return the subtitle page ancillary ID
	 */
	public int getAncillaryPageId()
	{
		return ancillaryPageId;
	}
	
	/**
	 * Set the subtitle page ancillary ID
	 * @param ancillaryPageId the subtitle page ancillary ID
	 */
	public void setAncillaryPageId(int ancillaryPageId)
	{
		this.ancillaryPageId = ancillaryPageId;
	}

	public void setDVBSubtitlePageSyntax(int dvbPageSyntax)
	{
		// The change flag is raised only on a real change. The page id setters never raise it.
		if (this.dvbPageSyntax != dvbPageSyntax)
		{
			this.dvbPageSyntax = dvbPageSyntax;
			setChanged();
		}
	}

	public void setDVBSubtitleCLUTSyntax(int dvbClutSyntax)
	{
		if (this.dvbClutSyntax != dvbClutSyntax)
		{
			this.dvbClutSyntax = dvbClutSyntax;
			setChanged();
		}
	}

	public void setDVBSubtitleObjectSyntax(int dvbObjectSyntax)
	{
		if (this.dvbObjectSyntax != dvbObjectSyntax)
		{
		    this.dvbObjectSyntax = dvbObjectSyntax;
		    setChanged();
		}
	}

	public void setDVBSubtitlePageTimeout(int dvbPageTimeout)
	{
		if (this.dvbPageTimeout != dvbPageTimeout)
		{
		    this.dvbPageTimeout = dvbPageTimeout;
        setChanged();
		}
	}
	
	public int getDVBOutOfSpecThreshold()
	{
	  // Calling this records the current sum, so a second call without new data returns 0.
	  int newDVBConformance = this.dvbPageSyntax + this.dvbClutSyntax + this.dvbObjectSyntax;
	  int diffDVBConformance = 0;
	  
	  // When the previous sum was 0, the difference is reported as 0, so the first reading is not
	  // seen as a jump. For example, sums 3, 5, 0, 4 on successive calls give 0, 2, -5, 0.
	  if (this.lastDVBConformance != 0)
	    diffDVBConformance = newDVBConformance - this.lastDVBConformance;

	  this.lastDVBConformance = newDVBConformance;
	   
	  return (diffDVBConformance);
	}

	public int getDVBTimeoutThreshold()
	{
	  // There is no zero guard here, so the first call returns the whole timeout value. For
	  // example, 7 gives 7, then 0 while unchanged.
	  int diffDVBTimeout = this.dvbPageTimeout - this.lastDVBTimeout;
	  this.lastDVBTimeout = this.dvbPageTimeout;
	   
	  return (diffDVBTimeout);
	}

	public String getDVBOutOfSpecError()
	{
	  return (new Integer(this.dvbPageSyntax + this.dvbClutSyntax + this.dvbObjectSyntax).toString());
	}

	public String getDVBSubtitleTimeout()
	{
	   return (new Integer(this.dvbPageTimeout).toString());
	}
}
