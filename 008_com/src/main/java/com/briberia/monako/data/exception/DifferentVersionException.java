package com.briberia.monako.data.exception;

import com.briberia.monako.data.DeviceModel;

/**
 * This exception indicates that a model has a different version.
 */
public class DifferentVersionException extends DataException 
{
    /**
     * The model be addressed.
     */
    private DeviceModel model;
    /**
     * Constructor taking the model of this exception.
     *
     * @param model The model. Should not be <code>null</code>.
     */
    public DifferentVersionException (DeviceModel model) 
    {
        // Each constructor mirrors the matching DataException constructor and adds only the model.
        super ();
        // Stored without a null check, despite the parameter docs.
        this.model = model;
    }
    /**
     * Constructor taking the description of this exception.
     *
     * @param message The description. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public DifferentVersionException (String message, DeviceModel model) 
    {
        // Unlike AbsentCardException, getMessage is not overridden, so this message is the one
        // reported.
        super (message);
        this.model = model;
    }
    /**
     * Constructor taking the real cause for this exception.
     *
     * @param cause The cause. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public DifferentVersionException (Throwable cause, DeviceModel model) 
    {
        // The cause stays available through getCause.
        super(cause);
        this.model = model;
    }
    /**
     * Constructor taking the description of this exception.
     *
     * @param message The description. Should not be <code>null</code>.
     * @param cause The cause. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public DifferentVersionException (String message, Throwable cause, DeviceModel model) 
    {
        super (message, cause);
        this.model = model;
    }
    /**
     * The model
     */
    public DeviceModel getModel() 
    {
        // Returns whatever was passed to the constructor, null included.
        return model;
    }
}
