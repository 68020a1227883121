/*
 * Holds a head's brightness, contrast and gamma settings for the red, green and blue channels as
 * nine cached bytes, all starting at one default value, and turns a single value into a
 * SetHeadBrightnessContrastGamma command sent through the writer. getPseudoCodeTemplate builds a
 * command addressed by the slot and head number that ControlUtil resolves, and fills every channel
 * with the default. changeValue then overwrites all nine channels with one value and writes the
 * command, which is how reset works. The per-channel setters touch only the cached bytes; on a
 * real change they mark both this property and its parent entity changed, and they fail when no
 * parent is set.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.HeadBrightnessContrastGammaControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HeadBrightnessContrastGammaControlImpl 
    extends AbstractProbingPropertyData
    implements HeadBrightnessContrastGammaControl
{

    private static Log log = LogFactory.getLog(HeadBrightnessContrastGammaControlImpl.class);

    private final Writer writer;

    /**
     * Value that every channel starts from, that every template is filled with, and that reset
     * sends to the device.
     */
    private final byte defValue;

    private byte redBrightness;
    private byte greenBrightness;
    private byte blueBrightness;

    private byte redContrast;
    private byte greenContrast;
    private byte blueContrast;

    private byte redGamma;
    private byte greenGamma;
    private byte blueGamma;
    
    /**
     * The type and format arguments are accepted but are not stored or passed on here. The writer
     * is only checked by an assertion, so with assertions disabled a null writer is kept and only
     * surfaces when changeValue writes.
     */
    public HeadBrightnessContrastGammaControlImpl(
        URINode aURI, 
        String theId, 
        String aFriendlyName,
        PrimitivePropertyType theType, 
        String theFormat, 
        Writer theWriter,
        Registry theRegistry, 
        String theGroup, 
        Entity theParent, 
        byte theDefaultValue)
    {
        super(aURI, DataClassEnum.HEAD_BRIGHTNESS_CONTRAST_GAMMA_PROPERTY, DataCategories.CONTROL, 
              theId, aFriendlyName, theRegistry, theGroup, theParent);

        // Internal Initialization
        assert theWriter != null : "Missing mandatory writer argument";
        this.writer = theWriter;

        defValue = theDefaultValue;

        this.redBrightness = theDefaultValue;
        this.redContrast = theDefaultValue;
        this.redGamma = theDefaultValue;

        this.greenBrightness = theDefaultValue;
        this.greenContrast = theDefaultValue;
        this.greenGamma = theDefaultValue;

        this.blueBrightness = theDefaultValue;
        this.blueContrast = theDefaultValue;
        this.blueGamma = theDefaultValue;
    }


    /**
     * Sends the default to all nine channels on the device through changeValue; a failure while
     * building or writing comes back as UnwriteableException.
     */
    public void reset()
            throws UnwriteableException
    {
        changeValue(this.defValue);
    }


    public boolean isResetable()
    {
        return true;
    }


    public Writer getWriter()
    {
        return this.writer;
    }

    /**
     * The slot comes from ControlUtil, resolved from this property; getPseudoCodeTemplate narrows
     * it with byteValue, so a slot of 200 would be sent as -56.
     */
    public Integer getHardSlotId (){
        return ControlUtil.resolveHardSlotId(this);
    }


    private final Short getHeadNumber()
        throws DataException
    {
        return ControlUtil.resolveHeadNumber(this);
    }


    /**
     * Register and device ids have no meaning for this control: both setters discard their
     * argument and both getters return null.
     */
    public void setRegisterId(Short theRegisterId)
    {
        // Ignored.
    }
    
    
    public Short getRegisterId()
    {
        // Not used by this control.
        
        return null;
    }
    
    
    public void setDeviceId(Short theDeviceId)
    {
        // Ignored.
    }
    
    
    public Short getDeviceId()
    {
        // Not used by this control.
        
        return null;
    }
    
    
    /**
     * Always throws UnsupportedOperationException; commands for this control are built with
     * getPseudoCodeTemplate.
     */
    public SetDeviceRegister getSetDeviceRegisterTemplate()
        throws DataException
    {
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");
    }


    /**
     * A factory failure is reported as UnwriteableException. Once the command exists, any failure
     * while addressing or filling it, including a null slot or head number unboxed by byteValue,
     * is wrapped in a DataException that carries the URI.
     */
    public PCode getPseudoCodeTemplate()
        throws DataException
    {
        SetHeadBrightnessContrastGamma pcode;
        
        try
        {
            pcode = (SetHeadBrightnessContrastGamma)PCodeFactory.getInstance().newPCode(SetHeadBrightnessContrastGamma.class);
        }
        catch (InvalidCommandClassInterface e)
        {
            throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
        }
        
        // Set the mandatory fields for this pcode according to control object context         
        try
        {
            pcode.setDestinationSlotId(getHardSlotId().byteValue());
            pcode.setHeadNo(getHeadNumber().byteValue());
            
            // The channels are filled with the default rather than the cached bytes, so a template
            // never reflects values set through the setters.
            pcode.setRedBrightness(this.defValue);
            pcode.setRedContrast(this.defValue);
            pcode.setRedGamma(this.defValue);
    
            pcode.setGreenBrightness(this.defValue);
            pcode.setGreenContrast(this.defValue);
            pcode.setGreenGamma(this.defValue);
    
            pcode.setBlueBrightness(this.defValue);
            pcode.setBlueContrast(this.defValue);
            pcode.setBlueGamma(this.defValue);
        }
        catch (Exception e)
        {
            throw new DataException("Unable to create Set_Head_Brightness_Contrast_Gamma command for control with URI " 
                                    +  getURI() + "; " + e.getMessage());
        }
        return pcode;
    }
 

    /**
     * Starts from the template so the addressing is the same, overwrites all nine channels with
     * the one value, then writes. Any build error, including the DataException from the template,
     * is logged and rethrown as UnwriteableException, while a write error puts the command's
     * command-line form in its message.
     */
    private final void changeValue(byte value)
            throws UnwriteableException
    {
        SetHeadBrightnessContrastGamma pcode;

        // Set the command value
        try
        {
            pcode = (SetHeadBrightnessContrastGamma) this.getPseudoCodeTemplate();
            
            pcode.setRedBrightness(value);
            pcode.setRedContrast(value);
            pcode.setRedGamma(value);
    
            pcode.setGreenBrightness(value);
            pcode.setGreenContrast(value);
            pcode.setGreenGamma(value);
    
            pcode.setBlueBrightness(value);
            pcode.setBlueContrast(value);
            pcode.setBlueGamma(value);
        }
        catch (Exception e)
        {
            String msg = "Unable to build the pcode command value: " + e.getMessage();
            log.error(msg);
            
            throw new UnwriteableException(msg);
        }
        
        // Send the pcode command
        try
        {
            this.writer.write(pcode);
        }
        catch (WriterException e)
        {
            throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": " + e.getMessage());
        }
    }


    @Override
    public String toString()
    {
        return toString( "    " );
    }


    /**
     * Layout: a newline, the indent, the class name and " {", the parent's dump indented three
     * more spaces, a quote and a newline, then the indent and "} //" followed by the class name.
     */
    @Override
    public String toString(String indent)
    {
        StringBuffer result = new StringBuffer();

        String newLine = System.getProperty( "line.separator" );
        String level1 = indent + "   ";

        result.append( newLine );
        result.append( indent );
        result.append( getClass().getName() );
        result.append( " {" );
        result.append( super.toString( level1 ) );
        result.append( "'" );
        result.append( newLine );

        result.append( indent );
        result.append( "} //" );
        result.append( getClass().getName() );
        result.append( newLine );

        return result.toString();
    }

    /*
     * Sets the brightness, contrast and gamma of all three colors to the given value.
     */
    public void resetAll(byte value) {
        // Values go only into the cached fields and nothing is written to the device. Each setter
        // marks a change only when its byte differs, so if all nine already equal the value,
        // nothing is marked changed.
        setBlueBrightness(value);
        setBlueContrast(value);
        setBlueGamma(value);
        setGreenBrightness(value);
        setGreenContrast(value);
        setGreenGamma(value);
        setRedBrightness(value);
        setRedContrast(value);
        setRedGamma(value);
    }

    public byte getBlueBrightness() {
        return blueBrightness;
    }

    /**
     * A change is recorded only when the byte actually differs, so repeating the current value
     * raises no change on this property or its parent; the other eight setters follow the same
     * rule.
     */
    public void setBlueBrightness(byte blueBrightness) {
        if (this.blueBrightness != blueBrightness) {
            this.blueBrightness = blueBrightness;
            setValueChanged();
        }
    }

    public byte getBlueContrast() {
        return blueContrast;
    }

    public void setBlueContrast(byte blueContrast) {
        if (this.blueContrast != blueContrast) {
            this.blueContrast = blueContrast;
            setValueChanged();
        }
    }

    public byte getBlueGamma() {
        return blueGamma;
    }

    public void setBlueGamma(byte blueGamma) {
        if (this.blueGamma != blueGamma) {
            this.blueGamma = blueGamma;
            setValueChanged();
        }
    }

    public byte getGreenBrightness() {
        return greenBrightness;
    }

    public void setGreenBrightness(byte greenBrightness) {
        if (this.greenBrightness != greenBrightness) {
            this.greenBrightness = greenBrightness;
            setValueChanged();
        }
    }

    public byte getGreenContrast() {
        return greenContrast;
    }

    public void setGreenContrast(byte greenContrast) {
        if (this.greenContrast != greenContrast) {
            this.greenContrast = greenContrast;
            setValueChanged();
        }
    }

    public byte getGreenGamma() {
        return greenGamma;
    }

    public void setGreenGamma(byte greenGamma) {
        if (this.greenGamma != greenGamma) {
            this.greenGamma = greenGamma;
            setValueChanged();
        }
    }

    public byte getRedBrightness() {
        return redBrightness;
    }

    public void setRedBrightness(byte redBrightness) {
        if (this.redBrightness != redBrightness) {
            this.redBrightness = redBrightness;
            setValueChanged();
        }
    }

    public byte getRedContrast() {
        return redContrast;
    }

    public void setRedContrast(byte redContrast) {
        if (this.redContrast != redContrast) {
            this.redContrast = redContrast;
            setValueChanged();
        }
    }

    public byte getRedGamma() {
        return redGamma;
    }

    public void setRedGamma(byte redGamma) {
        if (this.redGamma != redGamma) {
            this.redGamma = redGamma;
            setValueChanged();
        }
    }
    
    /**
     * Every setter calls this after its field is assigned, so when the parent is missing the new
     * value stays in place even though IllegalStateException is thrown.
     */
    private void setValueChanged(){
        setChanged();

        // Propagate the change to the parent entity.
        Data parent = getParent();
        if (parent != null) {
            parent.setChanged();
        } else {
            String msg = "setBrightnessContrastGamma - Missing mandatory entity parent object for property with URI=" + this.getURI(); 
            
            if (log.isErrorEnabled())
            {
                log.error(msg);
            }

            throw new IllegalStateException(msg);
        }    
    }    
}
