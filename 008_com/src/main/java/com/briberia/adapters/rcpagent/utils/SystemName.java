package com.briberia.adapters.rcpagent.utils;

/**
 * 
 * When utilizing a system unique name, the complete room name becomes
 * "systemname\qdocument" where "\" is the system name separator.
 * Compatibility mode is "qdocument".
 * 
 */
public class SystemName
{

   /*----------------------------------------------------------------------*/
   /**
    * Replaces the first '\' of the room name with a '.' character.
    * 
    * @param qDocRoomName room name to normalize
    * @return normlized room name
    */
   public static String normalizeRoomName( final String qDocRoomName )
   {
      if ( qDocRoomName == null )
      {
         return null;
      }

      // replaceFirst takes a regex, and the Java literal "\\\\" is the regex for a single
      // backslash. Only the first one changes, so "a\b\c" becomes "a.b\c".
      return qDocRoomName.replaceFirst( "\\\\", "." );
   }

   /*----------------------------------------------------------------------*/

   /**
    * Reads the system name from the system properties, keeping at most its last 8 characters.
    * 
    * @return system name, never <code>null</code>
    */
   public static String getSystemName()
   {
      String systemName = System.getProperty( "com.briberia.executive.systemname", "" );
      // Keeps the last 8 characters, so "ABCDEFGHIJ" becomes "CDEFGHIJ". An unset property gives
      // an empty name.
      if ( systemName.length() > 8 )
      {
         systemName = systemName.substring( systemName.length() - 8 );
      }
      return systemName;
   }
}
