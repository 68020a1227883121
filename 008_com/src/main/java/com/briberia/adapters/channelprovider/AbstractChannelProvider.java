package com.briberia.adapters.channelprovider;

import com.briberia.adapters.channelcreationagent.ChannelCreationAgentOwner;
import com.briberia.adapters.channelmanager.ChannelManagerFactory;
import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the channel providers: a provider owns some element URIs, gives the video URIs of an element,
 * and builds one channel per video URI from its template (the configured one, else its default one).
 * The items of the template are written for the template's video URI; each channel gets them rewritten
 * for its own video URI.
 */
public abstract class AbstractChannelProvider implements ChannelCreationAgentOwner {

	/** The level of the channel item that holds the video URI. */
	protected static final String VIDEO_LEVEL = "video_1";

	public abstract boolean isOwner(String elementUri);

	public abstract ChannelBean getDefaultTemplate(String elementUri);

	public abstract List<String> getVideoUriList(String elementUri);

	public abstract Color getProviderColor(ChannelBean channel);

	public abstract String generateChannelName(String videoUri);

	public abstract String generateChannelPath(String videoUri);

	/**
	 * @return the channels (not yet stored) of the given element, one per video URI
	 */
	public List<ChannelBean> createChannels(String elementUri, ProgressMonitorInterface pMonitor) throws Exception {
		List<ChannelBean> channels = new ArrayList<ChannelBean>();
		List<String> videoUris = getVideoUriList(elementUri);
		if (videoUris == null) {
			return channels;
		}
		ChannelBean template = ChannelManagerFactory.getInstance().getChannelTemplate(this);
		if (template == null) {
			template = getDefaultTemplate(elementUri);
		}
		String templateVideoUri = template.getValue(VIDEO_LEVEL);
		if (pMonitor != null) {
			pMonitor.setMaximum(videoUris.size());
		}
		for (String videoUri : videoUris) {
			if (pMonitor != null && pMonitor.isCanceled()) {
				break;
			}
			if (videoUri == null) {
				continue;
			}
			ChannelBean channel = new ChannelBean(generateChannelName(videoUri), null);
			channel.setPath(generateChannelPath(videoUri));
			for (ChannelItemBean item : template.getChannelItems()) {
				String value = templateVideoUri == null ? item.getValue()
						: generateChannelItem(templateVideoUri, videoUri, item.getValue());
				channel.addChannelItem(new ChannelItemBean(item.getLevelId(), value));
			}
			if (template.getNameUri() != null && templateVideoUri != null) {
				channel.setNameUri(generateChannelItem(templateVideoUri, videoUri, template.getNameUri()));
			}
			if (template.getPathUri() != null && templateVideoUri != null) {
				channel.setPathUri(generateChannelItem(templateVideoUri, videoUri, template.getPathUri()));
			}
			channels.add(channel);
			if (pMonitor != null) {
				pMonitor.increaseProgress(1);
			}
		}
		return channels;
	}

	/**
	 * Rewrites a template item for an element: the path segments that the item shares with the template
	 * element URI are replaced by as many leading segments of the element URI; the rest of the item (and
	 * its fragment) is kept.
	 *
	 * @param templateElementUri the URI of the element in the template
	 * @param elementUri the URI of the element the channel is made for
	 * @param templateItemUri the URI of the template item
	 */
	protected String generateChannelItem(String templateElementUri, String elementUri, String templateItemUri) {
		if (templateItemUri == null || templateElementUri == null || elementUri == null) {
			return templateItemUri;
		}
		String fragment = "";
		String item = templateItemUri;
		int hash = item.indexOf('#');
		if (hash >= 0) {
			fragment = item.substring(hash);
			item = item.substring(0, hash);
		}
		String[] templateSegments = stripFragment(templateElementUri).split("/", -1);
		String[] itemSegments = item.split("/", -1);
		String[] elementSegments = stripFragment(elementUri).split("/", -1);
		int shared = 0;
		while (shared < templateSegments.length && shared < itemSegments.length && shared < elementSegments.length
				&& templateSegments[shared].equals(itemSegments[shared])) {
			shared++;
		}
		if (shared == 0) {
			return templateItemUri;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < itemSegments.length; i++) {
			if (i > 0) {
				result.append('/');
			}
			result.append(i < shared ? elementSegments[i] : itemSegments[i]);
		}
		return result.append(fragment).toString();
	}

	private static String stripFragment(String uri) {
		int hash = uri.indexOf('#');
		return hash >= 0 ? uri.substring(0, hash) : uri;
	}
}
