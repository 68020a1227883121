package com.briberia.monako.data.bean.device;

/**
 * Class AbstractProperty.
 * Represents an abstract Property.
 *
 */
public abstract class AbstractProperty implements Property {

    /** Model ID for the property. */
    private String modelId;

    /** Universal ID for the property. */
    private String uid;

    /** Value for the property. */
    private String value;

    /** Type for the property. */
    private String type;

    /**
     * Default constructor.
     */
    public AbstractProperty() {

    }

    /**
     * Returns the property model UID.
     *
     * @return The model ID.
     */
    public String getModelId() {
        return this.modelId;
    }

    /**
     * Sets the property model UID.
     *
     * @param theModelId The model ID.
     */
    public void setModelId(final String theModelId) {
        this.modelId = theModelId;
    }

    /**
     * Returns the Universal ID for the property.
     *
     * @return The UID.
     */
    public final String getUID() {
        return this.uid;
    }

    /**
     * Sets the Universal ID for the property.
     *
     * @param theUID The UID.
     */
    public final void setUID(final String theUID) {
        // Properties uses the UID as the key for lookup, duplicate rejection and removal. It must
        // be non-blank when added. Changing it afterwards is not checked against the other
        // entries.
        this.uid = theUID;
    }

    /**
     * Returns the type for the property.
     *
     * @return The type.
     */
    public final String getType() {
        return this.type;
    }

    /**
     * Sets the type for the property.
     *
     * @param tagType The type.
     */
    public final void setType(final String tagType) {
        this.type = tagType;
    }

    /**
     * Returns the property value.
     *
     * @return The value.
     */
    public final String getValue() {
        // Properties.equals calls equals on this value, the model ID and the type without null
        // checks, so all three must be set on compared properties.
        return this.value;
    }

    /**
     * Sets the property value.
     *
     * @param value The value.
     */
    public final void setValue(final String value) {
        this.value = value;
    }

    /**
     * Get the property tag.
     *
     * @return The tag.
     */
    public abstract String tag();

}
