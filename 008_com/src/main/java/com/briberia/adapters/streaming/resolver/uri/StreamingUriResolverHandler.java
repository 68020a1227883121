package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.adapters.generic.AbstractUriResolverHandler;
import com.briberia.adapters.generic.UriResolverListener;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Uri resolver for Streaming Server related uris. This resolver takes the
 * Streaming Server uris like <br>
 * <code>
 * miranda.streaming://local/streamSource;uuid=4087caba-c794-481f-a3f1-2d12a86d2e15
 * <br>
 * </code><br>
 * and converts them into URINode containing well formed uris like <br>
 * <code>miranda.streaming://localhost/streamSource;sourceFriendlyName=127.0.0.1:First%20MPEG2TS RTP</code>
 */
public class StreamingUriResolverHandler extends AbstractUriResolverHandler {

	private static final Logger log = Logger.getLogger(StreamingUriResolverHandler.class);

	// Constants
	/**
	 * The key to the system property holding the value that will be used to
	 * replace local authority.
	 */
	public static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";
	/** Scheme used by default uri generators. */
	public static final String DEFAULT_SCHEME = "miranda.monako.daq";
	/** Scheme used by uri generators for Timers. */
	public static final String TIMER_SCHEME = "miranda.adapters.agent.timer";
	public static final String GATEWAY_SCHEME = "agent.gateway";
	/** Scheme used by uri generators for Audio Monitoring. */
	public static final String AUDIO_MONITORING_SCHEME = "miranda.adapters.agent.audioout";
	/** Scheme used by uri generators for Virtual Alarms. */
	public static final String VIRTUAL_ALARM_SCHEME = "virtualAlarm";
	/** Scheme used by uri generators for Streaming */
	public static final String STREAMING_SCHEME = "miranda.streaming";

	/**
	 * The parameter snippet in the uri. Currently parameters dont have any
	 * restriction on values unless they dont specify a terminator for the
	 * parameters. Hence this includes all possible string characters.
	 */
	private static final String PARAMETER_SNIPPET = "(?:[^/#]*)?";
	/** The parameter key for uuid in the uri. */
	private static final String KEY_UUID = "uuid";

	private static final String KEY_FRIENDLY_NAME = "sourceFriendlyName";

	private static final String KEY_RECEIVER_NAME = "receiver";

	private static final String KEY_TYPE = "type";

	/** Pattern for 'source' parameter in the uri. */
	private static final Pattern STREAM_SOURCE_SEGMENT_PATTERN = Pattern.compile("/streamSource;(" + PARAMETER_SNIPPET + ")" + "(?:/receiver;(" + PARAMETER_SNIPPET + "))?" + ".*");

	/** Pattern for key-value pair for 'uuid' parameter. */
	private static final Pattern UUID_PATTERN = Pattern.compile(KEY_UUID + '=' + "(.*)");

	private static final Pattern FRIENDLY_NAME_PATTERN = Pattern.compile(KEY_FRIENDLY_NAME + '=' + "(.*)");

	private static final Pattern RECEIVER_TYPE_PATTERN = Pattern.compile(KEY_TYPE + '=' + "(.*)");

	/**
	 * Index of the receiver group in STREAM_SOURCE_SEGMENT_PATTERN.
	 */
	private static final int RECEIVER_GROUP_NUMBER = 2;

	private final List<UriResolverListener> listeners = Collections.synchronizedList(new ArrayList<UriResolverListener>(2));

	/**
	 * Map of unresolved uris that contain the key as the streamSource uuid
	 * associated with the unresolved uris. This is used to notify the listeners
	 * that have listeners attached to uris when any of the uris are resolved
	 * successfully.
	 */
	private final Map<String, Set<URI>> unResolvedUrisAssociatedWithUuid = new HashMap<String, Set<URI>>();

	private DAOListenerMediator<NetworkStreamConfigBean> configDaoMediator = null;

	private DAOListenerMediator<StreamSourceBean> sourceDaoMediator = null;

	private NetworkConfigListener configListener = null;

	private SourceBeanListener sourceListener = null;

	private boolean listeningToDAOs = false;

	private final Object daoListenerLock = new Object();

	public StreamingUriResolverHandler() {
		super();
	}

