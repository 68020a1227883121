/*
 * Holds one head's color saturation as a cached byte and turns a value into a
 * SetHeadColorSaturation command sent through the writer. getPseudoCodeTemplate addresses the
 * command with the slot and head number resolved by ControlUtil and fills it with the default.
 * changeValue overwrites the saturation and writes the command, and reset sends the default that
 * way. setColorSaturation changes only the cached byte; on a real change it marks this property
 * and its parent entity changed, and it fails when no parent is set.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetHeadColorSaturation;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.HeadColorSaturationControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Control for the color saturation of a head.
 */
public class HeadColorSaturationControlImpl
    extends AbstractProbingPropertyData
    implements HeadColorSaturationControl
{

    private static Log log = LogFactory.getLog(HeadColorSaturationControlImpl.class);

    private final Writer writer;

    /** Store the default value. */
    private final byte defValue;

    private byte colorSaturation;


    /**
     * The type and format arguments are accepted but not kept here. The writer is only asserted
     * non-null, so with assertions off a null writer is stored.
     */
    public HeadColorSaturationControlImpl(URINode aURI, String theId, String aFriendlyName, 
                                          PrimitivePropertyType theType, String theFormat, Writer theWriter, 
                                          Registry theRegistry, String theGroup, Entity theParent, byte theDefaultValue)
    {
        super(aURI, DataClassEnum.HEAD_COLOR_SATURATION_CONTROL_PROPERTY, 
              DataCategories.CONTROL, theId, aFriendlyName, theRegistry, theGroup, theParent);

        assert theWriter != null : "Missing mandatory writer argument";

        // Internal Initialization
        this.writer = theWriter;
        this.defValue = theDefaultValue;
        this.colorSaturation = theDefaultValue;
    }


    /**
     * A factory failure becomes UnwriteableException. Any failure while filling the command,
     * including a null slot or head number unboxed by byteValue, becomes a DataException naming
     * the URI.
     */
    public PCode getPseudoCodeTemplate()
            throws DataException
    {
        SetHeadColorSaturation pcode;

        try
        {
            pcode = (SetHeadColorSaturation)PCodeFactory.getInstance().newPCode(SetHeadColorSaturation.class);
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
            // The default, not the cached byte, goes into the template; changeValue replaces it
            // before sending.
            pcode.setColorSaturation(this.defValue);
        }
        catch (Exception e)
        {
            throw new DataException("Unable to create SET_DEVICE_REGISTER command for control with URI " +
                                    this.getURI() + "; " + e.getMessage());
        }

        return (pcode);
    }


    /*
     * Deprecated; always throws.
     */
    public SetDeviceRegister getSetDeviceRegisterTemplate()
            throws DataException
    {
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");
    }


    /**
     * Sends the default saturation to the device through changeValue; a build or write failure
     * surfaces as UnwriteableException.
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


    @Override
    public boolean isCalibration()
    {
        return true;
    }


    @Override
    public boolean isControl()
    {
        return true;
    }


    /**
     * True whenever a writer is held; the constructor stores whatever it received, so this is
     * false only if a null writer got past the assertion.
     */
    public boolean isControleable()
    {
        return (getWriter() != null);
    }


    /**
     * Any build error, including the template's DataException, is logged and rethrown as
     * UnwriteableException. A write error names the command in its command-line form.
     */
    public final void changeValue(byte value)
            throws UnwriteableException
    {
        SetHeadColorSaturation pcode;

        // Set the command value
        try
        {
            pcode = (SetHeadColorSaturation)this.getPseudoCodeTemplate();
            pcode.setColorSaturation(value);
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
            throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": " +
                                           e.getMessage());
        }
    }


    public Writer getWriter()
    {
        return this.writer;
    }


    @Override
    public String toString()
    {
        return toString("    ");
    }


    @Override
    public String toString(String indent)
    {
        StringBuffer result = new StringBuffer();

        String newLine = System.getProperty("line.separator");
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

        return (result.toString());
    }


    /**
     * The slot is narrowed with byteValue in the template, so a slot of 200 would be sent as -56.
     */
    public final Integer getHardSlotId()
    {
        return ControlUtil.resolveHardSlotId(this);
    }


    private final Short getHeadNumber()
            throws DataException
    {
        return ControlUtil.resolveHeadNumber(this);
    }


    /**
     * Returns the default saturation given at construction, the same value reset sends.
     */
    public byte getDefaultGain()
    {
        return (this.defValue);
    }


    public byte getColorSaturation()
    {
        return colorSaturation;
    }


    /**
     * Nothing happens when the value is equal. Otherwise the byte is assigned before the parent
     * check, so when IllegalStateException is thrown for a missing parent the new value is already
     * stored.
     */
    public void setColorSaturation(byte colorSaturation)
    {
        if (this.colorSaturation != colorSaturation)
        {
            this.colorSaturation = colorSaturation;
            setChanged();
            
            // Propagate the change to the parent entity.
            Data parent = getParent();
            if (parent != null)
            {
                parent.setChanged();
            }
            else
            {
                String msg =
                    "setColorSaturation - Missing mandatory entity parent object for property with URI=" +
                    this.getURI();

                if (log.isErrorEnabled())
                {
                    log.error(msg);
                }

                throw new IllegalStateException(msg);
            }            
        }
    }


    /**
     * Register and device ids don't apply to this control: both setters discard their input and
     * both getters return null.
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
}
