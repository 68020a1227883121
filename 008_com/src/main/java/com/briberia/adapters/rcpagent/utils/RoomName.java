package com.briberia.adapters.rcpagent.utils;

/**
 * 
 * When utilizing a system unique name, the complete room name becomes
 * "systemname.qdocument" where "." is the system name separator.
 * Compatibility mode is "qdocument".
 * 
 */
public class RoomName
{

   // ///////////////////////////////////////////////////////////////////////////
   //
   // S T A T I C
   //
   // ///////////////////////////////////////////////////////////////////////////
   /**
    * Common system separator for unique names.
    */
   public static final char SYSTEM_NAME_SEPARATOR = '.';

   // ///////////////////////////////////////////////////////////////////////////
   //
   // M E M B E R
   //
   // ///////////////////////////////////////////////////////////////////////////
   /**
    * The room uuid.
    */
   private String fUuid;

   /*----------------------------------------------------------------------*/
   /**
    * Returns the fUuid.
    * 
    * @return String
    */
   public String getUuid()
   {
      return fUuid;
   }

   /*----------------------------------------------------------------------*/
   /**
    * Sets the uuid.
    * 
    * @param uuid The uuid to set
    */
   public void setUuid( final String uuid )
   {
      fUuid = uuid;
   }

   /*----------------------------------------------------------------------*/
   /**
    * Removes the systems name from a room name.
    * 
    * @param qDocRoomName room name, possibly containing a system name.
    * @return name without system name
    */
   public static String removeSystemPart( final String qDocRoomName )
   {
      // A null name is returned as null, not as an empty string.
      if ( qDocRoomName == null )
      {
         return null;
      }

      // Splits at the last separator, so a system name may itself contain dots. For example,
      // "a.b.room" gives "room".
      int i = qDocRoomName.lastIndexOf( SYSTEM_NAME_SEPARATOR );
      // With no separator, the whole string is the room name (compatibility mode).
      if ( i == -1 )
      {
         return qDocRoomName;
      }
      i++;
      // A trailing separator, as in "sys.", leaves an empty room name.
      if ( i >= qDocRoomName.length() )
      {
         return "";
      }
      return qDocRoomName.substring( i );
   }

   /*----------------------------------------------------------------------*/
   /**
    * Adds the systems name to the room name.
    * 
    * @param systemName system name to add.
    * @param qDocRoomName room name.
    * @return name with system name added
    */
   public static String addSystemPart( final String systemName, final String qDocRoomName )
   {
      // No null check is made. By Java string concatenation, a null systemName becomes
      // "null.room".
      return systemName + SYSTEM_NAME_SEPARATOR + qDocRoomName;
   }

   /*----------------------------------------------------------------------*/
   /**
    * Extracts system name from a given room name.
    * 
    * @param qDocRoomName room name, possibly containing a system name.
    * @return system name, <code>null</code> if no system part
    */
   public static String extractSystemPart( final String qDocRoomName )
   {
      if ( qDocRoomName == null )
      {
         return null;
      }

      int i = qDocRoomName.lastIndexOf( SYSTEM_NAME_SEPARATOR );
      if ( i == -1 )
      {
         return null;
      }
      // A leading separator gives an empty system name. null is returned only when there is no
      // separator at all.
      if ( i == 0 )
      {
         return "";
      }
      // For example, "a.b.room" gives "a.b", the counterpart of removeSystemPart.
      return qDocRoomName.substring( 0, i );
   }
}