	public StreamingUriResolverHandler(String[] theSupportedSchemes) {
		super(theSupportedSchemes);
	}

	/**
	 * Resolves the given Streaming Server uri into a well formed uri. Adds the
	 * original uri to the unresolved uris if its path was changed while
	 * creating the resolved uri.
	 * 
	 * @param uri
	 *            The Streaming Server uri to be resolved.
	 */
	@Override
	public synchronized URINode getResolvedURI(final URI uri) throws URISyntaxException, IllegalArgumentException {
		// The base class gets the first chance; the streaming-specific rewriting runs only when it
		// returns null.
		URINode node = super.getResolvedURI(uri);
		if (node != null){
			return node;
		}

		String authority = uri.getRawAuthority();

		// A blank authority or any of the supported authorities is replaced by localAuthority; any
		// other authority passes through unchanged.
		if (StringUtils.isBlank(authority)) {
			authority = localAuthority;
		} else if (supportedAuthorities.contains(authority)) {
			authority = localAuthority;
		}

		String scheme = uri.getScheme();

		String rawPath = uri.getRawPath();

		String friendlyPath = replaceUuidWithFriendlyName(rawPath);

		String query = uri.getRawQuery();
		String fragment = uri.getRawFragment();

		// Raw path, query and fragment are joined as they are, so text that is already
		// percent-encoded is not encoded a second time.
		URI resolvedUri = new URI(scheme + "://" + authority + friendlyPath + (query != null ? "?" + query : "")
				+ (fragment != null ? "#" + fragment : ""));

		node = URITreeNode.create(resolvedUri);

		// Only URIs whose path actually changed are tracked, that is, those carrying a uuid that
		// could be mapped to a name. Listeners are later told when that source or its config
		// changes.
		if (!(friendlyPath.equals(rawPath))) {
			addUnResolvedUri(uri);
		}

		return node;
	}

	public synchronized URINode getUnresolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		String authority = uri.getAuthority();
		// Inverse of the authority mapping in getResolvedURI: localAuthority becomes "local"
		// again, and any other authority is kept.
		if(authority!=null && !authority.equals("local") && authority.equals(localAuthority)){
			authority = "local";
		}

		String scheme = uri.getScheme();

		// Make sure the scheme is one of the supported schemes.
		if (supportedSchemes.size() > 0 && !supportedSchemes.contains(scheme)) {
			throw new IllegalArgumentException("Unsupported scheme: " + scheme);
		}

		String path = uri.getRawPath();
		path = replaceFriendlyNameWithUuid(path);

		String query = uri.getRawQuery();
		String fragment = uri.getRawFragment();

		// A null scheme or authority is left out of the rebuilt URI.
		URI unResolvedUri = new URI((scheme!=null ? scheme+"://" : "") + (authority != null ? authority : "") 
				+ path + (query != null ? "?" + query : "") + (fragment != null ? "#" + fragment : ""));

