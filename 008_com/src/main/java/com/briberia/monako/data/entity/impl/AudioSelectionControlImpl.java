package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.AudioSelectionControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Implementation of {@code AudioSelectionControl}.
 */
public class AudioSelectionControlImpl extends AbstractProbingPropertyData implements AudioSelectionControl {

	private static Log log = LogFactory.getLog(AudioSelectionControlImpl.class);

    /**
     * Set by AudioOutDataImpl.addControl when this control is attached to an audio output.
     */
    private int outputId;
    private int inputDeviceId;
    private int inputId;
    /**
     * Fixed at construction; changeInput and getWriter both use this writer.
     */
    private final Writer writer;


    /**
	 * instantiates this class.
	 * 
	 * @param aURI URINode
	 * @param aDataClass DataClassEnum
	 * @param aTheCategory DataCategories
	 * @param aTheId String
	 * @param aFriendlyName String
	 * @param aWriter Writer
	 * @param theRegistry Registry
	 * @param aTheGroup String
	 * @param aTheParent Data
	 */
    public AudioSelectionControlImpl(URINode aURI,
                                     DataClassEnum aDataClass,
                                     DataCategories aTheCategory,
                                     String aTheId,
                                     String aFriendlyName,
                                     Writer aWriter,
                                     Registry theRegistry,
                                     String aTheGroup,
                                     Data aTheParent) {

        super(aURI, aDataClass, aTheCategory, aTheId, aFriendlyName, theRegistry, aTheGroup, aTheParent);

		writer = aWriter;
    }
    

    /**
     * Builds a SetAudioMonitoringSource from the template with the given source slot and video
     * input and writes it; a failure either while building or while writing is turned into an
     * UnwriteableException.
     */
    public void changeInput(int theInputDeviceId, int theInputId) throws DataException {
 
        SetAudioMonitoringSource pcode;
		try {
			// The catch covers the DataException and UnwriteableException thrown by the template
			// method as well as any failure of the cast.
			pcode = (SetAudioMonitoringSource) getPseudoCodeTemplate();
			pcode.setSource_slot_id((byte) theInputDeviceId);
			pcode.setSource_video_id((byte) theInputId);
		} catch ( Exception e) {
			final String msg = "Unable to build the pcode command value: " + e.getMessage();
			log.error(msg);
			throw new UnwriteableException(msg);
		}
		try {
			writer.write(pcode);
		} catch (WriterException e) {
			throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": " + e.getMessage());
		}
    }

    public int getInputDeviceId() {
        return inputDeviceId;
    }

    public int getInputId() {
        return inputId;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int theOutputId) {
        outputId=theOutputId;
    }

 
    public Short getDeviceId() {
        // Narrowing to short wraps values outside the short range, e.g. 40000 becomes -25536.
        return new Short((short) getInputDeviceId());
    }

    /**
     * @return Integer, hardSlot id 
     */
    @Override
	public Integer getHardSlotId() {
        return ControlUtil.resolveHardSlotId(this);
    }


    /**
     * @return SetAudioMonitoringSource
     * @throws DataException
     */
    @Override
	public PCode getPseudoCodeTemplate() throws DataException {
        SetAudioMonitoringSource pcode;
        try {
            pcode =(SetAudioMonitoringSource)  PCodeFactory.getInstance()
            .newPCode(SetAudioMonitoringSource.class);
        } catch (InvalidCommandClassInterface e) {
            // A factory failure is reported as UnwriteableException; a slot failure below is
            // reported as a plain DataException.
            throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
        }
        
        try {
            // The slot id is narrowed to a byte, so values above 127 wrap (300 becomes 44); a null
            // slot id ends in the catch below.
            pcode.setDestinationSlotId(getHardSlotId().byteValue());
        } catch (Exception e) {
        	throw new DataException("Unable to create opcode_id command for control with URI " +
	                this.getURI() +
	                "; " + e.getMessage());
	    }
        return pcode;

    }

    /**
     * @return Short
     */
    @Override
	public Short getRegisterId() {
        return new Short((short) getInputId());
    }

    public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException {
        // Always throws; callers must use getPseudoCodeTemplate instead.
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");

    }

    /**
	 * getWriter - accessor method
	 * 
	 * @return Writer
	 */
    @Override
	public Writer getWriter() {
        return writer;
    }
    
    /**
     * reset - this command is not resetable
     * @throws UnwriteableException
     */
    @Override
	public void reset() throws UnwriteableException {
        // no op
    }

    /**
     * isResetable - this command is not resetable
	 * @return false
     */
    @Override
	public boolean isResetable() {
        // Consistent with reset, which does nothing.
        return false;
    }

    /**
     * setDeviceId
     * 
     * @param theDeviceId Short
     */
	@Override
	public void setDeviceId(Short theDeviceId) {
		// Unboxing a null Short throws NullPointerException.
		inputDeviceId = theDeviceId;
		
	}
    
    /**
     * setRegisterId
     * 
     * @param theRegisterId Short
     */
	@Override
	public void setRegisterId(Short theRegisterId) {
		inputId = theRegisterId;		
	}

 


}
