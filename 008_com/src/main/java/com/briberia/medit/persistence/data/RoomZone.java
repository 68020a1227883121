/*
 * Describes a room's editable content: a RoomBean, plus head and fullscreen-zone lists that
 * callers fill with addHead/addZone and clear with removeHeads/removeZones, with layouts, a name,
 * and a save step that may throw PersisterException.
 */
package com.briberia.medit.persistence.data;

import com.briberia.medit.graph.MEditHeadInterface;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.List;
import java.util.Map;

public interface RoomZone extends Data {

	RoomBean getRoomBean();

	void addHead(MEditHeadInterface head);

	void addZone(FullscreenZoneBean zone);

	void removeHeads();

	void removeZones();

	List<DAOEntityInfo> getLayouts();

	List<MEditHeadInterface> getHeads();

	List<FullscreenZoneBean> getZones();

	Map<String,FullscreenZoneBean> getZonesMap();

	String getName();

	void save(boolean reopen) throws PersisterException;

}
