package com.briberia.monako.data.bean.stb;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean corresponding to a STB device
 */
public final class StbBean extends AbstractBean {
	
	private static final long serialVersionUID = -1173170476048433228L;
    
    public static final String MODEL_TAG = "model";

	//-----------------------------------------------------------------------------
	//--->>> ATTRIBUTES
	
    /** The model of the STB card */
    private String selectedModel;
    
    /** The port on which the STB card is plugged in. */
    private int associatedPort;

	//-----------------------------------------------------------------------------
	//--->>> METHODS
	
    protected static final XMLFormat<StbBean> STB_XML_FORMAT = new XMLFormat<StbBean>(StbBean.class) {
		@Override
		public void read(InputElement xml, StbBean stb) throws XMLStreamException {
			AbstractBean.XML_FORMAT.read( xml, stb);
			
			// A missing model reads as null and a missing port reads as 0.
			stb.setModel( xml.getAttribute( MODEL_TAG, (String)null));
			stb.setPort( xml.getAttribute( "port", 0));
		}
		@Override
		public void write(StbBean stb, OutputElement xml)  throws XMLStreamException {
			AbstractBean.XML_FORMAT.write( stb, xml);
			
			xml.setAttribute( MODEL_TAG, stb.getModel());
			xml.setAttribute( "port", stb.getPort());
		}
	};

    /** 
    * Default constructor
    */
    public StbBean() {
	}

    @Override
    public Object clone() {
		// Built without super.clone(). The model and port are copied as well.
		StbBean clone = new StbBean( getFriendlyName(), getDescription());
		clone.setPath( getPath());
		clone.setUUID( getUUID());
		clone.setModel( getModel());
		clone.setPort( getPort());
		return clone;
	}
    
    /** 
    * Creates a bean with the given friendly name and description.
    */
    public StbBean(String aFriendlyName, String theDescription) {
		setFriendlyName( aFriendlyName);
		setDescription( theDescription);
    }

    
	//-----------------------------------------------------------------------------
    //--->>> MAIN GET - SET
    //--------------------------------------------------------------------------- 
    /*
     * !!! WARNING !!! equals and hashCode rely on this output.
     */
    @Override
    public String toString() {
    	// The output includes super.toString(), so whatever the superclass prints also takes part
    	// in equality.
    	StringBuffer buff = new StringBuffer( super.toString());
    	buff.append( " [");
    	buff.append( getClass().getName());
    	buff.append( ": port='");
    	buff.append( getPort());
    	buff.append( "' model='");
    	buff.append( getModel());
    	buff.append( "']");
    	return buff.toString();
    }
    
    //--------------------------------------------------------------------------- 
    @Override
    public boolean equals( final Object o) {
        if (this == o) return true;
        if ( !(o instanceof StbBean)) return false;
        StbBean other = (StbBean)o;
        // Equality is a comparison of the toString output: the superclass text, the port and the
        // model.
        return other.toString().equals( toString());
    }

	@Override
	public int hashCode() {
		// This is consistent with equals because both derive from the same string.
		return toString().hashCode();
	}
    
	//-----------------------------------------------------------------------------
	/**
	 * @return the selected model
	 */
	public String getModel() {
		return selectedModel;
	}

	/**
	 * @param aModel the model to set
	 */
	public void setModel( String aModel) {
		this.selectedModel = aModel;
	}
	
	//-----------------------------------------------------------------------------
    /**
     * @param port the port to set
     */
    public void setPort(final int port) {
        associatedPort = port;
    }
    
    //-----------------------------------------------------------------------------
    /**
     * @return the associated port
     */
    public int getPort() {
        return associatedPort;
    }
}
