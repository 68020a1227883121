package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.AudioOutControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Audio out calibration control. Values cannot be written through it; it only builds a
 * SetAudioMonitoringSource template addressed by slot and head.
 */
public class AudioOutControlImpl extends AbstractProbingPropertyData implements AudioOutControl
{
	private static Log log = LogFactory.getLog(AudioOutControlImpl.class);

	/**
	 * The hardware write adapter to control Monako.
	 */
	private final Writer writer;
	
	/**
	 * The default value of the Audio Out Control
	 * 
	 */
	private final byte defValue;

	/**
	 * Current value, initialised with the default value.
	 */
	private byte colorSaturation;
	
	/**
	 * Constructor
	 * 
	 * @param aURI        The resource identifer
	 * @param theId       The friendly name uid
	 * @param aFriendlyName
	 * @param theType
	 * @param theFormat
	 * @param theWriter   The hardware write adapter
	 * @param theRegistry
	 * @param theGroup    The group property attribute
	 * @param theParent   The parent device entity
	 * @param theDefaultValue The default value
	 */
	public AudioOutControlImpl( 
		final URINode aURI, 
		final String theId, 
		final String aFriendlyName,
		final PrimitivePropertyType theType,
		final String theFormat,
		final Writer theWriter,
		final Registry theRegistry,
	    final String theGroup,
	    final Entity theParent,
	    final byte theDefaultValue	    
	) 
	{
		super(aURI, DataClassEnum.AUDIO_OUT, DataCategories.CONTROL, theId, aFriendlyName, theRegistry, theGroup, theParent);
		// Checked only when assertions are enabled. Otherwise a null writer is kept, and
		// isControleable then reports false.
		assert theWriter != null : "Missing mandatory writer argument";
		this.writer = theWriter;
		this.defValue = theDefaultValue;
		// Starts equal to defValue, and nothing in this class changes it.
		this.colorSaturation = theDefaultValue;
	}

	/**
	 * Pseudo code factory method
	 * 
	 */
	public PCode getPseudoCodeTemplate() throws DataException
	{
		SetAudioMonitoringSource pcode = null;
		
		// A factory failure is reported as UnwriteableException, which differs from failures while
		// filling the template below.
		try
		{
			pcode = (SetAudioMonitoringSource)PCodeFactory.getInstance().newPCode(SetAudioMonitoringSource.class);
		}
		catch (InvalidCommandClassInterface e)
		{
		  throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
		}
			
		try
		{
			// If slot or head resolution returns null, byteValue throws NullPointerException, and
			// the catch below turns it into a DataException naming the URI. Each value is
			// truncated to a byte.
			pcode.setDestinationSlotId(getHardSlotId().byteValue());
		    pcode.setHead_no(getHeadNumber().byteValue());
			
		    return pcode;
		}
		catch (Exception e)
		{
			throw new DataException("Unable to create SET_DEVICE_REGISTER command for control with URI " 
				+ this.getURI() + "; " + e.getMessage());
		}
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 */
	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException 
	{
		throw new UnsupportedOperationException("Programming error: This is a deprecated method");
	}

	public void reset() throws UnwriteableException 
	{ 
		// changeValue always throws, so reset ends in UnsupportedOperationException; isResetable
		// returns false to match.
		changeValue(this.defValue); 
	}; 

	public boolean isResetable() 
	{ 
		return false; 
	}; 
	
	/**
	 * Its a calibration controll
	 */
	public boolean isCalibration()
	{
		return true;
	}

	/**
	 * Is an operational control
	 */
	public boolean isControl() 
	{
		return true; 
	}
	
	/**
	 * Is this control alterable
	 * @return true if the write adapter was set
	 */
	public boolean isControleable()
	{
		return (getWriter() != null);
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 */
	public final void changeValue(byte newValue) throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The hardware write adapter to control Monako.
	 */
	public Writer getWriter()
	{
		return this.writer;
	}
	
	public String toString()
	{
		return toString("    ");
	}
	
	/**
	 * The object as string
	 */
	public String toString(final String indent) 
	{
		final StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");

		String level1 = indent + "   ";
		
		result.append(newLine); 
		result.append(indent); 
		result.append(this.getClass().getName()); 
		result.append(" {");
		result.append(super.toString(level1));
		result.append("'");
		result.append(newLine); 
		result.append(indent); 
		result.append("} //"); 
		result.append(this.getClass().getName());
		result.append(newLine); 

		return result.toString();	
	}

	// Forwarding
	public final Integer getHardSlotId()
	{
		return ControlUtil.resolveHardSlotId(this);
	}
	private final Short getHeadNumber() throws DataException
	{
		return ControlUtil.resolveHeadNumber(this);
	}
	
	/**
	 * Register and device ids are not used by this control.
	 */
	public void setRegisterId(Short theRegisterId)
	{
	}
	public Short getRegisterId()
	{
		return null;
	}
	public void setDeviceId(Short theDeviceId)
	{
	}
	public Short getDeviceId()
	{
		return null;
	}
}
