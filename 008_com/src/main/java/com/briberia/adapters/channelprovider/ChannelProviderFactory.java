package com.briberia.adapters.channelprovider;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the channel providers and stores the channels they make for an element.
 */
public final class ChannelProviderFactory {

	private static final Log log = LogFactory.getLog(ChannelProviderFactory.class);

	private static final ChannelProviderFactory INSTANCE = new ChannelProviderFactory();

	private final List<AbstractChannelProvider> providers =
			Collections.singletonList((AbstractChannelProvider) new ProgramChannelProvider());

	private ChannelProviderFactory() {
	}

	public static ChannelProviderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the provider that owns the element URI, or null
	 */
	public AbstractChannelProvider getProvider(String elementUri) {
		for (AbstractChannelProvider provider : providers) {
			if (provider.isOwner(elementUri)) {
				return provider;
			}
		}
		return null;
	}

	/**
	 * Makes the channels of an element with the provider that owns it and stores those not stored yet
	 * (same path and name).
	 *
	 * @return the channels stored
	 */
	public List<ChannelBean> createChannels(String elementUri, ProgressMonitorInterface pMonitor) throws Exception {
		List<ChannelBean> created = new ArrayList<ChannelBean>();
		AbstractChannelProvider provider = getProvider(elementUri);
		if (provider == null) {
			log.warn("No channel provider for " + elementUri);
			return created;
		}
		BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		for (ChannelBean channel : provider.createChannels(elementUri, pMonitor)) {
			try {
				dao.getUUID(channel.getPath(), channel.getFriendlyName());
				continue;
			} catch (NotFoundException e) {
				// not stored yet
			}
			channel.setUUID(dao.generateUUID());
			created.add(dao.create(channel));
		}
		return created;
	}
}
