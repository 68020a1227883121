/*
 * Exposes a LocalDAQBridge through a management interface: its state, timing statistics,
 * descriptor counts, data values, calibrations, equipment snapshots and card reboots. Most members
 * forward straight to the bridge, and the Date getters wrap the bridge's millisecond values in
 * java.util.Date. When the bridge fails, the method logs a warning and rethrows an unchecked
 * exception (RuntimeException, IllegalStateException or UndeclaredThrowableException), so callers
 * never see a checked exception. The dump methods share one pattern: ignore a blank file name,
 * open the file, log its canonical path, print one entry per line plus a blank line, then flush
 * and close. A card reset tries a script-driven soft reboot first and falls back to writing a
 * forced reboot command.
 */
package com.briberia.monako.daq.spi;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.dictionary.ForceCardReboot;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.daq.spi.local.EquipmentSnapHelper;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.EDID;
import com.briberia.monako.data.EDIDInfo;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.StateCalibration;
import com.briberia.monako.data.entity.impl.EDIDInfoImpl;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.generic.calibration.CalibrationDispatcherMBean;
import com.briberia.monako.sam.snapshot.SnapEquipment;
import com.briberia.monako.sam.snapshot.SnapSlot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to display the DAQ information.
 */
public class DAQManagement implements DAQManagementMBean, CalibrationDispatcherMBean
{

    /**
     * Shared by all instances; warn and info calls are mostly guarded by the matching isXxxEnabled
     * check so messages are only built when they will be logged.
     */
    private static Log log = LogFactory.getLog(DAQManagement.class);
    /**
     * Every read and write in this class goes through this bridge; it is final and set once by the
     * constructor.
     */
    private final LocalDAQBridge daq;
    /**
     * Builds snapshots and applies slot updates for snapEquipment and updateSnapSlot.
     */
    private EquipmentSnapHelper snapHelper;

    /**
     * @param theDaq the main daq object.
     */
    public DAQManagement(final LocalDAQBridge theDaq)
    {
        daq = theDaq;

        // The helper gets the same bridge instance, so its snapshots reflect exactly the DAQ this
        // bean reports on; it must be set here because the snapshot methods use it without a null
        // check.
        snapHelper = new EquipmentSnapHelper(daq);
    }

