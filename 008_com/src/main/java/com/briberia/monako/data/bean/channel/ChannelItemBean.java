package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.ChannelItem;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * A channel item represents a reference of a parametre rattaché à un channel
 */
public final class ChannelItemBean implements ChannelItem {

	/**
	 * The XML format
	 */
	protected static final XMLFormat<ChannelItemBean> CHANNELITEM_XML_FORMAT = new XMLFormat<ChannelItemBean>(ChannelItemBean.class) {

	    @Override
	    public void read(InputElement xml, ChannelItemBean bean) throws XMLStreamException {
	        // A missing value attribute reads as "", the same as the field default. A missing
	        // levelId stays null.
	        bean.setValue(xml.getAttribute("value", ""));
	        bean.setLevelId(xml.getAttribute("levelId", (String)null));
	    }
	    
	    @Override
	    public void write(ChannelItemBean bean, OutputElement xml) throws XMLStreamException {
	        // Only these two attributes are written. There is no base format part to read back.
	        xml.setAttribute("value", bean.getValue());
	        xml.setAttribute("levelId", bean.getLevelId());
	    }
	};
	/**
	 * A new item starts with an empty value rather than null. The two-argument constructor can
	 * still set null.
	 */
	private String value = "";
	private String levelId;
	
	/**
	 * Constructor
	 */
	public ChannelItemBean() {
	}
	
	/**
	 * Constructor
	 *
	 * @param levelId
	 * @param value
	 */
	public ChannelItemBean(String levelId, String value) {
		this.setLevelId(levelId);
		this.setValue(value);
	}

	public String getLevelId() {
		return this.levelId;
	}
	
	public void setLevelId(String level) {
		this.levelId = level;
	}
	
	
	public String getValue() {
		return this.value;
	}


	public void setValue(String value) {
		this.value = value;
	}

	
	/**
	 * @return a String describing this channel item
	 */
	@Override
	public String toString() {
		return "["+getClass().getName()
		       + " value=" + this.value
		       + " levelId=" + this.levelId
			   + "]"; 
	}

	/**
	 * Analyse if this channel item is equal to another channel item, identified by the Object o
	 * @param o the object to compare this object against
	 * @return true if the other object is equal to this object
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChannelItemBean)) {
			return false;
		}

		ChannelItemBean other = (ChannelItemBean) o; 

		// Both fields are compared null-tolerantly, so two items with null levelIds can be equal.
		if (!StringUtils.equals(other.getLevelId(), this.getLevelId())) {
			return false;
		}

		if (!StringUtils.equals(other.getValue(), this.getValue())) {
			return false;
		}

		return true;
	}

	/**
	 * @return a hash code consistent with equals, built from levelId and value
	 */
	@Override
	public int hashCode() {
		int result = (this.levelId == null) ? 0 : this.levelId.hashCode();
		result = 31 * result + ((this.value == null) ? 0 : this.value.hashCode());
		return result;
	}

    @Override
    public Object clone() {
        // Copying the two references is enough because strings are immutable.
        return new ChannelItemBean(levelId, value);
    }
}
