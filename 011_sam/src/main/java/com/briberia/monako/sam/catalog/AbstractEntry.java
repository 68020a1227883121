package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;

/**
 * Helper class that contains basic methods used in subclasses that represents the players offered by the vendor of the
 * devices.
 *
 */

public abstract class AbstractEntry implements Entry {

    /**
     * Key under which Catalog indexes this entry, and half of the DeviceModel lookup key. It stays
     * null until setId is called.
     */
    protected String id;
    protected String name;
    protected String description;

    /**
     * Versions default to 0.0. They are stored as short, so the setters take short while the
     * getters widen to int.
     */
    protected short majorVersion = 0;
    protected short minorVersion = 0;
    /**
     * Starts as an empty string and setCategory skips null, so getCategory returns null only if a
     * subclass writes the field directly.
     */
    protected String category = "";
    protected int sortOrder;
    /**
     * Tag and device type are fixed at construction. Each subclass passes its own TAG_NAME and
     * DEVICE_TYPE constants.
     */
    protected final String tag;
    protected final DeviceType deviceType;
    protected boolean visible = true;

    /**
     * Name of the bean property exposed through the property descriptors of an entry.
     */
    public static final String NAME_TAG = "name";

    /**
     * Keys for the named values that subclasses attach to their property descriptor with setValue.
     */
    public static final String CATEGORY_ATTRIBUTE_TAG = "CategoryName";
    public static final String INDEX_TAG = "index";

    /**
     * Entry constructor.
     *
     * @param aTag The tag name of this entry
     * @param aDeviceType the DeviceType associated with this entry
     */
    public AbstractEntry(String aTag, DeviceType aDeviceType) {
        this.tag = aTag;
        this.deviceType = aDeviceType;
    }

    /**
     * Returns the device model associated with this entry.
     *
     * @return The device model associated with this entry
     */
    public DeviceModel getDeviceModel() {
        // When no model matches this id and version, one is created instead. toDeviceModel does
        // the lookup only, with no such fallback.
        DeviceModel result = DeviceModel.get(id, getVersion());
        if (result == null)
            result = DeviceModel.newModel(id, getVersion());
        return result;
    }

    public Version getVersion() {
        // Built from the two short fields; for example, major 2 and minor 5 give Version.get(2,
        // 5).
        return Version.get(majorVersion, minorVersion);
    }

    // ----------------------------------------------------------------------------
    
    /**
     * Gets the {@link DeviceType} associated with this entry.
     * 
     * @return the DeviceType associates with this entry.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }
    
    /**
     * Gets the Entry tag
     * 
     * @return the tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * Gets the player description.
     * 
     * @return the description of the player
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Sets the player description.
     * 
     * @param description the description to set.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the player identifier.
     * 
     * In the Toolbox, this identifier is the one used to discern between elements with the same name, but different 
     * identifiers.
     * 
     * @return the the player identifier.
     * 
     * @see getName()
     */
    public final String getId() {
        return this.id;
    }

    /**
     * Sets the player identifier.
     * 
     * @param id is the value to set.
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the player name.
     * 
     * @return the name of the player
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the player name.
     * 
     * @param name of the player.
     */
    public final void setName(String name) {
        this.name = name;
    }

    // ----------------------------------------------------------------------------

    /**
     * Converts a player entry on a specific version to a DeviceModel object.
     * 
     * @param aMajorVersion major version associated to the entry of a players
     * @param aMinorVersion minor version associated to the entry of a player
     * 
     * @return the DeviceModel object associated to this entry.
     */
    public DeviceModel toDeviceModel(short aMajorVersion, short aMinorVersion) {
        // Uses the given version, not this entry's own fields, and returns whatever the lookup
        // yields without creating a model.
        Version version = Version.get(aMajorVersion, aMinorVersion);
        return DeviceModel.get(id, version);
    }

    /**
     * Gets the fileName that is associated to this entry.
     * 
     * TODO test for avoiding non alphanumeric char
     * 
     * @return the fileName associated to its entry.
     */
    public String toFileName() {
        // Joins the type name, id, major and minor with underscores; for example, id "42" at
        // version 1.3 gives "<typeName>_42_1_3.xml". A null id is written as "null", and the id is
        // inserted without escaping.
        StringBuffer result = new StringBuffer();
        result.append(deviceType.getName());
        result.append("_");
        result.append(id);
        result.append("_");
        result.append(majorVersion);
        result.append("_");
        result.append(minorVersion);
        result.append(".xml");
        return result.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output has the form tag [ id='..' name='..' ... ]. FrameEntry embeds this text inside
        // its own toString.
        StringBuffer buffer = new StringBuffer();

        buffer.append(this.tag);
        buffer.append(" [ ");
        buffer.append("id='");
        buffer.append(this.id);
        buffer.append("' ");

        buffer.append("name='");
        buffer.append(this.name);
        buffer.append("' ");

        buffer.append("description='");
        buffer.append(this.description);
        buffer.append("' ");

        buffer.append("version='");
        buffer.append(getVersion());
        buffer.append("' ");

        buffer.append("visible='");
        buffer.append(isVisible());
        buffer.append("' ");

        buffer.append("category='");
        buffer.append(getCategory());
        buffer.append("' ");

        buffer.append("sortOrder='");
        buffer.append(getSortOrder());
        buffer.append("' ");

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Gets the version of the device associated to this entry.
     * 
     * @return the version of the players
     */
    public int getMajorVersion() {
        // Returns int although the field is a short.
        return majorVersion;
    }

    /**
     * Sets the version of the device associated to this entry.
     * 
     * @param version the version to set.
     */
    public void setMajorVersion(short version) {
        this.majorVersion = version;
    }

    /**
     * Gets the subversion of the device associated to this entry.
     * 
     * @return the subversion of the players
     */
    public int getMinorVersion() {
        return minorVersion;
    }

    /**
     * Sets the subversion of the device associated to this entry.
     * 
     * @param version the subversion to set.
     */
    public void setMinorVersion(short version) {
        this.minorVersion = version;
    }

    /**
     * Checks if the device associated to this entry is visible into the Toolbox browser.
     * 
     * @return whether the device is visible into the Toolbox
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Allows to make this entry visible into the Toolbox
     * 
     * @param visible set either to true to make this entry visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The Toolbox can classify the different entries of each hardware type on categories.
     * 
     * @return the category to which this entry belongs to
     */
    public String getCategory() {
        return this.category;
    }

    /**
     * Sets to which category this entry belongs.
     * 
     * A null value is ignored and the current category is kept.
     * 
     * @param category the category to set
     * 
     * @see getCategory
     */
    public void setCategory(String category) {
        // An empty string still replaces the current category; only null is skipped.
        if (category != null)
            this.category = category;
    }

    /**
     * Gets the sort order id of this entry.
     * 
     * @return the sortOrder
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the sort order id of this entry.
     * 
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
