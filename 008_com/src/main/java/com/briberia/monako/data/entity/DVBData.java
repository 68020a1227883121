package com.briberia.monako.data.entity;

import com.briberia.monako.data.DVB;

/**
 * Interface representing the DVB data object.
 * 
 */
public interface DVBData extends ProbingData, DVB {

	/** Tag used to identify this DVB data */
	public static final String DVB_PAGE_TAG = "DVB-Page";

	/**
	 * Sets the page id.
	 * 
	 * @param pageId
	 *            the page id to set
	 */
	void setPageId(int pageId);

	/**
	 * Sets the video ancillary page id.
	 * 
	 * @param AncillaryPageId
	 *            the ancillary page id to set
	 */
	void setAncillaryPageId(int AncillaryPageId);

	/**
	 * Set the DVB Subtitle page syntax checking
	 * 
	 * @param dvbSubtitlePageSyntax
	 */
	public void setDVBSubtitlePageSyntax(int dvbSubtitlePageSyntax);

	/**
	 * Set the DVB Subtitle CLUT syntax checking
	 * 
	 * @param dvbSubtitleCLUTSyntax
	 */
	public void setDVBSubtitleCLUTSyntax(int dvbSubtitleCLUTSyntax);

	/**
	 * Set the DVB Subtitle Object syntax checking
	 * 
	 * @param dvbSubtitleObjectSyntax
	 */
	public void setDVBSubtitleObjectSyntax(int dvbSubtitleObjectSyntax);

	/**
	 * Set the DVB Subtitle holding timeout checking
	 * 
	 * @param dvbSubtitlePageTimeout
	 */
	public void setDVBSubtitlePageTimeout(int dvbSubtitlePageTimeout);

}
