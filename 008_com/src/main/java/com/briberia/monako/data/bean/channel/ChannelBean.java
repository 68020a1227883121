package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * The Channel Bean
 */
public final class ChannelBean extends AbstractBean {

	private static final long serialVersionUID = 4511586774788867287L;


	/**
	 * The XML format
	 */
	protected static final XMLFormat<ChannelBean> CHANNEL_XML_FORMAT = new XMLFormat<ChannelBean>(ChannelBean.class) {

		public void read(InputElement xml, ChannelBean channel) throws XMLStreamException {
			XML_FORMAT.read(xml, channel);
			channel.setNameUri(xml.getAttribute("nameUri", (String)null));
			channel.setPathUri(xml.getAttribute("pathUri", (String)null));
			// An absent attribute means false, matching write, which only emits it when true.
			channel.setTemplate(xml.getAttribute("template", false));
			
			@SuppressWarnings("unchecked")
			List<ChannelItemBean> channelItemsList = (List<ChannelItemBean>)xml.get("channelItems", ArrayList.class);
			for (ChannelItemBean channelItem : channelItemsList) {
				channel.channelItems.put (channelItem.getLevelId(), channelItem);
			}
		}
		
		public void write(ChannelBean channel, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(channel, xml);
            if (channel.nameUri != null) xml.setAttribute("nameUri", channel.nameUri);
            if (channel.pathUri != null) xml.setAttribute("pathUri", channel.pathUri);
            if (channel.template) xml.setAttribute("template", true);
			if (channel.channelItems != null) {
				@SuppressWarnings("unchecked")
				List<ChannelItemBean> channelItemsList = new ArrayList (channel.channelItems.values());
				xml.add(channelItemsList, "channelItems", List.class);
			}
		}		
	};
	/**
	 * Keyed by levelId, so there is at most one item per level.
	 */
	private Map<String, ChannelItemBean> channelItems = new HashMap<String, ChannelItemBean>();
	/**
	 * Transient fields are not serialized and are not part of equals.
	 */
	private transient String frameReference;
	/**
	 * Cache for getPathAndName, cleared by the name and path setters. Volatile so a reset is seen
	 * by other threads.
	 */
	private transient volatile String pathAndName;
	private String nameUri;
	private String pathUri;
	private boolean template;

	/**
	 * Constructor
	 */
	public ChannelBean() {
	}

    @Override
    public Object clone() {
        // Items are cloned one by one, so editing the clone's items leaves this channel unchanged.
        // frameReference is not copied.
        ChannelBean clone = new ChannelBean(getFriendlyName(), getDescription());
        clone.setPath(getPath());
        clone.setUUID(getUUID());
        clone.setNameUri(getNameUri());
        clone.setPathUri(getPathUri());
        clone.setTemplate(isTemplate());
        for (ChannelItemBean channelItem : channelItems.values()) {
            clone.addChannelItem((ChannelItemBean)channelItem.clone());
        }
        return clone;
    }
	/**
	 * Constructor
	 *
	 * @param aFriendlyName
	 * @param theDescription
	 */
	public ChannelBean(String aFriendlyName, String theDescription) {
		this.setFriendlyName(aFriendlyName);
		this.setDescription(theDescription);
	}

	/**
	 * Add a channel item to this channel.  The Channel must not already contain a channel for that levelId already. 
	 * @param theReference the the channel item to add
	 */
	public void addChannelItem (final ChannelItemBean theReference) {
		// Adding a second item for a level throws. Use setValue to overwrite an existing item.
		if (this.channelItems.containsKey(theReference.getLevelId())) {
			throw new IllegalArgumentException ("The levelId of the specified ChannelItemBean (" + theReference.getLevelId() + ")"
					+ " already exists in this Channel."
			);
		}
		this.channelItems.put(theReference.getLevelId(), theReference);
	}

	/**
	 * Remove a channel item fro this channel.  If none is found, then nothing happens.
	 * @param levelId the id of the channel item to remove
	 */
	public void removeChannelItem(String levelId) {
		if (levelId == null) {
			return;
		}
		this.channelItems.remove(levelId);
	}

