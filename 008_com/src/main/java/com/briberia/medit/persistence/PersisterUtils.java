/*
 * Stateless helpers for delimited path strings such as bean paths. They split a path into
 * segments, rejoin segments, take the first, last or remaining part, merge two paths and check
 * values against forbidden characters or a length limit. The array and list joins always start
 * with "/", and splitting drops empty segments, so splitting and then rejoining normalises a path.
 */
package com.briberia.medit.persistence;

import com.briberia.monako.data.bean.Bean;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PersisterUtils
{
	/**
	 * The list part always starts with "/", so the delimiter is always added before name; [a, b],
	 * c and "." give /a.b.c.
	 */
	public static String convertPath( List aPath, String name, String delimiter )
	{
		String path = convertPath2( aPath, delimiter );

		if ( (path != null) && !path.equals(""))
		{
			path += delimiter;
		}
		
		path += name;
		
		return path;
	}
	
	/**
	 * Drops one leading delimiter from sufix and adds one between the parts only when needed; a/b
	 * and /c with "/" give a/b/c, and an empty sufix leaves the prefix alone.
	 */
	public static String appendPaths( String prefix, String sufix, String delimiter )
	{
		StringBuffer buffer = new StringBuffer();
		
		if (( prefix != null) && !prefix.equals( "" ))
		{
			buffer.append( prefix );
		}
		
		String sufixWithoutDelimiter = sufix;
		if (sufix.startsWith( delimiter ))
		{
			sufixWithoutDelimiter = extractRest( sufix, delimiter );
		}

		if (( sufixWithoutDelimiter != null) && !sufixWithoutDelimiter.equals( "" ))
		{
			if (( prefix != null) && !prefix.equals( "" ) && !prefix.endsWith( delimiter ))
			{
				buffer.append( delimiter );
			}
			
			buffer.append( sufixWithoutDelimiter );
		}
		
		
		String newPath = buffer.toString();
		
		return newPath;
	}
	/**
	 * Returns every segment but the last; a/b/c gives [a, b], while a single segment or an empty
	 * path gives an empty array.
	 */
	public static String [] extractPath( String aPathname, String delimiter )
	{
		String [] pathname = convertPath( aPathname, delimiter );

		String [] path;
		
		if (( pathname != null) && ( pathname.length > 1 ))
		{	
			path = copy( pathname, pathname.length - 1 );
		}
		else
		{
			path = new String[ 0 ];
		}
		
		return path;		
	}

	/**
	 * With no delimiter the index is -1, so the whole string is returned; a/b/c gives c.
	 */
	public static String extractName( String aPathname, String delimiter )
	{
		// Get last bit of path
		int i = aPathname.lastIndexOf( delimiter );
		
		return aPathname.substring( i + 1 );		
	}
	
	public static String extractFirstElement( String aPathname, String delimiter )
	{
		// Get first bit of path
		int i = aPathname.indexOf( delimiter );
		if (i > -1)
		{
			return aPathname.substring( 0, i );
		}
		return aPathname;		
	}
	
	public static String extractRest( String aPathname, String delimiter )
	{
		// Get the path after the first delimiter
		int i = aPathname.indexOf( delimiter );
		if (i > -1)
		{
			return aPathname.substring( i + 1);
		}
		return aPathname;	
	}

    

	/**
	 * Null or empty input gives just "/"; [a, b] with "." gives /a.b.
	 */
	public static String convertPath( String [] path, String delimiter )
	{
		String pathname = "/";
		
		if ((path != null) && (path.length > 0))
		{
			for (int i=0; i<path.length; ++i)
			{
				pathname += path[ i ];
				
				if( i < path.length - 1 )
				{
					pathname += delimiter;
				}
			}		
		}		
		
		return pathname;
	}

	/**
	 * Commons-lang split treats delimiter as a set of separator characters and drops empty tokens,
	 * so /a//b gives [a, b]; null or a path with no segments gives null, not an empty array.
	 */
	public static String [] convertPath( String aPath, String delimiter )
	{
		String [] strings = null;
		
		if( aPath != null )
		{
			strings = StringUtils.split( StringUtils.defaultString( aPath ), delimiter );
		}
		
		if( ( strings == null ) || ( strings.length == 0 ) )
		{
			strings = null;
		}
		
		return strings;		
	}

	/**
	 * System.arraycopy throws if length exceeds the source.
	 */
	public static String [] copy( String [] src, int length )
	{
		int srcStartIndex = 0;
		
		String [] copy = new String[ length ];
		
		System.arraycopy( src, srcStartIndex, copy, 0, length );
		
		return copy;
	}

	public static String [] copy( String [] src, int length, int srcStartIndex )
	{
		String [] copy = new String[ length ];
		
		System.arraycopy( src, srcStartIndex, copy, 0, length );
		
		return copy;
	}
	
	public static String [] convertPath( List aPath )
	{
		String [] path = new String[ aPath.size() ];
		
		for( int i = 0; i < aPath.size(); i++ )
		{
			path[ i ] = ( String ) aPath.get( i );
		}
		
		return path;		
	}
	
	public static String convertPath2( List aPath, String delimiter )
	{
		String path = "/";
		for( int i = 0; i < aPath.size(); i++ )
		{
			path += ( String ) aPath.get( i );
			
			if( i < aPath.size() - 1 )
			{
				path += delimiter;
			}
		}
		
		return path;		
	}
	
	
	/**
	 * Swaps the platform file separator for newSeparator; a null file gives null.
	 */
	public static String convertPathname(File file, String newSeparator)
	{
		String convertedString = null;
		if (file != null)
		{
			convertedString = file.getPath();
			convertedString =
				StringUtils.replace(convertedString, File.separator, newSeparator); 
		}
		
		return convertedString;
	}

	/**
	 * Splits both paths, concatenates the segments and rejoins them with a leading "/"; a/b and /c
	 * with "/" give /a/b/c, and two empty paths give "/".
	 */
	public static String mergePath( String aPrefix, String aSufix, String delimiter )
	{
		String[] prefix = convertPath( aPrefix, delimiter ); 
		
		int prefixLength = 0;
		
		if (prefix != null)
		{
			prefixLength = prefix.length;
		}
		
		String[] sufix = convertPath( aSufix, delimiter ); 

		int sufixLength = 0;
		
		if (sufix != null)
		{
			sufixLength = sufix.length;
		}

		String [] mergedPathname = new String[ prefixLength + sufixLength ];

		if( prefixLength > 0 )
		{
			System.arraycopy( prefix, 0, mergedPathname, 0, prefixLength );
		}
		
		if(sufixLength > 0 )
		{
			System.arraycopy( sufix, 0, mergedPathname, prefixLength, sufixLength );
		}
		
		return convertPath( mergedPathname, delimiter );		
	}
	
	public static String convertPath(String pathname, String oldSepator, String newSeparator)
	{
		return StringUtils.replace(pathname, oldSepator, newSeparator);
	}
	
	/**
	 * True when value contains any character of invalidString; commons-lang returns -1 for null or
	 * empty input, which gives false.
	 */
	public static boolean isInvalid(String value, String invalidString)
	{
		@SuppressWarnings("deprecation")
		int index = StringUtils.indexOfAny(value, invalidString); 
		return (index > -1);
	}

	public static boolean isInvalid(String value, int maxLength)
	{
		// A non-positive limit disables the check.
		if (maxLength <= 0)
			return false;
		
		return ( value.length() > maxLength);
	}

	public static String removeStart(String str, String remove)
	{
		return StringUtils.removeStart(str, remove);
	}

	/**
	 * Updates the path of the passed object, ensuring that it is prefixed by the argument path.
	 * @param bean  This Bean will have its path updated...
	 * @param prefix  The prefix to put in front of the current path.
	 * @param pathDelimiter String that separators bean structure path.
	 */
	public static void prefixBeanPath(Bean bean, String prefix, String pathDelimiter)
	{
		//Get current path
		String currentPath = bean.getPath();
		//Get current path as array
		String [] currentPathArray = convertPath(currentPath, pathDelimiter);
		// Compares only the first segment; prefix root leaves root/a unchanged but turns /a/b into
		// root/a/b.
		if (currentPathArray != null)
		{
			//Does path already start with the prefix ?
			if (currentPathArray[0].equals(prefix))
			{
				return; //already contains it
			}
		}
		String newPath = appendPaths(prefix, currentPath, pathDelimiter);
		bean.setPath(newPath);		
	}		
}
