/*
 * Control for a probe's loudness measurement calibration. It keeps the short-term window, silence
 * gating and gating flag locally and pushes them to the device as a
 * SetLoudnessMeasurementCalibration pseudo-code through the writer. The defaults come from the
 * LoudnessMode picked by the constructor's mode byte. getPseudoCodeTemplate fills a command with
 * those defaults plus the slot, input video and probe numbers. changeValue starts from that
 * template, overwrites the three settings, writes it and only then updates the cached fields;
 * reset and applyProfile both go through it.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;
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
import com.briberia.monako.data.entity.LoudnessMeasurementCalibrationControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controlled Property representing a loudness measurement calibration settings
 *
 */
public class LoudnessMeasurementCalibrationControlImpl
    extends AbstractProbingPropertyData
    implements LoudnessMeasurementCalibrationControl
{
    private static Log log = LogFactory.getLog(LoudnessMeasurementCalibrationControlImpl.class );
    // -- Member Fields --------------------------------------------------- //

    private final Writer writer;
    /**
     * Stays false until the first successful write, so the unchanged-value shortcut in changeValue
     * can never skip the first write to the device.
     */
    private boolean pcodeWritten = false;

    /**
     * Mode byte given at construction; reset and every template derive their defaults from it
     * through LoudnessMode.getMode.
     */
    private final byte defValue;
    private final byte inputVideoNb;
    private final byte probeNb;
    /**
     * These three hold the last values written, seeded from the default mode; the public setters
     * change only these cached values and send nothing.
     */
    private byte shortTermWindow;
    private byte silenceGating;
    private byte gating;

    // -- Constructors ---------------------------------------------------- //

    /**
     * Main and only constructor. Assumes that the settings are written back using PseudoCodes.
     */
    public LoudnessMeasurementCalibrationControlImpl(URINode aURI, String theId, String aFriendlyName,
                                          PrimitivePropertyType theType, String theFormat,
                                          Writer theWriter, Registry theRegistry, String theGroup,
                                          Entity theParent,byte defaultMode,byte inputVideoNb, byte probeNb)
    {
        super(aURI, DataClassEnum.LOUDNESS_MEASUREMENT_CALIBRATION_PROPERTY, DataCategories.CONTROL, theId, aFriendlyName,
            theRegistry, theGroup, theParent);
        // Checked only when assertions are enabled; otherwise a null writer fails later with a
        // NullPointerException in changeValue.
        assert theWriter != null : "Missing mandatory writer argument";
        writer = theWriter;
        defValue = defaultMode;
        this.inputVideoNb= inputVideoNb;
        this.probeNb = probeNb;
        LoudnessMode mode = LoudnessMode.getMode(defaultMode);
        // Gating is stored inverted: 0 when the mode has gating on, 1 when it is off.
        gating = getGatingByteValue(mode);
        shortTermWindow = mode.getShortTerm();
        silenceGating = mode.getRelativeGating();
    }

    @Override
    public byte getInputVideoNb() {
        return inputVideoNb;
    }

    @Override
    public byte getProbeNb() {
        return probeNb;
    }

    public byte getShortTermWindow() {
        return shortTermWindow;
    }

    public void setShortTermWindow(byte shortTermWindow) {
        this.shortTermWindow = shortTermWindow;
    }

    public byte getSilenceGating() {
        return silenceGating;
    }

    public void setSilenceGating(byte silenceGating) {
        this.silenceGating = silenceGating;
    }

    public byte getGating() {
        return gating;
    }

    public void setGating(byte gating) {
        this.gating = gating;
    }

    private byte getGatingByteValue(LoudnessMode mode) {
        // A mode whose isGating() is true yields 0, and false yields 1; this byte serves both as
        // the cached gating value and as the pcode mode.
        return (byte) (mode.isGating()?0:1);
    }

    @Override
    public void reset() throws UnwriteableException
    {
        // Writes the constructor's default mode back to the device; the write is skipped only if
        // those exact values were already written.
        reset(LoudnessMode.getMode(defValue));
    }

    private void reset(LoudnessMode m) throws UnwriteableException {
        changeValue(m.getShortTerm(),m.getRelativeGating(), getGatingByteValue(m));
    }

    @Override
    public boolean isResetable() {
        return true;
    }


    // -- Writer Methods -------------------------------------------------- //

    @Override
    public Writer getWriter()
    {
        return writer;
    }

    // -- Probing Methods ------------------------------------------------- //

    @Override
    public Integer getHardSlotId()
    {
        // Resolved on every call rather than cached.
        return ControlUtil.resolveHardSlotId(this);
    }

    // -- Controllable Methods -------------------------------------------- //

    @Override
    public void setRegisterId(Short theRegisterId)
    {
    }

    /**
     * Settings go out as pseudo-codes, so there is no register or device id; the two setters
     * ignore their arguments and both getters return null.
     */
    @Override
    public Short getRegisterId()
    {
        return null;
    }

    @Override
    public void setDeviceId(Short theDeviceId)
    {
    }

    @Override
    public Short getDeviceId()
    {
        return null;
    }

    @Override
    public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException
    {
        // Only the pseudo-code path is supported, so any caller of the register template gets a
        // runtime exception.
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");
    }

    @Override
    public PCode getPseudoCodeTemplate() throws DataException
    {
        SetLoudnessMeasurementCalibration pcode;
        try
        {
            // A factory failure is reported as an UnwriteableException carrying the factory's
            // message.
            pcode = (SetLoudnessMeasurementCalibration) PCodeFactory.getInstance()
                    .newPCode(SetLoudnessMeasurementCalibration.class);
        }
        catch (InvalidCommandClassInterface e)
        {
            throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
        }

        // Setup the template w/ constant parameters
        try
        {
            // A null hard slot id or any setter failure is caught below and rethrown as a
            // DataException that names this control's URI.
            pcode.setDestinationSlotId(getHardSlotId().byteValue());
            pcode.setInputVideoNb(inputVideoNb);
            pcode.setProbeNb(probeNb);
            LoudnessMode lMode = LoudnessMode.getMode(defValue);
            pcode.setMode(getGatingByteValue(lMode));
            pcode.setShortTermWindow(lMode.getShortTerm());
            // The relative gating is negated in the command: a default of 10 is sent as -10.
            pcode.setRelativeGating((byte) (lMode.getRelativeGating() * -1));
        }
        catch (Exception e)
        {
            throw new DataException("Unable to create SET_LOUDNESS_MEASUREMENT_PARAMETERS command for control with URI "
                + getURI() + "; " + e.getMessage());
        }

        return pcode;
    }

    /**
     * Each call builds a fresh template, so the slot, input video and probe numbers are taken anew
     * before the three settings are overwritten.
     */
    private final void changeValue(byte shortTermWindow, byte silenceGating, byte gating)
        throws UnwriteableException
    {
        SetLoudnessMeasurementCalibration pcode;
        try
        {
            // Start from a fresh template
            pcode = (SetLoudnessMeasurementCalibration) getPseudoCodeTemplate();
            // The template is built before this check, so a template failure aborts even a call
            // that would have been a no-op.
            if (getShortTermWindow() == shortTermWindow && getSilenceGating() == silenceGating &&
                    getGating() == gating && pcodeWritten)
            {
                return;
            }
            pcode.setMode(gating);
            pcode.setShortTermWindow(shortTermWindow);
            // Same negation as in the template: a silenceGating of -10 becomes 10 in the command.
            pcode.setRelativeGating((byte)(silenceGating * -1));
        }
        catch (Exception e)
        {
            String msg = "Unable to build the pcode command value: " + e.getMessage();
            log.error(msg);
            throw new UnwriteableException(msg);
        }

        try
        {
            writer.write(pcode);
            // The cached values change only after a successful write, so a failed write leaves
            // them at the last values written.
            pcodeWritten = true;
            setShortTermWindow(shortTermWindow);
            setSilenceGating(silenceGating);
            setGating(gating);
        }
        catch (WriterException e)
        {
            // Only WriterException is translated here; other runtime failures from write propagate
            // unchanged.
            throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": " + e.getMessage());
        }
    }

    // -- Object Methods ------------------------------------------------- //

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
        result.append(indent).append(getClass().getName()).append(" {");
        result.append(super.toString(level1));
        result.append("'").append(newLine);
        result.append(indent).append("} //").append(getClass().getName()).append(newLine);

        return result.toString();
    }

    //ProfiledEntity

    @Override
    public void applyProfile(ProfileItem profile)
    {
        // The base class applies the profile first, even when the profile is null.
        super.applyProfile(profile);
        if(profile != null)
        {
            LoudnessMode defaultMode = LoudnessMode.getMode(defValue);
            ProfileValue value = profile.getProfileValue("short_term_window");
            byte leqShortTerm;
            if(value != null)
            {
                // Profile values are narrowed to byte, so anything outside -128..127 wraps; for
                // example, 200 becomes -56.
                leqShortTerm = (byte) value.getValue();
            }
            else
            {
                leqShortTerm = defaultMode.getShortTerm();
            }
            value = profile.getProfileValue("relative_gating");
            byte leqSilenceGating;
            if(value != null)
            {
                // A profile relative_gating is negated here and again in changeValue. A profile
                // value of 10 is therefore cached as -10 and sent as 10, while the default is
                // cached as it is and sent negated.
                leqSilenceGating = (byte) (value.getValue()*-1);
            }
            else
            {
                leqSilenceGating = defaultMode.getRelativeGating();
            }
            value = profile.getProfileValue("mode");
            byte leqGating;
            if(value != null)
            {
                // The profile mode is used as the raw gating byte, without the inversion that
                // getGatingByteValue applies to the default mode.
                leqGating = (byte) value.getValue();
            }
            else
            {
                leqGating = getGatingByteValue(defaultMode);
            }

            try
            {
                // Write failures are only logged, so applying a profile never throws, and the
                // cached values keep their previous state.
                changeValue(leqShortTerm,leqSilenceGating, leqGating);
            } catch (UnwriteableException e)
            {
                log.error("Exception occured while sending the pcode for " + getURI().getURIString(), e);

            }
        }
        else
        {
            try
            {
                // A null profile writes the default mode back to the device, and failures are
                // likewise only logged.
                reset();
            } catch (UnwriteableException e)
            {
                log.error("Could not reset pcode for " + getURI().getURIString(), e);

            }
        }


    }
}