	/**
	 * Retrieve all the ChannelItems used by this Channel
	 * @return the channel items of the current channel
	 */
	public List<ChannelItemBean> getChannelItems() {
		// Returns a copy in unspecified order. Changing the list does not change the channel.
		return new ArrayList <ChannelItemBean> (this.channelItems.values());
	}

	/**
	 * Retrieve the value of the ChannelItem with the specified levelId
	 * @param levelId 
	 * @return if found, the channel item value or null if not found
	 */
	public String getValue(String levelId) {
		ChannelItemBean channelItem = getChannelItem(levelId);
		if (channelItem == null) {
			return null;
		}
		return channelItem.getValue();
	}
	
	/**
	 * Retrieve the ChannelItem with the specified levelId
	 * @param levelId the level id to retrieve
	 * @return if found, the corresponding channel item or null
	 */
	public ChannelItemBean getChannelItem(String levelId) {
		if(levelId == null) {
			return null;
		}
		return this.channelItems.get(levelId);
	}

	/**
	 * Update or create the ChannelItem with the specified levelId with the specified value
	 * @param levelId the level id of the ChannelItem to retrieve or create if it does not exist
	 * @param value the value to set
	 */
	public void setValue(String levelId, String value) {
		ChannelItemBean channelItem = getChannelItem(levelId);
		if(channelItem == null) {
			channelItem = new ChannelItemBean(levelId, value);
			addChannelItem(channelItem);
		} else {
			channelItem.setValue(value);
		}
	}

	/**
	 * @return a String describing this channel
	 */
	@Override
	public String toString() {
		return "[" + getClass().getName() + "'"
		       + " description='" + this.getDescription()
		       + "' channelItems='" + this.channelItems + "']";
	}

	/**
	 * Analyse if this channel is equal to another channel, identified by the Object o
	 * @param o the object to compare this object against
	 * @return true if the other object is equal to this object
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChannelBean)) {
			return false;
		}
		
		final ChannelBean other = (ChannelBean) o; 
		
		// The item maps are compared with ChannelItemBean.equals, and frameReference is left out.
		if (!StringUtils.equals(other.getFriendlyName(), getFriendlyName())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getPath(), getPath())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getNameUri(), getNameUri())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getPathUri(), getPathUri())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getDescription(), getDescription())) {
			return false;
		}
		
		if (!this.channelItems.equals(other.channelItems)) {
			return false;
		}
		
		if (this.template != other.template) {
			return false;
		}
		
		return true;
	}

	public String getFrameReference() {
		return this.frameReference;
	}


	public void setFrameReference(String frameReference) {
		this.frameReference = frameReference;
	}


	public String getNameUri() {
		return this.nameUri;
	}


	public void setNameUri(String nameUri) {
		this.nameUri = nameUri;
	}


	public String getPathUri() {
		return this.pathUri;
	}


	public void setPathUri(String pathUri) {
		this.pathUri = pathUri;
	}

	public boolean isTemplate() {
		return this.template;
	}

	public void setTemplate(boolean isTemplate) {
		this.template = isTemplate;
	}

	public String getPathAndName() {
		// cached value, reset whenever the name or the path changes
		if (this.pathAndName == null) {
			// A null path or name counts as "". Path "/a/b" and name "ch1" give "/a/b/ch1", while
			// path "/" or "" gives "/ch1".
			String path = StringUtils.defaultString(getPath());
			String name = StringUtils.defaultString(getFriendlyName());
			StringBuilder buffer = new StringBuilder (path);
			if (!path.endsWith("/")) {
				buffer.append ("/");
			}
			buffer.append (name);
			this.pathAndName = buffer.toString();
		}
		return this.pathAndName;
	}

	@Override
	public void setFriendlyName(String name) {
		super.setFriendlyName(name);
		// The cached path-and-name depends on the name, so it must be recomputed.
		this.pathAndName = null;
	}

	@Override
	public void setPath(String[] aPath) {
		super.setPath(aPath);
		// The cached path-and-name depends on the path, so it must be recomputed.
		this.pathAndName = null;
	}
}