    /**
     * {@inheritDoc}
     */
    public String getXmlLayout()
    {
        String result = null;

        try
        {
            // Any exception from the bridge, checked or not, ends up in the catch below.
            result = daq.getXmlLayout();
        }
        catch (Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("getXmlLayout - Unable to get XML physical layout: " + e.getMessage());
            }
            // The new RuntimeException carries the original message text in its own message, and
            // the logged warning repeats it.
            throw new RuntimeException(" Unable to get XML physical layout: " + e.getMessage());
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public long getTick()
    {
        long result = -1;

        // The statistics object is fetched on each call, so every statistics getter reads whatever
        // the bridge currently holds.
        final DAQStatistics stats = daq.getStatistics();
        result = stats.getCurrentTick();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public double getTickTimestamp()
    {
        double result = -1;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getTickTimestamp();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public double getAverageTickTime()
    {
        double result = -1;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getAverageTickTime();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public double getAverageDataExtractionTime()
    {
        double result = 0;

        // Same statistics lookup as the other getters, chained into one expression.
        result = daq.getStatistics().getDataExtractionAverageTime();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public String getState()
    {

        String result = DAQStatesEnum.UNKNOWN.toString();

        // The bridge's state enum is returned as its toString form.
        result = daq.getDAQState().toString();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQCreationTime()
    {
        return daq.getCreationTime();
    }

    /**
     * {@inheritDoc}
     */
    public String getSystemUriString()
    {
        return daq.getSystemURI().toString();
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQInitializedDate()
    {
        // Date interprets the value as milliseconds since the epoch, so this is only a meaningful
        // calendar date if the bridge reports times that way.
        return new Date(getDAQInitializedTime());
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQInitializedTime()
    {
        return daq.getInitializedTime();
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQRunningTime()
    {
        return daq.getRunningTime();
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQStartingTime()
    {
        return daq.getStartTime();
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQStoppedTime()
    {
        return daq.getStopTime();
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQCreationDate()
    {
        return new Date(getDAQCreationTime());
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQRunningDate()
    {
        return new Date(getDAQRunningTime());
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQStoppedDate()
    {
        return new Date(getDAQStoppedTime());
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQInitializationTime()
    {
        // Returns the time taken to initialize, as initialized minus created, clamped to zero. For
        // example, created 1000 and initialized 1500 gives 500, while initialized 0 (not yet
        // initialized) or equal to created gives 0.
        long created = getDAQCreationTime();
        long initialized = getDAQInitializedTime();

        if (initialized > created)
        {
            long init = (initialized - created);

            return init;
        }

        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQInitializingDate()
    {
        // Built from the bridge's initializing time, which is separate from the initialized time
        // used by getDAQInitializedDate.
        return new Date(getDAQInitializingTime());
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQInitializingTime()
    {
        return daq.getInitializingTime();
    }

    /**
     * {@inheritDoc}
     */
    public int getAudioCount()
    {
        // The count is the length of the descriptor array the bridge returns.
        return daq.getAudioDescriptors().length;
    }

    /**
     * {@inheritDoc}
     */
    public int getVideoCount()
    {
        return daq.getVideoDescriptors().length;
    }

    /**
     * {@inheritDoc}
     */
    public Date getDAQErrorDate()
    {
        return new Date(getDAQErrorTime());
    }

    /**
     * {@inheritDoc}
     */
    public String getDAQErrorMessage()
    {
        return daq.getErrorMessage();
    }

    /**
     * {@inheritDoc}
     */
    public long getDAQErrorTime()
    {
        return daq.getErrorTime();
    }

    /**
     * {@inheritDoc}
     */
    public void setDataExtractionTimeMaxThreshold(final double threshold)
    {
        // Writes the threshold into the bridge's statistics object;
        // getDataExtractionTimeMaxThreshold reads it back from the same object.
        final DAQStatistics stats = daq.getStatistics();
        stats.setDataExtractionTimeMaxThreshold(threshold);
    }

    /**
     * {@inheritDoc}
     */
    public int getDataExtractionTimeAboveMaxCount()
    {
        int result = 0;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getDataExtractionTimeAboveMaxCount();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public double getDataExtractionTimeMaxThreshold()
    {
        double result = 0;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getDataExtractionTimeMaxThreshold();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void setTickMaxThreshold(final double threshold)
    {
        // Stored on the shared statistics object, the same place getTickMaxThreshold reads from.
        final DAQStatistics stats = daq.getStatistics();
        stats.setTickMaxThreshold(threshold);
    }

    /**
     * {@inheritDoc}
     */
    public double getTickMaxThreshold()
    {
        double result = 0;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getTickMaxThreshold();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int getTickAboveMaxCount()
    {
        int result = 0;

        final DAQStatistics stats = daq.getStatistics();
        result = stats.getTickAboveMaxCount();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int getPluggedCardCount()
    {
        return daq.getPluggedCardCount();
    }

    /**
     * {@inheritDoc}
     */
    public String getPluggedCardInfo()
    {
        return daq.getPluggedCardInfo();
    }

    /**
     * {@inheritDoc}
     */
    public int getSingleListenerWaitingCount()
    {
        return daq.getSingleListenerWaitingCount();
    }

    /**
     * {@inheritDoc}
     */
    public int getLastCardPlugSlotHardwareId()
    {
        // Any exception from the bridge is turned into an IllegalStateException whose cause is set
        // through initCause, so the original stack trace is kept.
        try
        {
            return daq.getLastCardPlugSlotHardId();
        }
        catch (Exception e)
        {
            IllegalStateException ex = new IllegalStateException("Unable to get the slot HW id of the last card plugged");
            ex.initCause(e);

            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Date getLastCardPlugTime()
    {
        try
        {
            // The Date is built inside the try, so a failure while reading the plug time is
            // wrapped like the slot id case above.
            return new Date(daq.getLastCardPlugTime());
        }
        catch (Exception e)
        {
            IllegalStateException ex = new IllegalStateException("Unable to get the date of the last card plugged");
            ex.initCause(e);

            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getToActivateCount()
    {
        return daq.getToActivateCount();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isProperty(final URINode aDataURI)
    {
        boolean result = false;
        // The descriptor is used without a null check, so the URI must be known to the bridge.
        DataDescriptor desc = daq.getDataDescriptor(aDataURI);
        // True when the descriptor is either an entity property or a status property.
        if (desc.isEntityProperty() || desc.isStatusProperty()) result = true;

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public String getDataString(final String aDataURI)
    {
        // Null or empty URIs return an empty string without touching the bridge.
        if (StringUtils.isEmpty(aDataURI)) return "";
        URINode uri = URITreeNode.create(aDataURI);
        Data data = null;
        DataDescriptor desc = daq.getDataDescriptor(uri);
        // Entities and status properties skip the optimized-property check and are read directly;
        // all other URIs are checked first.
        if (!desc.isEntity() && !desc.isStatusProperty())
        {
            // look if it is an optimized property
            if (daq.isOptimizedProperty(uri))
            {
                // parent data must be used
                DataDescriptor parent = desc.getParent();
                String msg = "Unable to get data with URI " + aDataURI +
                             " because this is an optimized property. Use the parent entity URI instead: " +
                             parent.getURI();
                if (log.isWarnEnabled())
                {
                    log.warn(msg);
                }
                throw new IllegalArgumentException(msg);
            }
        }
        data = daq.getData(uri);
        // A URI with no current data yields an empty string rather than null.
        if (data != null)
        {
            return data.toString();
        }

        return "";
    }

    /**
     * {@inheritDoc}
     */
    public String getCalibration(final String theFullyQualifiedId)
    {
        // Null or empty ids return an empty string, and so does an id with no descriptor.
        if (StringUtils.isEmpty(theFullyQualifiedId)) return "";
        Data data = null;
        // Looked up by the fully qualified id string rather than by URI node.
        DataDescriptor desc = daq.getDataDescriptor(theFullyQualifiedId);
        if (desc != null)
        {
            data = daq.getData(desc.getURI());
            // Primitive calibrations report their value and state calibrations their current
            // state, both as strings.
            if (data instanceof PrimitiveCalibration)
            {
                PrimitiveCalibration calibration = (PrimitiveCalibration) data;

                return calibration.getValue().toString();
            }
            else if (data instanceof StateCalibration)
            {
                StateCalibration calibration = (StateCalibration) data;

                return calibration.getCurrentState().toString();
            }

            // Any other data, including null data, is rejected by an UndeclaredThrowableException
            // wrapping an IllegalArgumentException.
            throw new UndeclaredThrowableException(new IllegalArgumentException(), "The qualified identifier '"
                    + theFullyQualifiedId + "' does not refers to a calibration data");
        }

        return "";
    }

    /**
     * {@inheritDoc}
     */
    public void setCalibration(
            final String theFullyQualifiedId,
            final double value,
            final String unit)
    {
        try
        {
            // Checked first so an unknown id fails with a clear message; that
            // UndeclaredThrowableException is not a DAQException, so the catch below lets it pass.
            Calibration c = daq.getCalibration(theFullyQualifiedId);
            if (c == null)
            {
                IllegalArgumentException e = new IllegalArgumentException("Unknow calibration with id =" +
                                                                          theFullyQualifiedId);
                throw new UndeclaredThrowableException(e);
            }
            // Only reached for a known calibration; a DAQException thrown here is logged and
            // rewrapped with the id in the message.
            daq.setCalibration(theFullyQualifiedId, value, unit);
        }
        catch (DAQException e)
        {
            // rethrow a meaningful exception
            final String msg = ("setCalibration - Unable to set " + theFullyQualifiedId + " calibration threshold: " +
                                e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }

    }

    /**
     * {@inheritDoc} Snap all informations to the ByteBuffer.
     * 
     * @param aFileName name of the file in which data will be writed.
     */
    public void snapByteBuffer(final String aFileName)
    {
        try
        {
            // Writing the buffer is left to the bridge; a DAQException is logged and rewrapped.
            daq.snapByteBuffer(aFileName);
        }
        catch (DAQException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to snap byte buffer: " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * {@inheritDoc} Snap all informations to the ByteBuffer.
     * 
     * @param aFileName name of the file in which data will be writed.
     * @param frames times the same values must be written in it.
     */
    public void snapByteBuffer(final String aFileName, final int frames)
    {
        try
        {
            // Same as the one-argument form, with the frame count passed through to the bridge.
            daq.snapByteBuffer(aFileName, frames);
        }
        catch (DAQException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to snap byte buffer(s): " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Returns a full <code>SnapEquipment</code> of the DAQ.
     * 
     * @return a full SnapEquipment of the DAQ.
     */
    public SnapEquipment snapEquipment()
    {
        // Defaults to also requesting card snapshots.
        return snapEquipment(true);
    }

    /**
     * Returns a full <code>SnapEquipment</code> of the DAQ.
     * 
     * @param loadCard indicate if card snap request are done.
     * 
     * @return a full SnapEquipment of the DAQ.
     */
    public SnapEquipment snapEquipment(final boolean loadCard)
    {
        // The helper builds the snapshot; loadCard false skips the card snap requests.
        return snapHelper.getSnapEquipment(loadCard);
    }

    /**
     * Updates a <code>SnapSlot</code> of the DAQ.
     * 
     * @param snapSlot a <code>SnapSlot</code> of the DAQ containing updates _for_ the DAQ.
     * 
     * @return updated <code>SnapSlot</code>.
     */
    public SnapSlot updateSnapSlot(final SnapSlot snapSlot)
    {
        // The helper applies the updates; the same object passed in is returned.
        snapHelper.updateSnapSlot(snapSlot);

        return snapSlot;
    }

    /**
     * Returns a full snapEquipment of the DAQ.
     * 
     * @return a string of the snapEquipment of the DAQ.
     */
    public String snapEquipmentString()
    {
        return snapEquipment().toString();
    }

    /**
     * Prints The entire equipment, like the snapEquipment() method to a file.
     * 
     * @param aFile the file name.
     */
    public void snapEquipmentToFile(final String aFile)
    {
        // Blank names return silently; otherwise an existing file at this path is overwritten.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to snap equipment in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            // The canonical path is only for the log message, so failing to resolve it is logged
            // and does not stop the snapshot.
            if (log.isInfoEnabled()) log.info("Wrint snap equipment in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        try
        {
            // The snapshot is built after the file is opened, so a failing snapshot still leaves a
            // file behind.
            String snap = snapEquipment().toString();
            out.println(snap);
        }
        catch (Exception e)
        {
            try
            {
                // On a snapshot failure the stream is closed first, and an error while closing is
                // only logged, so the snapshot error is the one rethrown.
                if (outputStream != null)
                {
                    outputStream.flush();
                    outputStream.close();
                }
            }
            catch (IOException e1)
            {
                final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " +
                                    e1.getMessage());
                if (log.isWarnEnabled()) log.warn(msg);
            }
            // rethrow a meaningful exception
            final String msg = ("Unable to snap equipment in file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
        try
        {
            if (outputStream != null)
            {
                // On the normal path a flush or close failure is rethrown, unlike on the error
                // path above.
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Reboots the card in the given slot: soft reboot when the slot host name resolves, hard reboot otherwise.
     * 
     * @param hardSlotID the hardware slot id.
     */
    public void resetCard(int hardSlotID)
    {
        InetAddress kxoAddress = null;
        try
        {
            // The host name is "kxslot" followed by the id, e.g. slot 3 resolves "kxslot3"; an
            // UnknownHostException is ignored and leaves the address null.
            kxoAddress = InetAddress.getByName("kxslot" + hardSlotID);
        }
        catch (UnknownHostException e)
        {}

        // A resolvable host gets the script-based soft reboot; an unresolvable one goes straight
        // to the forced command.
        if (kxoAddress != null)
        {
            softReboot(hardSlotID);
        }
        else
        {
            hardReboot(hardSlotID);
        }
    }

    /**
     * Reboots the card through the rebootKXO.sh script, falling back to a hard reboot on failure.
     * 
     * @param hardSlotID the hardware slot id.
     */
    public void softReboot(int hardSlotID)
    {
        log.warn("Rebooting slot " + hardSlotID);
        try
        {
            // Throwing here sends development systems into the catch below, which performs the
            // hard reboot.
            if (NativeInfo.isDevelopmentSystem())
            {
                throw new Exception("System is a Development System.");
            }

            // The script is found through the system class loader and run by its file path, so it
            // must be a plain file on disk; if the resource is missing, the resulting exception is
            // caught and leads to a hard reboot.
            URL url = ClassLoader.getSystemClassLoader().getResource("rebootKXO.sh");
            // Arguments are the slot host name and "0"; stderr is merged into stdout so a single
            // stream has to be drained.
            Process process = new ProcessBuilder(url.getFile(), "kxslot" + hardSlotID, "0").redirectErrorStream(true)
                                                                                           .start();
            // The script gets no input, so its stdin is closed at once.
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[1024];
            // The merged output is read to end of stream and discarded before waitFor, so the
            // script cannot stall on a full output pipe.
            while (in.read(buf) != -1)
            {
            }
            in.close();
            process.getErrorStream().close();
            int exitValue = process.waitFor();
            // A non-zero exit code from the script also falls back to the forced reboot.
            if (exitValue != 0)
            {
                hardReboot(hardSlotID);
            }
        }
        catch (Exception e)
        {
            // Covers every failure in the try, including interruption while waiting, and always
            // ends in a hard reboot.
            log.error("Could not reboot card in slot " + hardSlotID + " using rebootKXO.sh, will do it the hard way", e);
            hardReboot(hardSlotID);
        }
    }

    /**
     * Sends a forced reboot command to the card in the given slot.
     * 
     * @param hardSlotID the hardware slot id.
     */
    public void hardReboot(int hardSlotID)
    {
        try
        {
            // The command object comes from the PCode factory and is cast to ForceCardReboot.
            ForceCardReboot pcode = (ForceCardReboot) PCodeFactory.getInstance().newPCode(ForceCardReboot.class);
            // The slot id is narrowed to a byte, so only its low 8 bits are sent; e.g. 300 becomes
            // 44.
            pcode.setDestinationSlotId((byte) hardSlotID);
            pcode.setAction((byte) 0xAA);
            Writer ktrl = WriterFactorySelector.getInstance().getWriterFactory().newWriter();
            // A WriterException is only logged, so callers get no error when the command cannot be
            // written.
            ktrl.write(pcode);
        }
        catch (WriterException e)
        {
            log.error("Could not reboot slot " + hardSlotID, e);
        }
    }

    /**
     * Print all status descriptors to a file.
     * 
     * @param aFile the file name.
     */
    public void dumpStatusDescriptors(final String aFile)
    {
        // Same file-handling pattern as snapEquipmentToFile; each status descriptor is printed
        // through its toString, one per line.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to dump status descriptors in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            if (log.isInfoEnabled()) log.info("Dumping status descriptors in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        // The loop expects a non-null array; an empty array still produces a file holding just the
        // trailing blank line.
        DataDescriptor[] descriptors = daq.getStatusDescriptors();
        for (DataDescriptor descriptor : descriptors)
        {
            out.println(descriptor);
        }
        out.println();
        try
        {
            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Print all descriptors to a file.
     * 
     * @param aFile the file name.
     */
    public void dumpDescriptors(final String aFile)
    {
        // Same pattern as dumpStatusDescriptors but over every descriptor the bridge knows.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to dump descriptors in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            if (log.isInfoEnabled()) log.info("Dumping descriptors in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        DataDescriptor[] descriptors = daq.getDescriptors();
        for (DataDescriptor descriptor : descriptors)
        {
            out.println(descriptor);
        }
        out.println();
        try
        {
            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Print all URIs to activate to a file.
     * 
     * @param aFile the file name.
     */
    public void dumpToActivates(final String aFile)
    {
        // Writes the bridge's to-activate URIs, one per line; the log and error messages reuse the
        // descriptor wording.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to dump descriptors in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            if (log.isInfoEnabled()) log.info("Dumping descriptors in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        URINode[] uris = daq.getToActivates();
        for (URINode uri : uris)
        {
            out.println(uri);
        }
        out.println();
        try
        {
            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Dump to the specified file name all known video formats
     * 
     * @param aFile the file name.
     */
    public void dumpVideoFormats(final String aFile)
    {
        // Writes one line per video format, e.g. "<uri>; format=<format>; name=<name>", using the
        // same file handling as the other dumps.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            final String msg = ("Unable to dump video formats in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            if (log.isInfoEnabled()) log.info("Dumping video formats in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        // Only descriptors of class VIDEO_FORMAT are read, and their data is cast to VideoFormat.
        DataDescriptor[] descriptors = daq.retrieveDescriptors(DataClassEnum.VIDEO_FORMAT);
        for (DataDescriptor descriptor : descriptors)
        {
            URINode uri = descriptor.getURI();
            VideoFormat format = (VideoFormat) daq.getData(uri);
            // Descriptors with no current data are skipped rather than printed.
            if (format == null) continue;
            String msg = uri.toString() + "; format=" + format.getFormat() + "; name=" + format.getCurrentFormatName();
            out.println(msg);
        }
        out.println();
        try
        {
            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Print all URIs to bind to a file.
     * 
     * @param aFile the file name.
     */
    public void dumpToBind(final String aFile)
    {
        // Writes the bridge's to-bind URIs, one per line, using the same pattern as
        // dumpToActivates.
        if (StringUtils.isBlank(aFile)) return;
        PrintStream out = null;
        FileOutputStream outputStream = null;
        File outFile = new File(aFile);
        try
        {
            outputStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e1)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to dump descriptors in file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e1, msg);
        }
        out = new PrintStream(outputStream);
        try
        {
            if (log.isInfoEnabled()) log.info("Dumping descriptors in file " + outFile.getCanonicalFile());
        }
        catch (IOException e1)
        {
            final String msg = ("Unable to get canonical form of file '" + aFile + "': " + e1.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
        }
        URINode[] uris = daq.getToBind();
        for (URINode uri : uris)
        {
            out.println(uri);
        }
        out.println();
        try
        {
            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
            }
        }
        catch (IOException e)
        {
            // rethrow a meaningful exception
            final String msg = ("Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage());
            if (log.isWarnEnabled()) log.warn(msg);
            throw new UndeclaredThrowableException(e, msg);
        }
    }

    /**
     * Forwarded to the bridge.
     */
    public int countToActivateData()
    {
        return daq.countToActivateData();
    }

    /**
     * Forwarded to the bridge.
     */
    public int countToBindListeners()
    {
        return daq.countToBindListeners();
    }

    /**
     * Returns an EDIDInfoImpl only when the id has a descriptor, its data is an EDID and that
     * EDID's "edidPresence" status is at LEVEL_NORMAL; every other case returns null.
     */
    public EDIDInfo getEDID(String theFullyQualifiedId) throws DAQException
    {
        Data data = null;
        EDIDInfo edid = null;
        DataDescriptor desc = daq.getDataDescriptor(theFullyQualifiedId);
        if (desc != null)
        {
            data = daq.getData(desc.getURI());
            if (data instanceof EDID)
            {
                EDID localEdid = (EDID) data;
                Status valid = localEdid.getStatus("edidPresence");

                if (valid != null && valid.getStatusState().equals(StatusState.LEVEL_NORMAL))
                {
                    edid = new EDIDInfoImpl(localEdid);
                }
            }
        }
        // Logged at info without a guard, including when the result is null.
        log.info("EDID: " + edid);

        return edid;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void poke()
    {
    }

    /**
     * Delegates to setCalibration, so unknown ids and bridge failures raise the same exceptions.
     */
    public void dispatchCalibration(String uid, double value, String unit)
    {
        setCalibration(uid, value, unit);
    }
    
    /**
     * Comes from NativeInfo rather than from the bridge.
     */
    public String getFrameType()
    {
        return NativeInfo.getFrameModelId();
    }
}
