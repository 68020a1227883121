package com.briberia.monako.data.entity;

import com.briberia.monako.data.types.XDSDataModel;

/** Monako data for WST Page
 * 
 */

public interface CCWSTPageData extends ProbingData, CCData, XDSData, CCServiceData {

	/** String tag for the WST Page data */
	final String CCWSTPageData_TAG = "CCWSTpage1";
	
	/** txt hold timer in milliseconds
	 * @param type the type of xds this timer applies to
	 * @return the holding duration in milliseconds
	 */
	int getXdsHoldingTime(XDSDataModel.XDSDataTypes type);
	
	/**
	 * @return byte P1F1B1
	 */
	byte getP1f1b1();
	
	/**
	 * Appends the content of the WST P1F1B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP1f1b1(byte value);

	/**
	 * @return byte P1F1B2
	 */
	byte getP1f1b2();
	
	/**
	 * Appends the content of the WST P1F1B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP1f1b2(byte value);

	/**
	 * @return byte P1F2B1
	 */
	byte getP1f2b1();
	
	/**
	 * Appends the content of the WST P1F2B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP1f2b1(byte value);

	/**
	 * @return byte P1F2B2
	 */
	byte getP1f2b2();
	
	/**
	 * Appends the content of the WST P1F2B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP1f2b2(byte value);

	/**
	 * @return byte P2F1B1
	 */
	byte getP2f1b1();
	
	/**
	 * Appends the content of the WST P2F1B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP2f1b1(byte value);

	/**
	 * @return byte P2F1B2
	 */
	byte getP2f1b2();
	
	/**
	 * Appends the content of the WST P2F1B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP2f1b2(byte value);

	/**
	 * @return byte P2F2B1
	 */
	byte getP2f2b1();
	
	/**
	 * Appends the content of the WST P2F2B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP2f2b1(byte value);

	/**
	 * @return byte P2F2B2
	 */
	byte getP2f2b2();
	
	/**
	 * Appends the content of the WST P2F2B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP2f2b2(byte value);

	/**
	 * @return byte P3F1B1
	 */
	byte getP3f1b1();
	
	/**
	 * Appends the content of the WST P3F1B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP3f1b1(byte value);

	/**
	 * @return byte P3F1B2
	 */
	byte getP3f1b2();
	
	/**
	 * Appends the content of the WST P3F1B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP3f1b2(byte value);

	/**
	 * @return byte P3F2B1
	 */
	byte getP3f2b1();
	
	/**
	 * Appends the content of the WST P3F2B1 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP3f2b1(byte value);

	/**
	 * @return byte P3F2B2
	 */
	byte getP3f2b2();
	
	/**
	 * Appends the content of the WST P3F2B2 data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setP3f2b2(byte value);

	/**
	 * @return byte Number of Valid Packet
	 */
	byte getNbValidPacket();
	
	/**
	 * Appends the content of the Number of WST Valid Packet data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setNbValidPacket(byte value);

	/**
	 * @return byte the WST packet number
	 */
	byte getPacketNumber();
	
	/**
	 * Appends the content of the WST Packet Number data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setPacketNumber(byte value);

	/**
	 * @return byte metadata presence flag for CCWST first field
	 */
	byte getMetadataPresencef1();
	
	/**
	 * Appends the medatada presence flag for CCWST first field.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMetadataPresencef1(byte value);

	/**
	 * @return byte metadata invalid flag for CCWST first field
	 */
	byte getMetadataInvalidf1();
	
	/**
	 * Appends the medatada invalid flag for CCWST first field.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMetadataInvalidf1(byte value);

	/**
	 * @return byte metadata invalid flag for CEA608 data of CCWST first field
	 */
	byte getCEA608Invalidf1();
	
	/**
	 * @return byte metadata loss flag for CEA608 data of CCWST first field
	 */
	byte getCEA608Lossf1();
	
	/**
	 * @return byte metadata presence flag for CCWST second field
	 */
	byte getMetadataPresencef2();
	
	/**
	 * Appends the medatada presence flag for CCWST second field.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMetadataPresencef2(byte value);

	/**
	 * @return byte metadata invalid flag for CCWST second field
	 */
	byte getMetadataInvalidf2();
	
	/**
	 * Appends the medatada invalid flag for CCWST second field.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setMetadataInvalidf2(byte value);

	/**
	 * @return byte metadata invalid flag for CEA608 data of CCWST second field
	 */
	byte getCEA608Invalidf2();
	
	/**
	 * @return byte metadata loss flag for CEA608 data of CCWST second field
	 */
	byte getCEA608Lossf2();
	
	/**
	 * Appends the content of the Raw data.
	 * 
	 * @param value
	 *            the value to set.
	 */
	public void setRawData(byte[] value);

	/**
	 * @return byte[] the content of the Raw data.
	 */
	byte[] getRawData();
}
