/*
 * Describes a catalog entry for frame devices, adding an optional file to the fields inherited
 * from AbstractEntry. Its toString wraps the inherited description in an indented, class-named
 * block and adds the file line only when a file is set. getPropertyDescriptors exposes name,
 * description, category and sort order as one bean descriptor for the Toolbox view.
 */
package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceType;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Information of the different playback technologies that access frame devices in Toolbox
 * 
 */
public final class FrameEntry extends AbstractEntry {

    /**
     * The tag for this entry
     */
    public static final String TAG_NAME = "frame-entry";
    
    /**
     * The device type associated to the frame devices.
     */
    public static final DeviceType DEVICE_TYPE = DeviceType.FRAME;
    
    /**
     * The file associated to this Entry.
     */
    private String file = null;
    
    /**
     * Frame entry creator.
     */
    public FrameEntry() {
        super(TAG_NAME, DEVICE_TYPE);
    }
    
    // ---------------------------------------------------------------------
    
    public String getFile() {
        return file;
    }
    
    public void setFile(String file) {
        this.file  = file;
    }
    
    // ---------------------------------------------------------------------

    @Override
    public String toString() {
        // Defaults to a four-space indent, so a file line, when present, is indented by eight
        // spaces.
        return toString("    ");
    }
    
    public String toString(String indent) {
        String newLine = System.getProperty("line.separator");
        String tab = indent + "    ";
        StringBuffer buffer = new StringBuffer();

        buffer.append(indent);
        buffer.append(FrameEntry.class.getName());
        buffer.append("{ ");

        // The inherited output, such as frame-entry [ id='...' name='...' ... ], stays on the same
        // line as the opening brace.
        buffer.append(super.toString());
        buffer.append(newLine);
        
        // A null file omits the whole line rather than printing file='null'.
        if (this.file != null) {
            buffer.append(tab);
            buffer.append("file='");
            buffer.append(this.file);
            buffer.append("'");
            buffer.append(newLine);
        }

        buffer.append(indent);
        buffer.append("}");
        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.catalog.Entry#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        try {
            // Binds to the name property through the getName and setName accessors inherited from
            // AbstractEntry.
            propDescriptors[0] = new PropertyDescriptor(NAME_TAG, FrameEntry.class);
            propDescriptors[0].setDisplayName(this.getName());
            propDescriptors[0].setShortDescription(this.getDescription());
            propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG, this.getCategory());
            propDescriptors[0].setValue(INDEX_TAG, getSortOrder());
        } catch (IntrospectionException e) {
            // An introspection failure is rethrown as an unchecked Error, so callers never handle
            // a checked exception.
            throw new Error(e.toString());
        }
        return propDescriptors;
    }

}
