/*
 * Describes one elementary stream of a program: its index, PID, language, declared stream type and
 * list of descriptors, with the program id stored as the bean path. The declared type is kept as
 * given, but every type getter goes through the static resolver, which turns a
 * descriptor-dependent type into a more specific one by scanning the descriptors. Because XML
 * writing and copySettings both use the resolved type, a descriptor-dependent stream is persisted
 * and copied as its resolved type. A Javolution XMLFormat reads and writes the fields as
 * attributes and the descriptors as a nested list.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BeanHelper;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

public class ElementaryStreamBean extends AbstractBean implements DescriptorHolder, StreamingUrlInfoBean {

    private static final long serialVersionUID = 4954859018327796880L;

	private static final Logger log = Logger.getLogger( ElementaryStreamBean.class );

    protected static final XMLFormat<ElementaryStreamBean> ELEMENTARY_STREAM_XML_FORMAT = new XMLFormat<ElementaryStreamBean>( ElementaryStreamBean.class ) {
        @Override
		public void read( final InputElement xml, final ElementaryStreamBean elementaryStream ) throws XMLStreamException {
            // The inherited bean state is handled first on both read and write, before this
            // class's attributes and the nested descriptor list.
            XML_FORMAT.read( xml, elementaryStream );
            elementaryStream.setIndex( xml.getAttribute( ElementaryStreamBean.INDEX_TAG, 0 ) );
            elementaryStream.setPid( xml.getAttribute( ElementaryStreamBean.PID_TAG, 0 ) );
            // The deprecated attribute holds an enum constant name and takes precedence;
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
            final String streamType = xml.getAttribute( ElementaryStreamBean.STREAM_TYPE_TAG, null );
            if  ( streamType != null ) {
                elementaryStream.setElementaryStreamType( ElementaryStreamType.valueOf( ElementaryStreamType.class, streamType ) );
            }
            else {
                // Without either attribute the default -1 masks to 0xFFFF and resolves to UNKNOWN
                // without a warning.
                elementaryStream.setElementaryStreamType( ElementaryStreamType.valueOf( xml.getAttribute( ElementaryStreamBean.STREAM_TYPE_ID_TAG, -1 ) ) );
            }
            elementaryStream.setLang( xml.getAttribute( ElementaryStreamBean.LANG_TAG, "mis" ) );
            // setDescriptors ignores null, so a null result keeps the current list.
            elementaryStream.setDescriptors( xml.get( DESCRIPTOR_TAG, ArrayList.class ) );
        }

        @Override
		public void write( final ElementaryStreamBean elementaryStream, final OutputElement xml ) throws XMLStreamException {
            XML_FORMAT.write( elementaryStream, xml );
            xml.setAttribute( ElementaryStreamBean.INDEX_TAG, elementaryStream.getIndex() );
            xml.setAttribute( ElementaryStreamBean.PID_TAG, elementaryStream.getPid() );
            // Writes the resolved type's id, e.g. a descriptor-dependent stream with an AC-3
            // descriptor (tag 0x6A) is saved as 0x0081 and reads back as AC3_AUDIO with the
            // descriptor still attached.
            xml.setAttribute( ElementaryStreamBean.STREAM_TYPE_ID_TAG, elementaryStream.getElementaryStreamType().getValue() );
            xml.setAttribute( ElementaryStreamBean.LANG_TAG, elementaryStream.getLang() );
            if  ( elementaryStream.getDescriptors() != null ) {
                xml.add( elementaryStream.getDescriptors(), DescriptorHolder.DESCRIPTOR_TAG, List.class );
            }
        }
    };

    private static final String INDEX_TAG = "index";
    private static final String PID_TAG = "pid";
    /**
     * @deprecated use STREAM_TYPE_ID_TAG instead
     */
    private static final @Deprecated String STREAM_TYPE_TAG = "type";
    private static final String STREAM_TYPE_ID_TAG = "streamTypeId";
    private static final String LANG_TAG = "lang";

    private int index = 0;
    private int pid = 0;
    private ElementaryStreamType type = ElementaryStreamType.UNKNOWN;
    private String lang = "mis";
    private List<DescriptorBean> descriptors = new ArrayList<>();

    public ElementaryStreamBean() {
        super();
    }

    public ElementaryStreamBean( final String programUuid ) {
        this();
        setPath( programUuid );
    }

    public ElementaryStreamBean( final String programUuid, final int index, final int pid, final int type, final String lang ) {
        this( programUuid );
        this.index = index;
        this.pid = pid;
        this.type = ElementaryStreamType.valueOf( type );
        // The int type goes through ElementaryStreamType.valueOf, so only its low 16 bits count,
        // and a null lang falls back to the same default as setLang.
        this.lang = lang != null ? lang : "mis";
    }

    public int getIndex() {
        return index;
    }

    public void setIndex( final int index ) {
        this.index = index;
    }

    @ExposedMethod( labelKey = "com.briberia.monako.data.bean.streaming.ElementaryStreamBean.pid", uriFragment = "pid", tableText = false )
    public int getPid() {
        return pid;
    }

    public void setPid( final int pid ) {
        this.pid = pid;
    }

    @ExposedMethod( labelKey = "com.briberia.monako.data.bean.streaming.ElementaryStreamBean.streamType", uriFragment = "streamType", tableText = false )
    public ElementaryStreamType getElementaryStreamType() {
    	// Resolved on each call from the current descriptors; the stored type field is left
    	// unchanged.
    	return getElementaryStreamType( type, descriptors );
    }
    
    /**
     * In case of DescriptorDependentEsType it is possible that we get a more precise type from this enumeration
     *
	 * This is the same as {@link ElementaryStreamBean#getElementaryStreamType()} but in static form
	 * @param type
	 * @param esDescriptorBeans
	 * @return The resolved stream type
	 */
	public static ElementaryStreamType getElementaryStreamType( final ElementaryStreamType type,
			final List<DescriptorBean> esDescriptorBeans) {
		if	( type != ElementaryStreamType.DESCRIPTOR_DEPENDENT ) {
			return type;
        } else {
            // The list must be non-null; an empty list logs an error and keeps the generic type.
            if ( esDescriptorBeans.size() == 0 ) {
                log.error("No descriptors for the DescriptorDependent ES.");
                return ElementaryStreamType.DESCRIPTOR_DEPENDENT;
            }

            // loop over descriptors
            for (DescriptorBean aDescriptorBean : esDescriptorBeans) {
                // Descriptors are checked in list order and the first that yields a specific type
                // wins, e.g. tags 0x0A then 0x6A give UNKNOWN for the first (logged once, then
                // skipped) and AC3_AUDIO for the second.
                short tag = aDescriptorBean.getTag();
                DescriptorDependentEsType ddType = DescriptorDependentEsType.valueOf(tag);
                // A registration descriptor decides only when its payload has at least four bytes
                // matching the checked identifier; otherwise the loop moves on to later
                // descriptors.
                if (ddType == DescriptorDependentEsType.REGISTRATION_DESCRIPTOR) {
                    byte[] data = aDescriptorBean.getData();
                    if (data.length >= 4 && data[0] == 0x48 && data[1] == 0x45 && data[2] == 0x56 && data[3] == 0x43) // HEVC
                    {
                        return ElementaryStreamType.H265_VIDEO;
                    }
                } else if (ddType != DescriptorDependentEsType.UNKNOWN && ddType.getStreamType()!=ElementaryStreamType.DESCRIPTOR_DEPENDENT) {
                    // Reached only for known tags whose mapped type is specific; VBI data maps
                    // back to the generic type and is skipped.
                    log.debug("Got a DescriptorDependent ES of type: " + ddType.getFullName());
                    return ddType.getStreamType();
                }
            }
			// No descriptor matched, including when only registration descriptors with other
			// identifiers are present.
			return ElementaryStreamType.DESCRIPTOR_DEPENDENT;
		}
	}

    public void setElementaryStreamType( final ElementaryStreamType type ) {
        this.type = type;
    }

    /**
     *
     * @deprecated use 'getStreamingCategory().getName()' or 'getElementaryStreamType().getShortName()' instead.
     *
     *
     * @return The short name of the type
     */
    public @Deprecated
    String getType() {
        return getElementaryStreamType().getShortName();
    }

    public ElementaryStreamType.StreamCategory getStreamingCategory() {
        // Category of the resolved type, so a resolved AC-3 stream reports AUDIO rather than
        // DESCRIPTOR.
        return getElementaryStreamType().getCategory();
    }

    /**
     *
     * @return The type in its most complete form
     */
    public String getFullType() {
        return getElementaryStreamType().getFullType();
    }

    /**
     * Set the language of the elementary stream.
     *
     * @param lang The language, following ISO 639-2
     */
    public void setLang( final String lang ) {
        if  ( lang == null ) {
            this.lang = "mis";
        }
        else {
            this.lang = lang;
        }
    }

    /**
     *
     * @see #setLang(String)
     */
    public String getLang() {
        return lang;
    }

    /**
     * Null is ignored and reported as false; with the default ArrayList, duplicates are kept.
     */
    public boolean addDescriptor( final DescriptorBean desc ) {
        if  ( desc != null ) {
            return descriptors.add( desc );
        }
        return false;
    }

    public boolean removeDescriptor( final DescriptorBean desc ) {
        if  ( desc != null ) {
            return descriptors.remove( desc );
        }
        return false;
    }

    public List<DescriptorBean> getDescriptors() {
        // Returns the live list, so changes by callers alter this bean.
        return descriptors;
    }

    public void setDescriptors( final List<DescriptorBean> descriptors ) {
        if  ( descriptors != null ) {
            // A null argument is ignored; otherwise the given list is kept by reference.
            this.descriptors = descriptors;
        }
    }

    public void setProgram( final String programUuid ) {
        setPath( programUuid );
    }

    public String getProgram() {
        // The program id is the first element of the converted path set by setProgram or the
        // constructors.
        return BeanHelper.convertPath(getPath())[0];
    }

    public void copySettings( final ElementaryStreamBean aElementaryStreamBean ) {
        // A null source leaves this bean unchanged; the path and inherited state are never copied.
        if  ( aElementaryStreamBean == null ) {
            return;
        }
        index = aElementaryStreamBean.getIndex();
        lang = aElementaryStreamBean.getLang();
        pid = aElementaryStreamBean.getPid();
        // Takes the resolved type, so a descriptor-dependent source with a matching descriptor
        // becomes a specific type here.
        type = aElementaryStreamBean.getElementaryStreamType();
        // The same list object is shared with the source, so later edits affect both beans.
        descriptors = aElementaryStreamBean.getDescriptors();
    }
}
