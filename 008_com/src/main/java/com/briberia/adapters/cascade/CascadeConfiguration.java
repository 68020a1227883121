package com.briberia.adapters.cascade;

import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The cascade set-up of this frame's heads, read from the store: the rooms' heads (with their
 * cascade layers on other frames) and the federation's frame addresses.
 */
public class CascadeConfiguration {

	private static final Log log = LogFactory.getLog(CascadeConfiguration.class);

	private static final CascadeConfiguration INSTANCE = new CascadeConfiguration();

	private CascadeConfiguration() {
	}

	public static CascadeConfiguration getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the head of a room whose display is the head headId of this frame, or null
	 */
	public HeadBean getHeadBean(int headId) {
		try {
			for (RoomBean room : DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM).getAllBeans()) {
				for (HeadBean head : room.getHeads()) {
					if (HeadBean.isLocalFrame(head.getFrameName()) && head.getHeadID().intValue() == headId) {
						return head;
					}
				}
			}
		} catch (Exception e) {
			log.error("Cannot read the rooms", e);
		}
		return null;
	}

	/**
	 * @return the address of the federation's frame of that name, or null
	 */
	public String getFrameIp(String frameName) {
		try {
			FederationBean federation = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN)
					.retrieve(FederationBean.SINGLETON_UUID);
			FrameBean frame = federation.getFrame(frameName);
			return frame == null ? null : frame.getIpAddress();
		} catch (Exception e) {
			log.error("Cannot read the federation", e);
			return null;
		}
	}
}
