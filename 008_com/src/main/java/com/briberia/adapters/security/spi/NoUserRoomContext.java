/*
 * Context for rooms that need no login. Every action is permitted, preferences are neither stored
 * nor returned, the user id is null, and setDbChanged does nothing. Only isValid does real work,
 * checking through the room DAO that the room still exists.
 */
package com.briberia.adapters.security.spi;

import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.observer.AbstractSubject;
import com.briberia.commons.observer.Subject;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.room.RoomBean;

/**
 * isPermitted returns true so it's used when no login credential is required
 *
 *
 */
public class NoUserRoomContext extends AbstractSubject implements UserRoomContext, Subject {

	private String roomUUID;
	private BeanDAO<RoomBean> roomDao;
	
	public NoUserRoomContext(String roomUUID) {
		
		this.roomUUID = roomUUID;
		// The room DAO is fetched once here and is used only by isValid.
		roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
				
	}
	
	@Override
	public boolean isPermitted(ActionEnum action, String credential) {
		// Granted regardless of the action or credential, including a null credential.
		return true;
	}

	@Override
	public String lookupPreference(String uid) {
		return null;
	}

	@Override
	public void savePreference(String uid, String value, boolean editable) {

	}

	@Override
	public void savePreference(String uid, String value, boolean editable,
			String type) {

	}

	@Override
	public void removePreference(String uid) {
	}

	@Override
	public String getUserUid() {
		return null;
	}

	@Override
	public String getRoomUuid() {
		return roomUUID;
	}

	@Override
	public void setDbChanged() {
	}
	
	
	public boolean isValid() {
		try {
			roomDao.retrieve(roomUUID);
			return true;
		} catch (DAOException e) {
			// DAO errors count as invalid, just like a missing room.
			return false;
		} catch (NotFoundException e) {
			return false;
		}
		
	}
}
