package com.briberia.adapter.vroom.util;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.net.URI;
import java.util.Collection;

/**
 * Dispatches fullscreen show/hide commands for the users of a room.
 */
public class FullScreenHelper {

   private FullScreenHelper() {
   }


   public static FullScreenHelper getInstance() {
      return instance;
   }

   /**
    * Created eagerly when the class is initialised, so getInstance() never returns null.
    */
   private static FullScreenHelper instance = new FullScreenHelper();
   
   
   
   /**
    * Resolves a user id from a hash by comparing String.hashCode() of each user allowed in the
    * room. Returns null when no user matches. Distinct ids can share a hash, so the first match in
    * the collection's iteration order wins.
    */
   private String getUserID(String roomUUID, int userHash) {
       // Get the user UID from the hash
       String userUid = null;
       SecurityProviderMBean sec = SecurityProviderFactory.getInstance();
       Collection<String> users = sec.getAllowedUsersInRoom(roomUUID);
       for (String u : users) {
           if (u.hashCode() == userHash) {
               userUid = u;
               break;
           }
       }
       return userUid;
   }
   
   
   /**
    * Returns the user's fullscreen zone UUID, read from the user's room preferences. Throws
    * NotFoundException only when no user matches the hash. The preference value is returned as the
    * context gives it.
    */
   public String getZoneUUID(String roomUUID, int userHash) throws NotFoundException {
       
       // Get the user UID from the hash
       String userUid = getUserID(roomUUID, userHash);
       if ( userUid == null ) {
           throw new NotFoundException ("Cannot getZoneUUID. No user match hash "+userHash);
       }
       
       // find the user's fullscreen zone.
       SecurityProviderMBean sec = SecurityProviderFactory.getInstance();
       UserRoomContext context = sec.getUserRoomContext(userUid, roomUUID);
       // Builds the preference key for the user's fullscreen zone.
       String pref = RoomPreferences.preferenceUidfactory(BeanClassEnum.FULLSCREEN_ZONE, 1);
       String aZoneUUID = context.lookupPreference(pref);
       
       return aZoneUUID;
   }

   
   
   /**
    * Dispatch the hideFullscreen command for the given room.
    * @param roomUUID
    * @param aZoneUUID the fullscreen zone, or null to look it up from the user's preferences
    * @param userHash
    * @throws ServiceException
    * @throws NotFoundException if the user id is not found.
    */
   public void dispatchHideFullscreen(String roomUUID, String aZoneUUID, int userHash) throws ServiceException, NotFoundException, VroomException {
       
       // Callers that already know the zone skip the user lookup. Only a null zone triggers the
       // lookup, which can then throw NotFoundException.
       if (aZoneUUID == null) {
           aZoneUUID = getZoneUUID( roomUUID, userHash);
       }
       
       // May throw ServiceException if the layout manager MBean cannot be reached within the
       // connector's wait.
       LayoutManagerMBean mgr = VroomConnector.getInstance().getLayoutManager();
       mgr.hideFullscreen(aZoneUUID, roomUUID);
      
   }


   /** Dispatch the showFullscreen command for the user matching the hash and return the layout manager's result */
   public String dispatchShowFullscreen(String roomUUID, URI aChannelUri, int userHash) throws ServiceException, VroomException, NotFoundException {
       
       // Get the user UID from the hash
       String userUid = getUserID(roomUUID, userHash);
       // The hash must match a user allowed in the room; otherwise nothing is dispatched.
       if ( userUid == null ) {
           throw new NotFoundException ("Cannot load fullscreen. No user match hash "+userHash);
       }

       LayoutManagerMBean mgr = VroomConnector.getInstance().getLayoutManager();
       // The layout manager receives the resolved user id, not the hash.
       return mgr.showFullscreen(userUid, aChannelUri, roomUUID);
   }
   
}
