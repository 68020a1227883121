/*
 * Resolves a channel UUID to the URI stored on one of its video levels. A single shared instance
 * registers DAO listeners when it is built: the channel listener mirrors channel beans into
 * uuidToChannel, and the level listener tracks which level IDs have the data type video.
 * getVideoUri reads both caches, so it only finds results once the listeners have been fed. If the
 * DAO lookup or listener registration throws, the error is logged and the caches stay empty, so
 * every lookup returns null.
 */
package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelResolver {
	private static final Log log = LogFactory.getLog(ChannelResolver.class);

	/**
	 * Channel beans keyed by UUID, kept current by ChannelDAOListener and read by getVideoUri.
	 */
	private final Map uuidToChannel = Collections.synchronizedMap(new Hashtable());

	private BeanDAO<ChannelBean> channelDAO;

	private final DAOListenerMediator<ChannelBean> channelDAOListenerMediator = new DAOListenerMediator<ChannelBean>(
			BeanClassEnum.CHANNEL);
	private final DAOListener<ChannelBean> channelDaoListener = new ChannelDAOListener();
	private final LevelDAOListener levelDaoListener = new LevelDAOListener();
	private final DAOListenerMediator<LevelBean> levelDAOListenerMediator = new DAOListenerMediator<LevelBean>(
			BeanClassEnum.LEVEL);
	/**
	 * Level IDs of video levels; videoLevelIdsByUUID maps each level bean UUID to its ID, because
	 * a removal only supplies the UUID and the ID to drop must be found from it.
	 */
	private final Set videoLevels = Collections.synchronizedSet(new HashSet(1));
	private final Map videoLevelIdsByUUID = Collections.synchronizedMap(new HashMap());
	/**
	 * Created eagerly when the class is initialised, so init runs on first use of the class.
	 */
	private static final ChannelResolver channelResolver = new ChannelResolver();

	public static ChannelResolver getInstance() {
		return channelResolver;
	}

	private ChannelResolver() {
		init();
	}

	private void init() {
		try {
			channelDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
			channelDAOListenerMediator.addDAOListener(channelDaoListener, true);
			levelDAOListenerMediator.addDAOListener(levelDaoListener, true);
		}
		catch (Exception e) {
			log.error("Unable to get the channel bean DAO.", e);
		}
	}

	public String getVideoUri(String channelUUID) {
		final ChannelBean channel = (ChannelBean) uuidToChannel.get(channelUUID);
		if (channel == null) {
			log.error("No channel defined for UUID:" + channelUUID);
			return null;
		}

		// Items are sorted by level ID in place, so the first video level in ascending ID order
		// wins. Example: items L1 audio, L2 video with a blank value and L3 video with value uri-b
		// give uri-b, because L1 is not a video level and L2 is empty after trim.
		List<ChannelItemBean> levels = channel.getChannelItems();
		if (levels.size() > 0) {
			Collections.sort(levels, new Comparator<ChannelItemBean>() {
				public int compare(ChannelItemBean o1, ChannelItemBean o2) {
					return o1.getLevelId().compareTo(o2.getLevelId());
				}
			});
		}

		for (ChannelItemBean level : levels) {
			if (videoLevels.contains(level.getLevelId())) {
				String uri = level.getValue();
				if (uri != null && uri.trim().length() != 0) {
					return uri;
				}
			}
		}

		return null;
	}

	private final class ChannelDAOListener implements DAOListener<ChannelBean> {
		public void beanAdded(ChannelBean channel) {
			uuidToChannel.put(channel.getUUID(), channel);
		}

		public void beanUpdated(ChannelBean channel) {
			uuidToChannel.put(channel.getUUID(), channel);
		}

		public void beanRemoved(String channelUUID) {
			uuidToChannel.remove(channelUUID);
		}

		public void daoContentChanged() {
			uuidToChannel.clear();
		}
	}

	private class LevelDAOListener implements DAOListener<LevelBean> {
		public void beanAdded(LevelBean level) {
			// Video levels are recorded here. Updates and removals drop the previous entry,
			// and a content change clears everything.
			if (level.getDataType().equals("video")) {
				String levelId = level.retrieveLevelId();
				videoLevels.add(levelId);
				videoLevelIdsByUUID.put(level.getUUID(), levelId);
			}
		}

		public void beanUpdated(LevelBean level) {
			// Removing first means a level whose type is no longer video, or whose level ID
			// changed, loses its old entry before beanAdded records the new state.
			beanRemoved(level.getUUID());
			beanAdded(level);
		}

		public void beanRemoved(String levelUUID) {
			if (videoLevelIdsByUUID.containsKey(levelUUID)) {
				videoLevels.remove(videoLevelIdsByUUID.remove(levelUUID));
			}
		}

		public void daoContentChanged() {
			videoLevels.clear();
			videoLevelIdsByUUID.clear();
		}
	}

}
