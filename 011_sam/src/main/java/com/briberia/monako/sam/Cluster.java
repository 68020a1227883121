package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Cluster extends Device implements XMLSerializable {
    
    protected static final XMLFormat<Cluster> CLUSTER_XML_FORMAT = new XMLFormat<Cluster>(Cluster.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, Cluster cluster) throws XMLStreamException {
    		// Both sizes default to 0 when the attribute is missing. They are read before
    		// DEVICE_XML_FORMAT.read handles the rest of the element.
    		cluster.setSize(xml.getAttribute("size", 0));
    		cluster.setBufferSize(xml.getAttribute("bufferSize", 0));
            DEVICE_XML_FORMAT.read(xml, cluster); 
        }

    	@Override
        public void write(Cluster cluster, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };

    private static Log log = LogFactory.getLog(Cluster.class);
    
    /** The probing property name holding the buffer size. */
    public static final String BUFFER_SIZE_PROPERTY_NAME = "bufferSize";
    /** The probing property name holding the registry size. */
    public static final String REGISTRY_SIZE_PROPERTY_NAME = "registrySize";

    /** The data type name */
    public static final String DATA_TYPE_NAME = "ClusterData";
    /** The data type names */
    public static final String [] DATA_TYPE_NAMES = { DATA_TYPE_NAME };
    /** The data type names list. */
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);
    private int size;
    private int bufferSize;
    private List<Frame> frames;
    
    public Cluster() {
        frames = new ArrayList<Frame>();
		setName("cluster");
    }
    
    public void addFrame(Frame theFrame) {
        frames.add(theFrame);
    }
    
    /**
     * <p>
     * Find and return all Slot instances from the entire
     * tree of frames included in this cluster instance.
     * </p>
     * @return - a list of all slots from this cluster.
     */
    public List<Slot> getAllSlots() {
        // Slots come out grouped by frame, in frame order and then in each frame's slot order. The
        // list is new, so adding to it does not touch the frames.
        List<Slot> result = new ArrayList<Slot>();
        for(int i=0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            result.addAll( frame.getSlots() );
        }
        return result; 
    }
    
    /**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}
	
	/**
	 * <p>
	 * Verify if the memory header capacity hosted by the 
	 * <em>size</em> attribute is enough to encompass all the 
	 * declared data attributes in this cluster, measured from
	 * the cluster offset up to the absolute last index.
	 * </p>
	 * @return true if the memory header size is enough to occupy
	 * all defined data attributes. 
	 * @throws MetaModelException if the memory header size is too small
	 */
    public boolean checkMemoryHeaderSize() throws MetaModelException {
		// Required capacity is measured from the cluster's own offset. Example: offset 10 and an
		// absolute last index of 138 give 128, so size 128 passes and size 127 throws
		// MetaModelException. The method returns true or throws; it never returns false.
		boolean result = false;
		int required = computeAbsoluteLastIndex() - offset;
		if (getSize() < required) {
			result = false;
			String errorMsg = "The memory header size is too small for required capacity: " + getSize() + "<" + required;
			if (log.isDebugEnabled()) {
				log.fatal(errorMsg);
			}
			throw new MetaModelException(errorMsg);
		} else {
			result = true;
			if (log.isDebugEnabled()) {
				log.debug("Actual required memory header capacity is " + required + " while declared size is " + getSize());
			}
		}
		return result;
	}

    /**
     * <p>
     * Computes the absolute last index this cluster is occupying
     * based on his local offset and on other offsets from the
     * contained properties.
     * </p>
     * @return the absolute last index occupied by this header. 
     */
	public int computeAbsoluteLastIndex() {
		// Starts from the cluster's own probing properties, then takes the largest end over every
		// slot of every frame. Offsets chain as cluster offset + frame offset + slot offset + that
		// slot's largest property offset, e.g. 10 + 100 + 20 + 8 = 138. With no frames or no slots
		// the result is just offset plus the cluster's own maximum.
		int maxIndex = offset + getProbingPropertiesMaxOffset();
		
		for (Frame frame : frames) {
			int frameBaseIdx = offset + frame.getOffset();
			for (Slot slot : frame.getSlots()) {
				int frameMaxIndex = frameBaseIdx + slot.getOffset() + slot.getProbingPropertiesMaxOffset();
				maxIndex = Math.max(maxIndex, frameMaxIndex);
			}
		}
		return maxIndex;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return toString("    ");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        // The superclass part and the frames are printed two levels (eight spaces) below the given
        // indent.
        String tab = "    ";
        String level1 = indent + tab;
        String level2 = level1 + tab;
        String itemSeparator = ", ";
        
        result.append(indent);
        result.append(Cluster.class.getName());
        result.append(" { ");
        
        result.append("offset=");
        result.append(this.offset);
        result.append(itemSeparator);
        
        result.append("bufferSize: ");
        result.append(this.bufferSize);
        result.append(itemSeparator);
        
        result.append(super.toString(level2));
        
        for (Frame frame : frames) {
            result.append(frame.toString(level2));
        }
        
        result.append(newLine);
        result.append(indent);
        result.append("} // ");
        result.append(Cluster.class.getName());
        result.append(newLine);
        
        return result.toString();
    }

    /**
     * 
     * @return the frames
     */
    public List<Frame> getFrames() {
        // Returns the internal list. Frames added through it change what getAllSlots and
        // computeAbsoluteLastIndex see.
        return frames;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getType() {
        return DATA_TYPE_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public DataClassEnum getDataType() {
    	return DataClassEnum.CLUSTER;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
	public String[] getValidTypeNames() {
        return DATA_TYPE_NAMES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getValidTypeNamesList() {
        return DATA_TYPE_LIST;
    }

    /**
     * 
     * @return the bufferSize
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * 
     * @param bufferSize the bufferSize to set
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(SamVisitor v) {
        v.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void visit(Equipment v) {
        // This registers the cluster on the equipment through setCluster, not through an add
        // method.
        v.setCluster(this);
    }
}