		return URITreeNode.create(unResolvedUri);
	}

	/**
	 * Replaces the source uuid with the corresponding NetworkStreamConfigBean
	 * source friendly name and returns the modified uriPath as a String.
	 * 
	 * @param uriPath
	 *            the String version of the URI
	 * @return the modified uriPath
	 */
	private String replaceUuidWithFriendlyName(String uriPath) {

		String sourceUuid = getSourceUuidFromUri(uriPath);

		if (sourceUuid == null) {
			return uriPath;
		}

		String friendlyName = getFriendlyNameForUuid(sourceUuid);

		if (friendlyName == null) {
			return uriPath;
		}

		try {
			// URLEncoder turns spaces into '+', so "First MPEG2TS RTP" goes into the path as
			// "First+MPEG2TS+RTP". replaceFriendlyNameWithUuid decodes with URLDecoder, which
			// turns '+' back into spaces, so both directions agree. If encoding fails, the name is
			// used unencoded.
			friendlyName = URLEncoder.encode(friendlyName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error("Unable to encode the friendly name.", e);
		}

		String receiverName = getReceiverNameForStreamSourceUuid(sourceUuid);
		String receiverScheme = (StringUtils.isEmpty(receiverName)) ? "" : ("/" + KEY_RECEIVER_NAME + ";" + KEY_TYPE + "=" + receiverName);
		// Every occurrence of "uuid=<id>" in the path is replaced. With a receiver type the result
		// reads "sourceFriendlyName=<name>/receiver;type=<type>", which is the shape
		// getReceiverNameForUri parses back.
		uriPath = uriPath.replace(KEY_UUID + '=' + sourceUuid, (KEY_FRIENDLY_NAME + '=' + friendlyName + receiverScheme));

		return uriPath;
	}

	/**
	 * Replaces the source friendly name with the corresponding
	 * StreamingSourceBean uuid and returns the modified uriPath as a String.
	 * 
	 * @param uriPath
	 *            the String version of the URI
	 * @return the modified uriPath
	 */
	private String replaceFriendlyNameWithUuid(String uriPath) {

		String friendlyName = getStreamSourceBeanFriendlyName(uriPath);

		if (friendlyName == null) {
			return uriPath;
		}
		
		String receiverName = getReceiverNameForUri(uriPath);

		String sourceUuid = null;

		try {
			String decodedFriendlyName = URLDecoder.decode(friendlyName, "UTF-8");
			// The lookup key is the value getFriendlyName builds from the decoded name and the
			// receiver name, not the name in the path alone. Without a receiver segment the
			// receiver name is the empty string.
			String receiverSourceFriendlyName = NetworkStreamConfigBean.getFriendlyName(decodedFriendlyName, receiverName);
			sourceUuid = getStreamSourceBeanUuidForFriendlyName(receiverSourceFriendlyName);
		} catch (UnsupportedEncodingException e) {
			log.error("Unable to decode the friendly name.", e);
		}

		if (sourceUuid == null) {
			return uriPath;
		}
		
		// The still-encoded name is replaced because that is the text present in the path; the
		// decoded form is used only for the lookup.
		uriPath = uriPath.replace((KEY_FRIENDLY_NAME + '=' + friendlyName), (KEY_UUID + '=' + sourceUuid));

		if(!StringUtils.isEmpty(receiverName)){
			String receiverScheme = "/"+KEY_RECEIVER_NAME +";" +KEY_TYPE+"="+receiverName;
			// Strips the receiver segment added while resolving, so the unresolved path goes back
			// to the plain "uuid=<id>" form.
			uriPath = uriPath.replace(receiverScheme, "");
		}
		

		return uriPath;
	}

	/**
	 * Returns the Uuid for the stream source from the original uri. Returns
	 * <code>null</code> if it doesnt contain the uuid.
	 */
	private String getSourceUuidFromUri(String uriPath) {
		String sourceParameter = getSourceParameter(uriPath);

		if (sourceParameter == null) {
			return null;
		}

		Matcher matcher = UUID_PATTERN.matcher(sourceParameter);
		if (matcher.matches()) {
			return matcher.group(1);
		}

		return null;
	}

	/**
	 * Returns the friendly name for the stream source from the original uri.
	 * Returns <code>null</code> if it doesnt contain the friendly name.
	 */
	private String getStreamSourceBeanFriendlyName(String uriPath) {
		String sourceParameter = null;
		Matcher matcher = STREAM_SOURCE_SEGMENT_PATTERN.matcher(uriPath);

		if (matcher.matches()) {
			sourceParameter = matcher.group(1);

			Matcher matcherFriendlyName = FRIENDLY_NAME_PATTERN.matcher(sourceParameter);
			if (matcherFriendlyName.matches()) {
				return matcherFriendlyName.group(1);
			}

			return null;
		}
		return null;
	}

	/**
	 * Gets the receiver name from the uri. If the uri doesn't have a receiver parameter, this will return an empty String. 
	 * @param uriPath the uri
	 * @return the receiver's name
	 */
	private String getReceiverNameForUri(String uriPath) {
		String receiverNameParameter = "";
		Matcher matcher = STREAM_SOURCE_SEGMENT_PATTERN.matcher(uriPath);

		if(matcher.matches()){		
			// This pattern always has two groups, so the groupCount check always holds. Group 2 is
			// null when no receiver segment is present.
			receiverNameParameter = (matcher.groupCount() >= RECEIVER_GROUP_NUMBER && matcher.group(RECEIVER_GROUP_NUMBER) != null)?(matcher.group(RECEIVER_GROUP_NUMBER)):("");
		}

		if(!(StringUtils.isEmpty(receiverNameParameter))){
			Matcher matcherReceiver = RECEIVER_TYPE_PATTERN.matcher(receiverNameParameter);

			if(matcherReceiver.matches()){
				return (matcherReceiver.group(1) != null)?(matcherReceiver.group(1)):("");
			}

		}
		return "";

	}

	/**
	 * Returns the source parameter from the original uri. Returns
	 * <code>null</code> if it doesnt contain the stream source parameter.
	 */
	private String getSourceParameter(String uriPath) {
		Matcher matcher = STREAM_SOURCE_SEGMENT_PATTERN.matcher(uriPath);

		if (matcher.matches()) {
			return matcher.group(1);
		}

		return null;
	}

	/**
	 * Returns the friendly name for the StreamSourceBean with the supplied
	 * uuid. Returns <code>null</code> if any exceptions occur.
	 */
	private String getFriendlyNameForUuid(String sourceUuid) {

		try {
			// Any failure here is logged and gives null, which leaves the path unchanged.
			BeanDAO<StreamSourceBean> sourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
			StreamSourceBean streamSourceBean = sourceDAO.retrieve(sourceUuid);

			return StreamingUriHelper.getStreamSourceFriendlyName(streamSourceBean);

		} catch (Exception e) {
			log.error("Couldn't find the NetworkConfigBean associated with this StreamSourceBean: " + sourceUuid);
			return null;
		}
	}

	/**
	 * Returns the receiver type name of the StreamSourceBean with this uuid,
	 * or <code>null</code> if any exceptions occur.
	 * @param sourceUuid the StreamSourceBean uuid
	 */
	private String getReceiverNameForStreamSourceUuid(String sourceUuid) {
		// Failures give null without logging; a null or empty result means no receiver segment is
		// added to the resolved path.
		try{
			BeanDAO<StreamSourceBean> sourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
			StreamSourceBean streamSourceBean = sourceDAO.retrieve(sourceUuid);

			return StreamingUriHelper.getReceiverTypeName(streamSourceBean);
		}catch(Exception e){
			return null;
		}		
	}

	/**
	 * Returns the uuid of the single stream source bean whose network config
	 * has the supplied friendly name, or <code>null</code> if there isn't
	 * exactly one.
	 */
	private String getStreamSourceBeanUuidForFriendlyName(String friendlyName) {
		BeanDAO<NetworkStreamConfigBean> configDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);

		// quotes are doubled so the name can't break out of the SQL literal
		List<NetworkStreamConfigBean> configBeans = configDAO.getAllBeans(" and friendlyname='" + (friendlyName != null ? friendlyName.replace("'", "''") : friendlyName) + "'");

		int configAmount = configBeans.size();

		// Exactly one config must carry the name. With none or several, the path is left
		// unresolved rather than picking one.
		if ((configAmount == 0) || (configAmount > 1)) {
			// this shouldn't happen as every configuration must have a unique
			// friendly name
			log.warn("There are: '" + configAmount + "' NetworkStreamConfigBean(s) with friendlyname: '" + friendlyName + "'");
			return null;
		}

		NetworkStreamConfigBean configBean = configBeans.get(0);

		List<StreamSourceBean> sourceBeans = getStreamSourceBeans(configBean);

		int sourceAmount = sourceBeans.size();

		// Likewise exactly one source must use the config; otherwise no uuid is returned.
		if ((sourceAmount == 0) || (sourceAmount > 1)) {
			// this shouldn't happen unless there are duplicate streams
			log.warn("There are: '" + sourceAmount + "' StreamSourceBean(s) with NetworkStreamConfigBean uuid: '" + friendlyName + "' in the path.");
			return null;
		}

		return sourceBeans.get(0).getUUID();
	}

	/**
	 * Queries the StreamSourceBean DAO to find all the StreamSourceBeans that
	 * match this NetworkStreamConfigBean.
	 */
	private List<StreamSourceBean> getStreamSourceBeans(NetworkStreamConfigBean configBean) {
		BeanDAO<StreamSourceBean> sourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
		// Matches each StreamSourceBean whose stored XML contains a streamConfigBean attribute
		// holding this config's uuid.
		return sourceDAO.getAllBeans(" and xmlstring like '%streamConfigBean=\"" + configBean.getUUID() + "\"%'");
	}

	/**
	 * Determines all of the unresolved URIs that use the associated StreamSourceBean.
	 */
	private List<URI> getUnResolvedUris(StreamSourceBean sourceBean) {
		List<URI> uris = new ArrayList<URI>();

		if (sourceBean == null) {
			return uris;
		}

		synchronized (unResolvedUrisAssociatedWithUuid) {
			// The set is copied while the map lock is held, so callers iterate the result without
			// it.
			Set<URI> set = unResolvedUrisAssociatedWithUuid.get(sourceBean.getUUID());
			if (set != null) {
				uris.addAll(set);
			}
		}

		return uris;
	}

	/**
	 * Adds the given <tt>UriResolverListener</tt> instance to its list of
	 * listeners and adds a DAO listener for NetworkStreamConfigBeans if it
	 * isn't already listening for changes.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addListener(UriResolverListener listener) {
		synchronized (daoListenerLock) {
			if (listener != null) {
				listeners.add(listener);
			}

			// The DAO listeners are registered once, on the first call, even when the given listener
			// is null.
			if (!listeningToDAOs) {
				configDaoMediator = new DAOListenerMediator<NetworkStreamConfigBean>(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
				configListener = new NetworkConfigListener();
				configDaoMediator.addDAOListener(configListener, false);

				sourceDaoMediator = new DAOListenerMediator<StreamSourceBean>(BeanClassEnum.STREAM_SOURCE_BEAN);
				sourceListener = new SourceBeanListener();
				sourceDaoMediator.addDAOListener(sourceListener, true);

				listeningToDAOs = true;
			}
		}
	}

	/**
	 * Removes the given <tt>UriResolverListener</tt> instance from its list of
	 * listeners and removes the DAO listeners when no listeners are left.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removeListener(UriResolverListener listener) {
		synchronized (daoListenerLock) {
			if (listener != null) {
				listeners.remove(listener);
			}

			// Both DAO listeners are dropped when the last listener leaves; a later addListener
			// registers fresh mediators.
			if (listeningToDAOs && listeners.size() == 0) {
				if (configDaoMediator != null) {
					configDaoMediator.removeDAOListener(configListener);
					configDaoMediator.clean();
				}
				
				if (sourceDaoMediator != null) {
					sourceDaoMediator.removeDAOListener(sourceListener);
					sourceDaoMediator.clean();
				}
				
				listeningToDAOs = false;
			}
		}
	}

	/**
	 * Notify listeners that the unresolved URIs have changed.
	 * Works on a copy of the listeners collection.
	 *
	 * @param uris
	 *            The list containing the changed unresolved URIs.
	 */
	private void notifyListeners(List<URI> uris) {
		List<UriResolverListener> copyListeners;

		synchronized (listeners) {
			// The copy is taken under the synchronized list's own lock because copying iterates
			// it. Notifying from the copy lets a listener add or remove listeners during
			// urisChanged.
			copyListeners = new ArrayList<UriResolverListener>(listeners);
		}
		
		if(log.isDebugEnabled()){
			log.debug("notifyListeners-With URIs: " + Arrays.toString(uris.toArray()));
		}
		
		for (UriResolverListener listener : copyListeners) {
			listener.urisChanged(uris);
		}
	}

	/**
	 * Used to add a URI to the map of unresolved URIs
	 * @param uri
	 */
	private void addUnResolvedUri(URI uri){
		// URIs are remembered only while at least one listener is registered. A URI resolved
		// before the first listener arrives is not tracked, so later changes to its source are not
		// reported for it.
		if(listeners.isEmpty()){
			return;
		}

		String sourceUuid = getSourceUuidFromUri(uri.getRawPath());
				
		if(sourceUuid != null){
			addUriAssociatedWithUuid(sourceUuid, uri);
		}
	}

	/** 
	 * Updates the uuid to unresolved URI map by adding a new association. 
	 * @param uuid
	 * @param uri
	 */
	private void addUriAssociatedWithUuid(String uuid, URI uri) {
		if (uuid == null || uri == null) {
			return;
		}

		synchronized (unResolvedUrisAssociatedWithUuid) {
			Set<URI> set = unResolvedUrisAssociatedWithUuid.get(uuid);
			if (set == null) {
				// A Set, so a URI resolved repeatedly is stored once per uuid.
				set = new HashSet<URI>();
				unResolvedUrisAssociatedWithUuid.put(uuid, set);
			}
			set.add(uri);
		}
	}

	/**
	 * Updates the uuid to unresolved URI map by removing an associated URI set.
	 * The Set associated with the matching uuid is removed from the map. 
	 * A list of the removed URIs is returned.
	 * @param uuid
	 */
	private List<URI> removeUrisAssociatedWithUuid(String uuid) {
		synchronized (unResolvedUrisAssociatedWithUuid) {
			Set<URI> set = unResolvedUrisAssociatedWithUuid.remove(uuid);
			if (set == null) {
				return Collections.emptyList();
			}
			return new ArrayList<URI>(set);
		}
	}

	/**
	 * DAO Listener for {@link NetworkStreamConfigBean}s.
	 */
	private class NetworkConfigListener implements DAOListener<NetworkStreamConfigBean> {


		public void beanAdded(NetworkStreamConfigBean theBean) {
			// Do nothing.
		}
		
		public void beanRemoved(String theBeanUuid) {
			// Do nothing.
		}

		/**
		 * Called when a bean has been updated. If a NetworkStreamConfigBean is
		 * updated, the friendly names may have changed, so the listeners are
		 * notified of the unresolved URIs associated with its stream source.
		 */
		public void beanUpdated(NetworkStreamConfigBean bean) {
			if(log.isDebugEnabled()){
				log.debug("beanUpdated@"+hashCode()+"-NetworkStreamConfigBean '" + bean.getSourceFriendlyName() + "' has been updated.");
			}

			if (listeners.isEmpty()) {
				if(log.isDebugEnabled()){
					log.debug("beanUpdated@"+hashCode()+"-No listeners to notify.");
				}
				return;
			}


			List<StreamSourceBean> sourceBeans = getStreamSourceBeans(bean);
			
			if(sourceBeans.size() > 0){
				// Only the first matching StreamSourceBean's URIs are reported. They stay tracked
				// because their uuid is unchanged.
				List<URI> uris = getUnResolvedUris(sourceBeans.get(0));
				if(!uris.isEmpty()){
					notifyListeners(uris);
				}
			}
		}

		public void daoContentChanged() {
			
		}

	}

	/**
	 * DAO Listener for {@link StreamSourceBean}s.
	 */
	private class SourceBeanListener implements DAOListener<StreamSourceBean> {

		public void beanAdded(StreamSourceBean theBean) {
			//don't need to do anything when one is added,
			// since it would have been added to the unresolved uris
			//when it was resolved
		}
		
		public void beanUpdated(StreamSourceBean bean) {
			// Do nothing.		
		}
		
		/**
		 * When the DAO content changes, the unresolved URIs collection
		 * is dumped and the removal is posted to all of the listeners.
		 */
		public void daoContentChanged() {
			List<URI> urisChanged = new ArrayList<URI>();
			// Any source may have changed, so every tracked URI is reported and the map is
			// emptied. Tracking restarts as URIs are resolved again.
			synchronized (unResolvedUrisAssociatedWithUuid) {
				for (Set<URI> value : unResolvedUrisAssociatedWithUuid.values()) {
					urisChanged.addAll(value);
				}
				unResolvedUrisAssociatedWithUuid.clear();
			}

			notifyListeners(urisChanged);
		}

		/**
		 * When a StreamSourceBean is removed, the unresolved URIs associated
		 * with its uuid are removed from the unresolvedUris Map and this is
		 * posted to all of the listeners.
		 */
		public void beanRemoved(String uuid) {
			// Listeners are notified even when nothing was tracked for this uuid, with an empty
			// list.
			List<URI> urisRemoved = removeUrisAssociatedWithUuid(uuid);
			notifyListeners(urisRemoved);

		}

	}
}
