/*
 * Holds four choices that say how streaming URIs address programs, elementary streams, descriptors
 * and transport streams, and persists three of them as XML attributes. Each choice is an enum
 * whose constants pair a display label with a URI key string, and getValue maps a URI key back to
 * its constant. The bean reports a fixed friendly name and UUID and ignores attempts to set
 * either, so every instance presents the same identity. The XML format hands off to the inherited
 * XML_FORMAT before it handles its own attributes. On read, the transport stream choice is always
 * reset to TS_UUID because write never stores it.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class StreamingUriRelativityConfigBean extends AbstractBean {

		private static final long serialVersionUID = -3898430569270472490L;

		/**
		 * URI key strings. The value index is shared by program, elementary stream and descriptor
		 * relativity; this stays unambiguous because each enum's getValue searches only its own
		 * constants.
		 */
		private static final String URI_ES_INDEX_KEY_TAG="index";
		private static final String URI_ES_LANG_KEY_TAG="lang";
		private static final String URI_ES_PID_KEY_TAG="pid";
		private static final String URI_PGM_INDEX_KEY_TAG="index";
		private static final String URI_PGM_NUMBER_KEY_TAG="number";
		private static final String URI_PGM_PID_KEY_TAG="pid";
		private static final String URI_ES_PID_INDEX_KEY_TAG="pidIndex";	
		private static final String URI_DESCRIPTOR_INDEX_KEY_TAG="index";
		private static final String URI_TS_UUID_KEY_TAG="uuid";
		private static final String URI_TS_NAME_KEY_TAG="sourceFriendlyName";

		/**
		 * Labels returned by getDisplayName, one for each enum constant.
		 */
		private static final String ES_INDEX_RELATIVITY_TEXT="Elementary Stream Index";
		private static final String ES_LANG_RELATIVITY_TEXT="Elementary Stream Index & Language";
		private static final String ES_PID_RELATIVITY_TEXT="Elementary Stream PID";
		private static final String PGM_INDEX_RELATIVITY_TEXT="Program Index";
		private static final String PGM_NUMBER_RELATIVITY_TEXT="Program Number";
		private static final String PGM_PID_RELATIVITY_TEXT="Program PMT PID";
		private static final String ES_PID_INDEX_TEXT="Elementary Stream PID Order";
		private static final String DESCRIPTOR_INDEX_RELATIVITY_TEXT="Descriptor Index";
		private static final String TS_UUID_RELATIVITY_TEXT="Transport Stream uuid";
		private static final String TS_NAME_RELATIVITY_TEXT="Transport Stream friendly name";
	
		private static final String FRIENDLY_NAME="StreamingUriRelativityConfig";    

		/**
		 * XML attribute names under which write stores the enum constant names and from which read
		 * restores them.
		 */
		private static final String PGM_RELATIVITY_TAG="programRelativity";
		private static final String ES_RELATIVITY_TAG="elementaryStreamRelativity";
		private static final String DESCRIPTOR_RELATIVITY_TAG="descriptorRelativity";    
    
	    /**
	     * Returned by getUUID whatever setUUID is given, so every instance reports this one
	     * identity.
	     */
	    public static final String SINGLETON_UUID = "StreamingUriRelativityConfigBean";
	    
	    /**
	     * Chooses how a program is addressed in a URI. The persisted attribute value is the
	     * constant name, because toString is not overridden and valueOf reverses it.
	     */
	    public enum ProgramRelativity {
	    	PROGRAM_INDEX(PGM_INDEX_RELATIVITY_TEXT, URI_PGM_INDEX_KEY_TAG), PROGRAM_NUMBER(PGM_NUMBER_RELATIVITY_TEXT, URI_PGM_NUMBER_KEY_TAG), PMT_PID(PGM_PID_RELATIVITY_TEXT, URI_PGM_PID_KEY_TAG);
	    
	    	private final String displayName;
	    	private final String uriType;
	    	
	    	private ProgramRelativity(String displayName, String uriType) {
	    		this.displayName=displayName;
	    		this.uriType=uriType;
	    	}
	    	
	    	public String getDisplayName() {
	    		return this.displayName;
	    	}
	    	
	    	public String getUriType() {
	    		return this.uriType;
	    	}
	    	
	    	/**
	    	 * Scans the constants for the one whose URI key equals uriType. It returns null when
	    	 * none matches, including when uriType is null, so callers must check the result.
	    	 * Example: number gives PROGRAM_NUMBER.
	    	 */
	    	public static ProgramRelativity getValue(String uriType) {

	    		ProgramRelativity[] possib=ProgramRelativity.values();
	    		for(ProgramRelativity p : possib)
	    			if(p.uriType.equals(uriType)) return p;
	    		return null;

	    	}    
	    	
	    }
	    
	    /**
	     * Chooses how an elementary stream is addressed; ES_PID_INDEX uses the pidIndex key.
	     */
	    public enum ElementaryStreamRelativity {
	      	ES_INDEX(ES_INDEX_RELATIVITY_TEXT, URI_ES_INDEX_KEY_TAG), ES_LANGUAGE(ES_LANG_RELATIVITY_TEXT, URI_ES_LANG_KEY_TAG), ES_PID(ES_PID_RELATIVITY_TEXT, URI_ES_PID_KEY_TAG), ES_PID_INDEX(ES_PID_INDEX_TEXT, URI_ES_PID_INDEX_KEY_TAG);
	        	    
	    	private final String displayName;
	    	private final String uriType;
	    	
	    	private ElementaryStreamRelativity(String displayName, String uriType) {
	    		this.displayName=displayName;
	    		this.uriType=uriType;
	    	}
	    	
	    	public String getDisplayName() {
	    		return this.displayName;
	    	}
	    	
	    	public String getUriType() {
	    		return this.uriType;
	    	}
	    	
	    	/**
	    	 * Works the same way as the program lookup: pidIndex gives ES_PID_INDEX, and an
	    	 * unknown or null key gives null.
	    	 */
	    	public static ElementaryStreamRelativity getValue(String uriType) {

	    		ElementaryStreamRelativity[] possib=ElementaryStreamRelativity.values();
	    		for(ElementaryStreamRelativity p : possib)
	    			if(p.uriType.equals(uriType)) return p;
	    		return null;

	    	}
	    	
	    }        

	    
	    /**
	     * Descriptors have a single choice, kept as an enum so that it is read and written like
	     * the others.
	     */
	    public enum DescriptorRelativity {
	    	DESCRIPTOR_INDEX(DESCRIPTOR_INDEX_RELATIVITY_TEXT, URI_DESCRIPTOR_INDEX_KEY_TAG);
		        	    
	    	private final String displayName;
	    	private final String uriType;
	    	
	    	private DescriptorRelativity(String displayName, String uriType) {
	    		this.displayName=displayName;
	    		this.uriType=uriType;
	    	}
	    	
	    	public String getDisplayName() {
	    		return this.displayName;
	    	}
	    	
	    	public String getUriType() {
	    		return this.uriType;
	    	}
	    	
	    	public static DescriptorRelativity getValue(String uriType) {

	    		DescriptorRelativity[] possib=DescriptorRelativity.values();
	    		for(DescriptorRelativity p : possib)
	    			if(p.uriType.equals(uriType)) return p;
	    		return null;

	    	}
	    	
	    }        
	    
 	    /**
 	     * Choice for transport streams. Unlike the other three choices, it is not written to XML.
 	     */
 	    public enum TransportStreamRelativity {
	    	TS_UUID(TS_UUID_RELATIVITY_TEXT, URI_TS_UUID_KEY_TAG), TS_NAME(TS_NAME_RELATIVITY_TEXT, URI_TS_NAME_KEY_TAG);
		        	    
	    	private final String displayName;
	    	private final String uriType;
	    	
	    	private TransportStreamRelativity(String displayName, String uriType) {
	    		this.displayName=displayName;
	    		this.uriType=uriType;
	    	}
	    	
	    	public String getDisplayName() {
	    		return this.displayName;
	    	}
	    	
	    	public String getUriType() {
	    		return this.uriType;
	    	}
	    	
	    	/**
	    	 * sourceFriendlyName gives TS_NAME, uuid gives TS_UUID, and any other key gives null.
	    	 */
	    	public static TransportStreamRelativity getValue(String uriType) {

	    		TransportStreamRelativity[] possib=TransportStreamRelativity.values();
	    		for(TransportStreamRelativity p : possib)
	    			if(p.uriType.equals(uriType)) return p;
	    		return null;

	    	}
	    	
	    }     
	    
	    /**
	     * Defaults for a new instance. read replaces the first three from attributes and resets
	     * tsRelativity. When the elementary stream attribute is missing, read falls back to
	     * ES_INDEX, not to the ES_PID_INDEX set here.
	     */
	    private ProgramRelativity pgmRelativity=ProgramRelativity.PROGRAM_NUMBER;
	    private ElementaryStreamRelativity esRelativity=ElementaryStreamRelativity.ES_PID_INDEX;
	    private DescriptorRelativity descriptorRelativity=DescriptorRelativity.DESCRIPTOR_INDEX;
	    private TransportStreamRelativity tsRelativity=TransportStreamRelativity.TS_UUID;
	    
	    /**
	     * The setters store whatever value they are given. write calls toString on the program,
	     * elementary stream and descriptor choices, so those must be non-null by the time the bean
	     * is saved.
	     */
	    public void setProgramRelativity(ProgramRelativity pgmRelativity) {
	    	this.pgmRelativity=pgmRelativity;
	    }
	    
	    public ProgramRelativity getProgramRelativity() {
	    	return this.pgmRelativity;
	    }
	    
	    public ElementaryStreamRelativity getElementaryStreamRelativity() {
	    	return this.esRelativity;
	    }
	    
	    public void setElementaryStreamRelativity(ElementaryStreamRelativity esRelativity) {
	    	this.esRelativity=esRelativity;
	    }
	    
	    public DescriptorRelativity getDescriptorRelativity() {
	    	return this.descriptorRelativity;
	    }
	    
	    public void setDescriptorRelativity(DescriptorRelativity descriptorRelativity) {
	    	this.descriptorRelativity=descriptorRelativity;
	    }
	    
		public TransportStreamRelativity getTransportStreamRelativity() {
			return this.tsRelativity;
		}
		
	    public void setTransportStreamRelativity(TransportStreamRelativity tsRelativity) {
	    	this.tsRelativity=tsRelativity;
	    }
	    

	    /**
	     * Ignores the argument; getFriendlyName always returns FRIENDLY_NAME.
	     */
	    @Override
		public void setFriendlyName(String friendlyName) {}		
		
		/**
		 * Serializes the bean as attributes that hold enum constant names.
		 */
		protected static final XMLFormat<StreamingUriRelativityConfigBean> STREAMING_RELATIVITY_CONFIG_XML_FORMAT = new XMLFormat<StreamingUriRelativityConfigBean>(StreamingUriRelativityConfigBean.class) {
			
			@Override
			public void read(InputElement xml, StreamingUriRelativityConfigBean bean) throws XMLStreamException {
		    	
				// The inherited format reads its own attributes first, and write follows the same
				// order.
				XML_FORMAT.read(xml, bean);	    
		    	
		    	// A missing attribute falls back to the given default name. A present value that
		    	// matches no constant makes valueOf throw IllegalArgumentException. Example:
		    	// programRelativity="PMT_PID" gives PMT_PID, and an absent attribute gives
		    	// PROGRAM_NUMBER.
		    	bean.setProgramRelativity(ProgramRelativity.valueOf(xml.getAttribute(PGM_RELATIVITY_TAG, ProgramRelativity.PROGRAM_NUMBER.toString())));
		    	bean.setElementaryStreamRelativity(ElementaryStreamRelativity.valueOf(xml.getAttribute(ES_RELATIVITY_TAG, ElementaryStreamRelativity.ES_INDEX.toString())));
		    	bean.setDescriptorRelativity(DescriptorRelativity.valueOf(xml.getAttribute(DESCRIPTOR_RELATIVITY_TAG, DescriptorRelativity.DESCRIPTOR_INDEX.toString())));
		    	// This value is not read from XML, so whatever was set before saving comes back as
		    	// TS_UUID.
		    	bean.setTransportStreamRelativity(TransportStreamRelativity.TS_UUID);
			
			}

		    @Override
			public void write(StreamingUriRelativityConfigBean bean, OutputElement xml) throws XMLStreamException {
		        
		    	// Only three choices are written; tsRelativity is left out.
		    	XML_FORMAT.write(bean, xml);	        
	            
		        xml.setAttribute(PGM_RELATIVITY_TAG, bean.getProgramRelativity().toString());
		        xml.setAttribute(ES_RELATIVITY_TAG, bean.getElementaryStreamRelativity().toString());
		        xml.setAttribute(DESCRIPTOR_RELATIVITY_TAG, bean.getDescriptorRelativity().toString());
	                    
	               
		        
		    }
	        
	    };		
		
		@Override
	    public String getFriendlyName() {
	        return FRIENDLY_NAME;
	    }

		@Override
	    public String getUUID() {
	        return SINGLETON_UUID;
	    }
		
		/**
		 * Ignores the argument, so getUUID keeps returning SINGLETON_UUID.
		 */
		@Override
		public void setUUID(String UUID) {
			
			
		}    

}
