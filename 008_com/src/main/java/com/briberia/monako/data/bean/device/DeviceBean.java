package com.briberia.monako.data.bean.device;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;

/**
 Class DeviceBean.
 Represents a Bean of type device.

 */
public class DeviceBean extends AbstractBean {



    /** Serial version UID. */
    private static final long serialVersionUID = 356640163100265258L;

    /** Tag representation of the class. */
    public static final String TAG = "device";


    /** Model ID. */
    private String modelId;

    /** Device model. */
    private DeviceModelBean deviceModel;

    /** Device properties. */
    private Properties properties = new Properties();

    /**
     * Default constructor.
     */
    public DeviceBean() {
        super();
    }

    /**
     * Returns the model ID.
     *
     * @return The model ID.
     */
    public String getModelId() {
        // This model ID belongs to the device. Each property keeps its own.
        return modelId;
    }

    /**
     * Sets the model ID.
     *
     * @param modelId The model ID.
     */
    public void setModelId(final String modelId) {
        this.modelId = modelId;
    }

    /**
     * Returns the device model.
     *
     * @return The device model.
     */
    public DeviceModelBean getDeviceModel() {
        return deviceModel;
    }

    /**
     * Sets The device model.
     *
     * @param deviceModel The device model.
     */
    public void setDeviceModel(final DeviceModelBean deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Gets the list of properties.
     *
     * @return The list of properties
     */
    public Properties getProperties() {
        // Starts as an empty Properties, so this is non-null unless setProperties(null) was
        // called.
        return properties;
    }

    /**
     * Sets the list of properties.
     *
     * @param properties The list of properties.
     */
    public void setProperties(final Properties properties) {
        // Accepts null and replaces the whole set. No UID checks are run on the new entries.
        this.properties = properties;
    }

}
