/*
 * Mutable notification about a write or delete of a persisted item. The item is identified by uuid
 * and type, and the event may be addressed to one client by IP and port; all fields are public.
 */
package com.briberia.medit.persistence;

public class PersisterEvent
{
	public static final int WRITE_OPERATION = 1000;

	public static final int DELETE_OPERATION = 1010;

	public int operation;

	public PersistableType type;
	
	public String uuid;

    /**
     * Port of the client the event is addressed to
     */
    public int clientPort = -1;

    /**
     * IP of the client the event is addressed to
     */
    public String clientIp = "localhost";
	
	public PersisterEvent( int aOperation )
	{
		operation = aOperation;
	}

	public PersisterEvent( int aOperation, String theUUID, PersistableType aType )
	{
		this( aOperation );
		
		uuid = theUUID;

		type = aType;
	}

	/**
	 * Replaces the defaults of localhost and port -1 that the field initializers set.
	 */
	public PersisterEvent( int aOperation, String theUUID, PersistableType aType, String clientIp, int clientPort )
	{
		this(aOperation, theUUID, aType);

		this.clientIp = clientIp;
		this.clientPort = clientPort;

	}

	/**
	 * For example [operation=1000, uuid=u1, type=Layout, clientIp=localhost, clientPort=-1]; a
	 * null type prints as null.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( "[" );
		buffer.append( "operation=" );
		buffer.append( operation );
		buffer.append( ", " );
		buffer.append( "uuid=" );
		buffer.append( uuid );
		buffer.append( ", " );
		buffer.append( "type=" );
		buffer.append( type == null ? null : type.getName() );
		buffer.append( ", " );
        buffer.append( "clientIp=" );
        buffer.append( this.clientIp );
        buffer.append( ", " );
        buffer.append( "clientPort=" );
        buffer.append( this.clientPort );
		buffer.append( "]" );

		return buffer.toString();
	}
}
