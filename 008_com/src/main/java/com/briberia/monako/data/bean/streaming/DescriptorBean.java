/*
 * Holds one stream descriptor as a short tag, a short declared length and a byte payload kept in a
 * BinaryHolder, and maps it to and from XML through a Javolution XMLFormat. The length is only
 * loosely tied to the payload: setData recomputes it from the array size, while the three-argument
 * constructor and setLength store the value given. The private holder accessors serve the XML
 * format, which swaps in a whole holder on read and writes it as a nested element.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.BinaryHolder;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class DescriptorBean implements Serializable {

    private static final long serialVersionUID = 5030756633363923185L;
    private static final String DESCRIPTOR_TAG_TAG = "descriptorTag";
    private static final String LENGTH_TAG = "length";
    private static final String DATA_TAG = "data";

    private short tag = 0;
    /**
     * -1 marks a length that has not been set; reading XML without a length attribute also yields
     * -1.
     */
    private short length = -1;
    private BinaryHolder binaryDescriptorData = new BinaryHolder();

    public DescriptorBean() {
        super();
    }

    public DescriptorBean( final short tag, final short length, final byte[] data ) {
        this();
        this.tag = tag;
        this.length = length;
        // A null payload is stored as an empty array, but the length argument is kept as passed,
        // so it may disagree with the payload size.
        final byte[] aData = data != null ? data : new byte[0];
        this.binaryDescriptorData.setBinaryData( aData );
    }

    private void setBinaryDescriptorData( final BinaryHolder binaryDescriptorData ) {
        this.binaryDescriptorData = binaryDescriptorData;
    }

    private BinaryHolder getBinaryDescriptorData() {
        return binaryDescriptorData;
    }

    public void setData( final byte[] data ) {
        final byte[] binaryData = (data != null) ? data : new byte[0];
        binaryDescriptorData.setBinaryData( binaryData );
        // The cast keeps the low 16 bits, so arrays longer than 32767 bytes give a negative
        // length, e.g. 40000 bytes becomes -25536.
        this.length = (short) binaryData.length;
    }

    public byte[] getData() {
        return binaryDescriptorData.getBinaryData();
    }

    public void setTag( final short tag ) {
        this.tag = tag;
    }

    /**
     * @return The tag of the descriptor in the stream
     */
    public short getTag() {
        return tag;
    }

    public void setLength( final short length ) {
        this.length = length;
    }

    /**
     * @return The length of the descriptor, or -1 if not yet set
     */
    public short getLength() {
        return length;
    }

    private static final XMLFormat<DescriptorBean> DESCRIPTOR_BEAN_XML_FORMAT = new XMLFormat<DescriptorBean>( DescriptorBean.class ) {
        @Override
        public void read( final InputElement xml, final DescriptorBean descriptor ) throws XMLStreamException {
            // Attributes are read as ints and narrowed to short; a missing tag becomes 0.
            descriptor.setTag( (short) xml.getAttribute( DESCRIPTOR_TAG_TAG, 0 ) );
            descriptor.setLength( (short) xml.getAttribute( LENGTH_TAG, -1 ) );
            // Replaces the holder created by the field initialiser instead of filling it.
            descriptor.setBinaryDescriptorData( xml.get( DATA_TAG, BinaryHolder.class ) );
        }

        @Override
        public void write( final DescriptorBean descriptor, final OutputElement xml ) throws XMLStreamException {
            xml.setAttribute( DESCRIPTOR_TAG_TAG, descriptor.getTag() );
            xml.setAttribute( LENGTH_TAG, descriptor.getLength() );
            if ( descriptor.getBinaryDescriptorData() != null ) {
                xml.add( descriptor.getBinaryDescriptorData(), DATA_TAG, BinaryHolder.class );
            }
        }
    };

}
