/*
 * Holds where one link goes: its ID, its dotted IPv4 text and its port. Dispatcher builds one from
 * each open command or connection-file line, and copies the TCP connection's success flag into
 * mstatue before keeping it.
 */
package com.briberia.adapters.agent.serialdispatcher;

public class OpenHeader
{ 
	/**LinkID I.D*/
    private short mLinkID;
    /**the port Number accepted*/
    private short mPortNumber;
    /**the IP address sent to */
    private String mIPAddress;
    
    /**whether the open command succeeded or not*/
    public boolean mstatue;
    

    /**
     * The port is a signed short, so ports above 32767 read back negative: 40000 becomes -25536.
     */
    public OpenHeader(short iLinkID,String i_IPaddress,short i_PortNumber) 
    {
        mLinkID = iLinkID;
        mPortNumber  = i_PortNumber;
        mIPAddress  = i_IPaddress;
        
        
    }

    public  void setIPAddress(String aIPAddress)
    {
        mIPAddress = aIPAddress;
    }
    
    public String getIPAddress()
    {
    	return mIPAddress;
    }
    public  void setPortNumber(short aPortNumber)
    {
        mPortNumber = aPortNumber;
    }
    public short getPortNumber()
    {
    	return mPortNumber ;
    }
    
    
    public short getLinkID()
    {
        return mLinkID; 
    }

    public  void setLinkID(short aLinkID)
    {
        mLinkID = aLinkID;
    }

    

 }
