/*
 * Fixed set of persistable item kinds built on commons-lang ValuedEnum. Each constant has a
 * display name, an integer value and a flag saying whether several items of that kind may be
 * selected at once. The private constructor makes the six constants below the only instances. The
 * static methods look a constant up by name or by value, or return all of them.
 */
package com.briberia.medit.persistence;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class PersistableType extends ValuedEnum
{

	private static final long serialVersionUID = 1L;

	private static final int ROOM_VALUE = 220;

	private static final int LAYOUT_VALUE = 250;

	private static final int FULLSCREEN_ZONE_VALUE = 340;

	private static final int HEADLESS_LAYOUT_VALUE = 380;

	private static final int MULTIHEAD_LAYOUT_VALUE = 400;

	private static final int DISPLAY_ZONE_LAYOUT_VALUE = 450;

	public static final PersistableType ROOM_ENUM 
	= new PersistableType( "Room", ROOM_VALUE, false );

	public static final PersistableType LAYOUT_ENUM 
	= new PersistableType( "Layout", LAYOUT_VALUE, true );

	public static final PersistableType FULLSCREEN_ZONE_ENUM 
	= new PersistableType( "Fullscreen zone", FULLSCREEN_ZONE_VALUE, true );

	public static final PersistableType HEADLESS_LAYOUT_ENUM 
	= new PersistableType( "Headless layout", HEADLESS_LAYOUT_VALUE, true );

	public static final PersistableType MULTIHEAD_LAYOUT_ENUM 
	= new PersistableType( "Multihead layout", MULTIHEAD_LAYOUT_VALUE, true );

	public static final PersistableType DISPLAY_ZONE_LAYOUT_ENUM 
	= new PersistableType( "Display zone layout", DISPLAY_ZONE_LAYOUT_VALUE, true );
	
	/**
	 * False only for Room; set per constant at construction.
	 */
	private final boolean multipleSelectionEnabled;

	private PersistableType(
			String aName,
			int aValue,
			boolean aMultipleSelectionEnabled )
	{
		super( aName, aValue );
		
		multipleSelectionEnabled = aMultipleSelectionEnabled;
	}

	/**
	 * Looks up by display name, so Layout gives LAYOUT_ENUM; commons-lang returns null when no
	 * constant matches.
	 */
	public static PersistableType getEnum( String javaVersion )
	{
		return ( PersistableType ) getEnum( PersistableType.class, javaVersion );
	}

	/**
	 * Looks up by integer value, so 340 gives FULLSCREEN_ZONE_ENUM.
	 */
	public static PersistableType getEnum( int javaVersion )
	{
		return ( PersistableType ) getEnum( PersistableType.class, javaVersion );
	}

	public static Map getEnumMap()
	{
		return getEnumMap( PersistableType.class );
	}

	public static List getEnumList()
	{
		return getEnumList( PersistableType.class );
	}

	public static Iterator iterator()
	{
		return iterator( PersistableType.class );
	}

	/**
	 * @return the multipleSelectionEnabled
	 */
	public boolean isMultipleSelectionEnabled()
	{
		return multipleSelectionEnabled;
	}

}
