package com.briberia.adapters.channelmanager;

import com.briberia.adapters.channelprovider.AbstractChannelProvider;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the channel managers: the channel templates configured for the channel providers, and the
 * rule for channel names.
 */
public abstract class AbstractChannelManager {

	private static final Log log = LogFactory.getLog(AbstractChannelManager.class);

	/** Characters a channel name may not hold: the path separator and control characters. */
	private static final String FORBIDDEN = "[/\\\\\\p{Cntrl}]";

	/**
	 * @return the name with its forbidden characters replaced by '_' and its outer blanks removed
	 */
	public static String filterChannelName(String name) {
		if (name == null) {
			return null;
		}
		return name.replaceAll(FORBIDDEN, "_").trim();
	}

	/**
	 * @return the template channel configured for this provider (a template channel bean whose UUID is
	 *         the provider's class name), or null when none is configured
	 */
	public ChannelBean getChannelTemplate(AbstractChannelProvider provider) {
		try {
			BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
			String uuid = provider.getClass().getName();
			if (!dao.exists(uuid)) {
				return null;
			}
			ChannelBean template = dao.retrieve(uuid);
			return template.isTemplate() ? template : null;
		} catch (Exception e) {
			log.error("Unable to read the channel template of " + provider.getClass().getName(), e);
			return null;
		}
	}
}
