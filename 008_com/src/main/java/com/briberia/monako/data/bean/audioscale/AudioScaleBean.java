/*
 * Holds the settings for rendering an audio scale: ballistic, unit and type values, zone colors
 * and zone limits kept in maps keyed by name, ordered lists of dynamic table points, ticks and
 * labels, and two flags. The getters for zone colors and limits return new lists copied from the
 * maps, while the other list getters return the bean's own lists. toString writes out every field,
 * and equals and hashCode both compare that text. clone copies the maps and lists but shares their
 * elements.
 */
package com.briberia.monako.data.bean.audioscale;

import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;

/**
 * Data holding class for AudioScale rendering.
 */
@SuppressWarnings("unchecked")
public final class AudioScaleBean extends AbstractBean {
	
    private static final long serialVersionUID = 1947305719534160559L;
	
	private AudioBallistic ballistic;
	private AudioUnit unit;
	private AudioType type;
	
	/**
	 * Keyed by ZoneColor.getName(), which setName lowercases, so "TOP" and "top" end up under the
	 * same key.
	 */
	private HashMap<String, ZoneColor> zoneColors = new HashMap<String, ZoneColor>();
	private HashMap<String, ZoneLimit> zoneLimits = new HashMap<String, ZoneLimit>();
	private ArrayList<DynamicTablePoint> dynamicPoints = new ArrayList<DynamicTablePoint>();
	private ArrayList<Tick> ticks = new ArrayList<Tick>();
	private ArrayList<Label> labels = new ArrayList<Label>();
	
	private boolean zoneLimitsEditable = true;
	private boolean relativeScale = false;
	
	
	public AudioBallistic getBallistic() {
		return ballistic;
	}


	public AudioUnit getUnit() {
		return unit;
	}


	public AudioType getType() {
		return type;
	}


	public void setBallistic(AudioBallistic aBallistic) {
		ballistic = aBallistic;
	}


	public void setUnit(AudioUnit aUnit) {
		unit = aUnit;
	}


	public void setType(AudioType anAudioType) {
		type = anAudioType;
	}	
    
    /**
     * A zone with a name already present replaces the earlier one, so each name has at most one
     * entry.
     */
    public void addZoneColor(ZoneColor zone) {
        zoneColors.put(zone.getName(), zone);
    }

    /**
     * The list is a new copy, so changes to it do not reach the bean; its order follows HashMap
     * iteration, not insertion order.
     */
    public List<ZoneColor> getZoneColors() {
        List<ZoneColor> list = new ArrayList<ZoneColor>(zoneColors.values());
        return list;
    }
    
    public void addZoneLimit(ZoneLimit zone) {
        zoneLimits.put(zone.getName(), zone);
    }


    public List<ZoneLimit> getZoneLimits() {
        return new ArrayList<ZoneLimit>(zoneLimits.values());
    }

    public void addDynamicTablePoint(DynamicTablePoint point) {
    	dynamicPoints.add(point);
    }


    /**
     * Returns the bean's own list, so callers that add to it change the bean directly; points stay
     * in the order they were added and are not sorted here.
     */
    public List<DynamicTablePoint> getDynamicTablePoints() {
        return dynamicPoints;
    }

    public void addTick(Tick tick) {
    	ticks.add(tick);
    }


    public List<Tick> getTicks() {
        return ticks;
    }

    public void addLabel(Label label) {
    	labels.add(label);
    }

    public List<Label> getLabels() {
        return labels;
    }

    public boolean isZoneLimitsEditable() {
    	return zoneLimitsEditable;
    }
    
    public void setZoneLimitsEditable(boolean zoneLimitsEditable) {
    	this.zoneLimitsEditable = zoneLimitsEditable;
    }
    
    public boolean isRelativeScale() {
        return relativeScale;
    }
    
    public void setRelativeScale(boolean relativeScale) {
        this.relativeScale = relativeScale;
    }
   
    /* (non-Javadoc)
     * @see com.briberia.monako.data.bean.AbstractBean#toString()
     */
    @Override
	public String toString() {
    	// The text starts with the parent's toString and then lists each field; equals and
    	// hashCode compare this text, so a field left out here is ignored by equality.
    	StringBuffer buff = new StringBuffer(super.toString());
        buff.append(" [");
        buff.append(getClass().getName());
        buff.append(": ballistic='");
        buff.append(getBallistic());
        buff.append("' scaleUnit='");
        buff.append(getUnit());
        buff.append("' type='");
        buff.append(getType());
        buff.append("' Zones='");
        buff.append(getZoneColors());
        buff.append("' Limits='");
        buff.append(getZoneLimits());
        buff.append("' DynamicTablePoints='");
        buff.append(getDynamicTablePoints());
        buff.append("' Ticks='");
        buff.append(getTicks());
        buff.append("' Labels='");
        buff.append(getLabels());
        buff.append("' ZoneLimitsEditable='");
        buff.append(isZoneLimitsEditable());      
        buff.append("' RelativeScale='");
        buff.append(isRelativeScale());
        buff.append("']");
        return buff.toString();
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// This matches equals because both use the same text, but the hash changes whenever a
		// listed field changes, so a bean mutated while it is a HashMap key or a HashSet member
		// can no longer be found.
		return toString().hashCode();
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AudioScaleBean) {
			// Equal only when the full text matches, including the parent's part and the zones in
			// map iteration order.
			return (obj.toString().equals(toString()));
		} else {
			return false;
		}
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
    	AudioScaleBean clone = new AudioScaleBean();
    	
    	// SerializationUtils.clone makes a deep copy by serializing and then deserializing, which
    	// requires these types to be Serializable.
    	clone.ballistic = (AudioBallistic) SerializationUtils.clone(this.ballistic);
    	clone.unit = (AudioUnit) SerializationUtils.clone(this.unit);
    	clone.type = (AudioType) SerializationUtils.clone(this.type);
    	
    	// HashMap.clone and ArrayList.clone copy only the containers, so the ZoneColor, ZoneLimit,
    	// point, tick and label objects are shared with the original; changing one of them through
    	// either bean changes both.
    	clone.zoneColors = (HashMap<String, ZoneColor>) this.zoneColors.clone();
    	clone.zoneLimits = (HashMap<String, ZoneLimit>) this.zoneLimits.clone();
    	clone.dynamicPoints = (ArrayList<DynamicTablePoint>) this.dynamicPoints.clone();
    	clone.ticks = (ArrayList<Tick>) this.ticks.clone();
    	clone.labels = (ArrayList<Label>) this.labels.clone();
    	
    	clone.relativeScale = this.relativeScale;
    	clone.zoneLimitsEditable = this.zoneLimitsEditable;
    	
    	
    	// clone the parent's properties
    	clone.setXmlVersion(this.getXmlVersion());
        // Any parent property not copied here keeps the value the no-argument constructor gives
        // it.
        clone.setLastModifiedTime(this.getLastModifiedTime());
        clone.setCreatedTime(this.getCreatedTime());
        clone.setVersion(this.getVersion());
        clone.setUUID(this.getUUID());
        clone.setFriendlyName(this.getFriendlyName());
        clone.setPath(this.getPath());
        clone.setDescription(this.getDescription());
        clone.setBeanType(this.getBeanType());
        clone.setReadOnly(this.isReadOnly());
    	
    	return clone;
    }
    
}
