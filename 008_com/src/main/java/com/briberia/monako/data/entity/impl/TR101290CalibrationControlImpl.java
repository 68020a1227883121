/*
 * Holds a TR101290 calibration threshold for one probe and event type, and pushes it to hardware
 * by writing a SetTR101290Calibration pcode through the supplied writer. getPseudoCodeTemplate
 * builds that pcode from the identifying values fixed at construction plus the default threshold.
 * changeValue overrides the threshold, writes the pcode, and only then records the new value.
 * reset and applyProfile are the entry points that reach changeValue: a profile supplies the
 * threshold, and the default is used when the profile lacks one or is null. After the first
 * successful write, repeated requests for the current value are skipped.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetTR101290Calibration;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.TR101290CalibrationControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TR101290CalibrationControlImpl extends AbstractProbingPropertyData implements TR101290CalibrationControl
{
    private static Log log = LogFactory.getLog(TR101290CalibrationControlImpl.class);

    private final Writer writer;

    /**
     * Whether a command has already been successfully written.
     */
    private boolean pcodeWritten = false;

    /**
     * Identifying values copied unchanged into every pcode built by getPseudoCodeTemplate.
     */
    private final byte inputVideoNb;
    private final String probeName;
    private final byte probeNb;
    private final byte eventTypeId;

    /**
     * The default threshold.
     */
    private final int defThreshold;

    /**
     * Current threshold; starts at the default and is updated by changeValue only after a write
     * succeeds, or directly through setThreshold.
     */
    private int threshold;

    /**
     * 
     * @param aURI
     *            URI associated with this Node
     * @param theId
     *            a unique identifier for this Node in the Monako tree
     * @param aFriendlyName
     *            Human readable Name for this Node
     * @param theType
     *            Primitive Property type
     */
    public TR101290CalibrationControlImpl(final URINode aURI,
                                          final String theId,
                                          final String aFriendlyName,
                                          final PrimitivePropertyType theType,
                                          final String theFormat,
                                          final Writer theWriter,
                                          final Registry theRegistry,
                                          final String theGroup,
                                          final Entity theParent,
                                          final byte inputVideoNb,
                                          final String probeName,
                                          final byte probeNb,
                                          final byte eventTypeId,
                                          final int defaultThreshold)
    {
        super(aURI, DataClassEnum.TR101290_CALIBRATION_PROPERTY, DataCategories.CONTROL, theId, aFriendlyName,
              theRegistry, theGroup, theParent);
        assert theWriter != null : "Missing mandatory writer argument";
        this.writer = theWriter;
        this.defThreshold = defaultThreshold;
        this.threshold = defaultThreshold;
        this.inputVideoNb = inputVideoNb;
        this.probeName = probeName;
        this.probeNb = probeNb;
        this.eventTypeId = eventTypeId;
    }

    public byte getInputVideoNb()
    {
        return inputVideoNb;
    }

    public byte getProbeNb()
    {
        return probeNb;
    }

    public byte getEventTypeId()
    {
        return eventTypeId;
    }

    public int getThreshold()
    {
        return threshold;
    }

    /**
     * Changes only the cached value and sends nothing; because changeValue compares against this
     * value, a later changeValue with the same number is skipped once a pcode has been written.
     */
    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }

    /**
     * Requests the default threshold through changeValue, so it sends nothing when the default is
     * already current and a pcode has been written.
     */
    public void reset() throws UnwriteableException
    {
        changeValue(defThreshold);
    }

    public boolean isResetable()
    {
        return true;
    }

    public Writer getWriter()
    {
        return writer;
    }

    /**
     * Resolved on each call; getPseudoCodeTemplate uses it as the pcode's destination slot.
     */
    public Integer getHardSlotId()
    {
        return ControlUtil.resolveHardSlotId(this);
    }

    public void setRegisterId(Short theRegisterId)
    {
        // Nothing to do.
    }

    public Short getRegisterId()
    {
        return null;
    }

    public void setDeviceId(Short theDeviceId)
    {
        // Nothing to do.

    }

    public Short getDeviceId()
    {
        return null;
    }

    public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException
    {
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");
    }

    /**
     * Builds a fresh pcode on every call. Any failure while filling it, including a
     * NullPointerException when no hard slot id resolves, is rethrown as DataException carrying
     * the URI.
     */
    public PCode getPseudoCodeTemplate() throws DataException
    {
        SetTR101290Calibration pcode;
        try
        {
            pcode = (SetTR101290Calibration) PCodeFactory.getInstance().newPCode(SetTR101290Calibration.class);
        }
        catch (InvalidCommandClassInterface e)
        {
            // A factory failure surfaces as UnwriteableException rather than as the DataException
            // used for fill errors below.
            throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
        }

        try
        {
            pcode.setDestinationSlotId(getHardSlotId().byteValue());
            pcode.setInputVideoNb(inputVideoNb);
            pcode.setProbeName(probeName);
            pcode.setProbeNb(probeNb);
            pcode.setEventTypeId(eventTypeId);
            // The template carries the default threshold; changeValue replaces it before writing.
            pcode.setThreshold(defThreshold);
            return pcode;
        }
        catch (Exception e)
        {
            throw new DataException("Unable to create SET_TR101290_CALIBRATION command for control with URI "
                                    + getURI() + "; " + e.getMessage());
        }
    }

    /**
     * The is the concrete implementation of changeValue
     * 
     * @param threshold
     *            a threshold
     * @throws UnwriteableException
     */
    private final void changeValue(final int threshold) throws UnwriteableException
    {
        SetTR101290Calibration pcode;
        try
        {
            // The template is built before the skip check, so a template failure throws even when
            // nothing would be sent.
            pcode = (SetTR101290Calibration) getPseudoCodeTemplate();
            // Skips only when the value is unchanged and some pcode has already been written, so
            // the first call always writes. Example: with default 5, a first call with 5 writes,
            // and a second call with 5 returns here.
            if (getThreshold() == threshold && pcodeWritten)
            {
                return; // Nothing to do
            }
            pcode.setThreshold(threshold);
        }
        catch (Exception e)
        {
            // Build errors of any kind are logged and converted to UnwriteableException.
            String msg = "Unable to build the pcode command value: " + e.getMessage();
            log.error(msg);
            throw new UnwriteableException(msg);
        }

        try
        {
            // The flag and the cached threshold are updated only after a successful write, so a
            // WriterException leaves both unchanged and a retry with the same value will write
            // again.
            writer.write(pcode);
            pcodeWritten = true;
            setThreshold(threshold);
        }
        catch (WriterException e)
        {
            throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": "
                                              + e.getMessage());
        }
    }

    @Override
    public String toString()
    {
        return (toString("    "));
    }

    @Override
    public String toString(String indent)
    {
        // Wraps the parent's description, indented one level deeper, between lines naming the
        // class, then appends the event type id and threshold.
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String level1 = indent + "   ";

        result.append(newLine);
        result.append(indent);
        result.append(getClass().getName());
        result.append(" {");
        result.append(super.toString(level1));
        result.append("Event Type ID: " + getEventTypeId() + " Threshold: " + getThreshold());
        result.append("'");
        result.append(newLine);
        result.append(indent);
        result.append("} //");
        result.append(getClass().getName());
        result.append(newLine);
        return result.toString();
    }

    @Override
    public void applyProfile(ProfileItem profile)
    {
        // Parent profile handling runs first; the threshold is applied afterwards.
        super.applyProfile(profile);
        if (profile != null)
        {
            ProfileValue value;

            value = profile.getProfileValue("threshold");
            int threshold;
            // A profile without a threshold value falls back to the default rather than keeping
            // the current threshold.
            if (value != null)
            {
                threshold = value.getValue();
            }
            else
            {
                threshold = defThreshold;
            }
            // A write failure is logged and not propagated, so it does not abort profile
            // application.
            try
            {
                changeValue(threshold);
            }
            catch (UnwriteableException e)
            {
                log.error("Exception occured while sending the pcode for " + getURI().getURIString(), e);
            }
        }
        else
        {
            // A null profile resets the control to the default threshold.
            try
            {
                reset();
            }
            catch (UnwriteableException e)
            {
                log.error("Could not reset pcode for " + getURI().getURIString(), e);
            }
        }
    }
}
