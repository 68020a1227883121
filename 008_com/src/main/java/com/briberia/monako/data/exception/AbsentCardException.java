package com.briberia.monako.data.exception;

import com.briberia.monako.data.DeviceModel;

import java.net.URI;
import java.text.MessageFormat;

/**
 * This exception indicates that no model is available for a URI.
 */
public class AbsentCardException extends DataException 
{
    /**
     * The model be addressed.
     */
    private DeviceModel model;
    /**
     * The URI of the model that has to be addressed.
     */
    private URI uri;
    /**
     * The message for the exception.
     */
    private static final String MESSAGE = "Missing model for URI '{0}'";
    /**
     * Constructor taking the URI and model of this exception.
     *
     * @param aURI The URI of the model.
     * @param model The model. Should not be <code>null</code>.
     */
    public AbsentCardException (URI aURI, DeviceModel model) 
    {
        // No message is given to super; model and uri are stored as passed, without null checks.
        super ();
        this.model = model;
        this.uri = aURI;
    }
    /**
     * Constructor taking the description of this exception.
     *
     * @param message The description. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public AbsentCardException (String message, URI aURI, DeviceModel model) 
    {
        // This message is stored in the superclass, but getMessage below does not return it.
        super (message);
        this.model = model;
        this.uri = aURI;
    }
    /**
     * Constructor taking the real cause for this exception.
     *
     * @param cause The cause. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public AbsentCardException (Throwable cause, URI aURI, DeviceModel model) 
    {
        // The cause stays available through getCause; getMessage still ignores it.
        super(cause);
        this.model = model;
        this.uri = aURI;
    }
    /**
     * Constructor taking the description of this exception.
     *
     * @param message The description. Should not be <code>null</code>.
     * @param cause The cause. Should not be <code>null</code>.
     * @param model The model. Should not be <code>null</code>.
     */
    public AbsentCardException (String message, Throwable cause, URI aURI, DeviceModel model) 
    {
        super (message, cause);
        this.model = model;
        this.uri = aURI;
    }
    /**
     * Generates the message for this exception.
     *
     * @return The exception message. Should not be <code>null</code>.
     */
    public String getMessage() 
    {
        // Overrides every constructor's message: the result depends only on MESSAGE and uri, never
        // on a message or cause argument.
        Object [] args = {uri};
        return MessageFormat.format(MESSAGE, args);
    }
    /**
     * The model
     */
    public DeviceModel getModel() 
    {
        // May be null; no constructor checks its model argument.
        return model;
    }
    /**
     * Return the URI of the model.
     * 
     * @return The URI of the model.
     */
    public URI getUri ()
    {
    	// May be null; no constructor checks its URI argument.
    	return uri;
    }
}
