package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides the implementation of the TR101290Data interface.
 * This class manages an internal list of errors. 
 * Whenever an error occurs, a dedicated method can be called in order to indicate 
 * that an error has been detected. Such error will be stored 'inside' the 
 * internal list of error until a dedicated method is called in order to
 * indicate that the error is not detected any longer.
 */
public class TR101290DataImpl extends AbstractProbingData implements TR101290Data {

    // -------------------------------------------------------------------------
    // Inner definitions
    // -------------------------------------------------------------------------

    /** Underlying log. */
    private static Log log = LogFactory.getLog(TR101290DataImpl.class);

    /** Indicates that the status is 'normal', i.e. no problem detected. */
    private static final byte STATUS_NORMAL = 0;

    /** Indicates that the status is 'error', i.e. the error is detected. */
    private static final byte STATUS_ERROR = 1;

    /** Indicates that the status is 'disabled', i.e. the error is not detectable. */
    private static final byte STATUS_DISABLED = 2;

    /** Descriptive text for the 'table id' element. */
    private static final String TABLE_ID = "Table ID";
    /** Descriptive text for the 'pid' element. */
    private static final String PID = "PID";
    /** Descriptive text for the 'program' element. */
    private static final String PROGRAM = "Program";

    /** Specification of the PMT table Id. */
    private static final short PMT_TABLE_ID = 0x02;

    /** Defines the ts sync loss error. */
    private byte tsSyncLoss = STATUS_DISABLED;

    /** Defines the sync byte error. */
    private byte syncByteError = STATUS_DISABLED;

    /** Defines the pat timeout error. */
    private byte patTimeoutStatus = STATUS_DISABLED;

    /** Defines the pat table id error. */
    private byte patTableIdError = STATUS_DISABLED;

    /** Defines the pat scrambling error. */
    private byte patScramblingError = STATUS_DISABLED;

    /** Defines the continuity count error. */
    private byte continuityCountError = STATUS_DISABLED;

    /** Defines the PMT timeout table. */
    private Map<Short, List<Short>> pidsWithPmtTimeout = new HashMap<Short, List<Short>>();

    /** Defines the textual format of the current PMT errors. */
    private String pmtTimeoutText = new String();

    /** Defines the flag that indicates if the PMT timeout set of errors has changed since last read. */
    private boolean pmtTimeoutChanged = false;

    /** Defines the PMT table with error on the scrambling bits. */
    private Map<Short, List<Short>> pidsWithPmtScramblingError = new HashMap<Short, List<Short>>();

    /** Defines the textual format of the current PMT errors. */
    private String pmtScramblingText = new String();

    /** Defines the flag that indicates if the PMT scrambling set of errors has changed since last read. */
    private boolean pmtScramblingErrorChanged = false;

    /** Defines the table with PID errors. */
    private List<Short> pidsWithError = new ArrayList<Short>();

    /** Defines the textual format of the current PID errors. */
    private String pidErrorText = new String();

    /** Defines the flag that indicates if the PIDs error set of errors has changed since last read. */
    private boolean pidErrorChanged = false;

    /** Defines the transport error. */
    private byte transportError = STATUS_DISABLED;

    /** Defines the table with CRC errors. */
    private Map<Short, List<Short>> tablesWithCrcError = new HashMap<Short, List<Short>>();

    /** Defines the textual format of the current CRC errors. */
    private String crcErrorText = new String();

    /** Defines the flag that indicates if the CRC set of errors has changed since last read. */
    private boolean crcErrorChanged = false;

    /** Defines the table with PCR repetition errors. */
    private List<Short> pidsWithPcrRepetition = new ArrayList<Short>();

    /** Defines the textual format of the current PCR repetition errors. */
    private String pcrRepetitionText = new String();

    /** Defines the flag that indicates if the PCR repetition set of errors has changed since last read. */
    private boolean pcrRepetitionChanged = false;

    /** Defines the table with PCR discontinuity errors. */
    private List<Short> pidsWithPcrDiscontinuity = new ArrayList<Short>();

    /** Defines the textual format of the current PCR discontnuity errors. */
    private String pcrDiscontinuityText = new String();
    
    /** Defines the flag that indicates if the PCR discontinuity set of errors has changed since last read. */
    private boolean pcrDiscontinuityChanged = false;

    /** Defines the table with PCR accuracy errors. */
    private Map<Short, List<Short>> pidsWithPcrAccuracyError = new HashMap<Short, List<Short>>();

    /** Defines the textual format of the current PCR accuracy errors. */
    private String pcrAccuracyText = new String();

    /** Defines the flag that indicates if the PCR accuracy set of errors has changed since last read. */
    private boolean pcrAccuracyErrorChanged = false;

    /** Defines the table with PTS errors. */
    private List<Short> pidsWithPtsError = new ArrayList<Short>();

    /** Defines the textual format of the current PTS errors. */
    private String ptsErrorText = new String();

    /** Defines the flag that indicates if the PTS set of errors has changed since last read. */
    private boolean ptsErrorChanged = false;

    /**
     * These four statuses use the same byte scale as the documented fields above. They start
     * disabled, init() sets them to normal and reset() sets them back to disabled.
     */
    private byte catMissing = STATUS_DISABLED;
    private byte catTableIdError = STATUS_DISABLED;
    private byte patEmptyError = STATUS_DISABLED;
    private byte pcrPidInvalid = STATUS_DISABLED;

    /** Defines the table with unannounced PCR PIDs. */
    private List<Short> pidsWithUnannouncedPcr = new ArrayList<Short>();

    /** Defines the textual format of the current unannounced PCR PIDs. */
    private String unannouncedPids = new String();

    /** Defines the flag that indicates if the unannounced PCR PIDs have changed since last read. */
    private boolean unannouncedPcrPidschanged = false;

    /** Defines the flag that indicates if the data has been initialized, 
     * i.e. init() has been called after creation or after last reset. */
    private boolean initialized = false;

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public TR101290DataImpl(final URINode aURI,
                            final String theId,
                            final String aFriendlyName,
                            final Writer aWriter,
                            final DataRegistry theRegistry) {
        super(aURI,
              DataClassEnum.TR101290,
              theId,
              aFriendlyName,
              null,
              aWriter,
              theRegistry,
              null);
        // Marks the new instance as changed, so its initial state, with every status disabled, is
        // reported like any later update.
        setChanged();
    }

    /**
     * Resets the data to normal status.
     */
    public void init() {
        // reset() runs only when init() was already called, so a repeated init() drops earlier
        // error lists and texts. Errors recorded before the first init() are kept.
        if (initialized) {
            reset();
        }
        // Only the single-valued statuses are set here. The list-based statuses are derived from
        // their lists once initialized is true, so they read error if anything was recorded.
        tsSyncLoss = STATUS_NORMAL;
        syncByteError = STATUS_NORMAL;
        patTimeoutStatus = STATUS_NORMAL;
        patTableIdError = STATUS_NORMAL;
        patScramblingError = STATUS_NORMAL;
        patEmptyError = STATUS_NORMAL;
        pcrPidInvalid = STATUS_NORMAL;
        continuityCountError = STATUS_NORMAL;
        transportError = STATUS_NORMAL;
        catMissing = STATUS_NORMAL;
        catTableIdError = STATUS_NORMAL;
        // Set last. The list-based getters report disabled until this flag is true.
        initialized = true;
    }

    // ------------
    // TS sync loss
    // ------------

    /**
     * {@inheritDoc}
     */
    public void setTsSyncLoss(final byte theStatus) {
        // Notifies only on an actual change, so repeating the same status produces no update. The
        // byte is stored as given, with no range check.
        if (tsSyncLoss != theStatus) {
            tsSyncLoss = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getTsSyncLoss() {
        return tsSyncLoss;
    }

    // ----------------
    // Sync byte errors
    // ----------------

    /**
     * {@inheritDoc}
     */
    public void setSyncByteError(final byte theStatus) {
        if (syncByteError != theStatus) {
            syncByteError = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getSyncByteError() {
        return syncByteError;
    }

    // -----------
    // PAT timeout
    // -----------

    /**
     * {@inheritDoc}
     */
    public void setPatTimeoutStatus(final byte theStatus) {
        if (patTimeoutStatus != theStatus) {
            patTimeoutStatus = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getPatTimeoutStatus() {
        return patTimeoutStatus;
    }

    // ---------------
    // PAT table Id
    // ---------------

    /**
     * {@inheritDoc}
     */
    public void setPatTableIdError(final byte theStatus) {
        if (patTableIdError != theStatus) {
            patTableIdError = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getPatTableIdError() {
        return patTableIdError;
    }

    // --------------------
    // PAT scrambling error
    // --------------------

    /**
     * {@inheritDoc}
     */
    public void setPatScramblingError(final byte theStatus) {
        if (patScramblingError != theStatus) {
            patScramblingError = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getPatScramblingError() {
        return patScramblingError;
    }

    // ---------------
    // CC Error
    // ---------------

    /**
     * {@inheritDoc}
     */
    public void setContinuityCountError(final byte theStatus) {
        if (continuityCountError != theStatus) {
            continuityCountError = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getContinuityCountError() {
        return continuityCountError;
    }

    // ---------------
    // PMT timeout
    // ---------------

    /**
     * {@inheritDoc}
     */
    public void setPmtTimeoutStatus(final byte theStatus,
                                    final Short thePid,
                                    final Short theProgramNumber) {
        // The |= keeps a pending change, so a later call that changes nothing cannot clear the
        // flag before getPmtTimeoutText() rebuilds the text. The map is keyed by program number,
        // and each list holds the PIDs in timeout.
        pmtTimeoutChanged |= handleErrorStatus(pidsWithPmtTimeout,
                                               theStatus,
                                               thePid,
                                               theProgramNumber);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPmtTimeoutStatus() {
        // Derived rather than stored: disabled before init(), normal when no program has a PID in
        // error, error otherwise.
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPmtTimeout.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPmtTimeoutText() {
        // Constructs the text only if something changed.
        if (pmtTimeoutChanged) {
            // Rebuilt only when the set changed since the last read. Clearing the flag makes later
            // calls return the cached string.
            pmtTimeoutText = formatText(pidsWithPmtTimeout,
                                        PROGRAM);
            pmtTimeoutChanged = false;
        }
        return pmtTimeoutText;
    }

    // -----------------------
    // PMT scrambling error
    // -----------------------

    /**
     * {@inheritDoc}
     */
    public void setPmtScramblingStatus(final byte theStatus,
                                       final Short thePid,
                                       final Short theProgramNumber) {
        // Keyed by program number, with the PIDs in error listed under each. The flag is
        // accumulated the same way as for the PMT timeout.
        pmtScramblingErrorChanged |=
            handleErrorStatus(pidsWithPmtScramblingError,
                              theStatus,
                              thePid,
                              theProgramNumber);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPmtScramblingStatus() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPmtScramblingError.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPmtScramblingText() {
        // Constructs the text only if something changed.
        if (pmtScramblingErrorChanged) {
            pmtScramblingText = formatText(pidsWithPmtScramblingError,
                                           PROGRAM);
            pmtScramblingErrorChanged = false;
        }
        return pmtScramblingText;
    }

    // --------------
    // PID error
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setPidErrorStatus(final byte theStatus,
                                  final Short thePid) {
        // A flat list of PIDs: a PID already listed is not added twice, and removal is by PID
        // value.
        pidErrorChanged |= handleErrorStatus(pidsWithError,
                                             theStatus,
                                             thePid);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPidErrorStatus() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithError.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPidErrorText() {
        // Constructs the text only if something changed.
        if (pidErrorChanged) {
            pidErrorText = formatText(pidsWithError,
                                      PID);
            pidErrorChanged = false;
        }
        return pidErrorText;
    }

    // --------------
    // Transport error
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setTransportError(final byte theStatus) {
        if (transportError != theStatus) {
            transportError = theStatus;
            setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public byte getTransportError() {
        return transportError;
    }

    // --------------
    // CRC errors
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setCrcErrorStatus(final byte theStatus,
                                  final Short thePid,
                                  final byte theTableId) {
        // Table ids are the map keys and the PIDs are listed under them. The byte is signed, so a
        // table id above 0x7F becomes negative: (byte) 0xC0 gives key -64, shown as "Table ID:
        // -64".
        crcErrorChanged |= handleErrorStatus(tablesWithCrcError,
                                             theStatus,
                                             thePid,
                                             Short.valueOf((short) theTableId));
    }

    /**
     * {@inheritDoc}
     */
    public byte getCrcErrorStatus() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return tablesWithCrcError.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getCrcErrorText() {
        // Constructs the text only if something changed.
        if (crcErrorChanged) {
            crcErrorText = formatText(tablesWithCrcError,
                                      TABLE_ID);
            crcErrorChanged = false;
        }
        return crcErrorText;
    }

    // --------------
    // PCR repetition errors
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setPcrRepetition(final byte theStatus,
                                 final Short thePid) {
        pcrRepetitionChanged |= handleErrorStatus(pidsWithPcrRepetition,
                                                  theStatus,
                                                  thePid);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPcrRepetition() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPcrRepetition.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPcrRepetitionText() {
        // Constructs the text only if something changed.
        if (pcrRepetitionChanged) {
            pcrRepetitionText = formatText(pidsWithPcrRepetition,
                                           PID);
            pcrRepetitionChanged = false;
        }
        return pcrRepetitionText;
    }

    // --------------
    // PCR discontinuity errors
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setPcrDiscontinuity(final byte theStatus,
                                    final Short thePid) {
        pcrDiscontinuityChanged |= handleErrorStatus(pidsWithPcrDiscontinuity,
                                                     theStatus,
                                                     thePid);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPcrDiscontinuity() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPcrDiscontinuity.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPcrDiscontinuityText() {
        // Constructs the text only if something changed.
        if (pcrDiscontinuityChanged) {
            pcrDiscontinuityText = formatText(pidsWithPcrDiscontinuity,
                                              PID);
            pcrDiscontinuityChanged = false;
        }
        return pcrDiscontinuityText;
    }

    // --------------
    // PCR accuracy errors
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setPcrAccuracyStatus(final byte theStatus,
                                     final Short thePid,
                                     final Short theProgramNumber) {
        // Keyed by program number like the PMT maps, and reported in the "Program" format.
        pcrAccuracyErrorChanged |=
            handleErrorStatus(pidsWithPcrAccuracyError,
                              theStatus,
                              thePid,
                              theProgramNumber);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPcrAccuracyStatus() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPcrAccuracyError.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPcrAccuracyText() {
        // Constructs the text only if something changed.
        if (pcrAccuracyErrorChanged) {
            pcrAccuracyText = formatText(pidsWithPcrAccuracyError,
                                         PROGRAM);
            pcrAccuracyErrorChanged = false;
        }
        return pcrAccuracyText;
    }

    // --------------
    // PTS errors
    // --------------

    /**
     * {@inheritDoc}
     */
    public void setPtsError(final byte theStatus,
                            final Short thePid) {
        ptsErrorChanged |= handleErrorStatus(pidsWithPtsError,
                                             theStatus,
                                             thePid);
    }

    /**
     * {@inheritDoc}
     */
    public byte getPtsError() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithPtsError.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    /**
     * {@inheritDoc}
     */
    public String getPtsErrorText() {
        // Constructs the text only if something changed.
        if (ptsErrorChanged) {
            ptsErrorText = formatText(pidsWithPtsError,
                                      PID);
            ptsErrorChanged = false;
        }
        return ptsErrorText;
    }

    public void setCatMissing(final byte theStatus) {
        if (catMissing != theStatus) {
            catMissing = theStatus;
            setChanged();
        }
    }

    public byte getCatMissing() {
        return catMissing;
    }

    public void setCatTableIdError(final byte theStatus) {
        if (catTableIdError != theStatus) {
            catTableIdError = theStatus;
            setChanged();
        }
    }

    public byte getCatTableIdError() {
        return catTableIdError;
    }

    public byte getPatEmptyError() {
        return patEmptyError;
    }

    public void setPatEmptyError(byte patEmptyError) {
        if (this.patEmptyError != patEmptyError) {
            this.patEmptyError = patEmptyError;
            setChanged();
        }
    }

    public byte getPcrPidInvalid() {
        return pcrPidInvalid;
    }

    public void setPcrPidInvalid(byte pcrPidInvalid) {
        if (this.pcrPidInvalid != pcrPidInvalid) {
            this.pcrPidInvalid = pcrPidInvalid;
            setChanged();
        }
    }

    public void setUnannouncedPcrError(final byte unannoucedPcrError,
                                       final Short thePid) {
        // Handled as a flat list, the same way as the PID error set.
        unannouncedPcrPidschanged |= handleErrorStatus(pidsWithUnannouncedPcr,
                                                       unannoucedPcrError,
                                                       thePid);
    }

    public byte getUnannouncedPcrError() {
        if (!initialized) {
            return STATUS_DISABLED;
        }
        return pidsWithUnannouncedPcr.isEmpty() ? STATUS_NORMAL : STATUS_ERROR;
    }

    public String getUnannouncedPcrErrorPids() {
        // Constructs the text only if something changed.
        if (unannouncedPcrPidschanged) {
            unannouncedPids = formatText(pidsWithUnannouncedPcr,
                                         PID);
            unannouncedPcrPidschanged = false;
        }
        return unannouncedPids;
    }

    /**
     * Resets the data structure to its default state, i.e. empty lists of errors, 
     * and status 'disabled' by default.
     */
    public void reset() {
        // Clears lists
        pidsWithPmtTimeout.clear();
        pidsWithPmtScramblingError.clear();
        pidsWithError.clear();
        tablesWithCrcError.clear();
        pidsWithPcrRepetition.clear();
        pidsWithPcrDiscontinuity.clear();
        pidsWithPcrAccuracyError.clear();
        pidsWithPtsError.clear();
        pidsWithUnannouncedPcr.clear();
        // (re)Initializes status
        tsSyncLoss = STATUS_DISABLED;
        syncByteError = STATUS_DISABLED;
        patTimeoutStatus = STATUS_DISABLED;
        patTableIdError = STATUS_DISABLED;
        patScramblingError = STATUS_DISABLED;
        patEmptyError = STATUS_DISABLED;
        pcrPidInvalid = STATUS_DISABLED;
        continuityCountError = STATUS_DISABLED;
        transportError = STATUS_DISABLED;
        catMissing = STATUS_DISABLED;
        catTableIdError = STATUS_DISABLED;
        // Clears texts and notifies the change
        clearText();
        // Notifies even when nothing was in error. The change flags are not cleared here, but a
        // pending flag only rebuilds the text from the now empty collections, which again gives an
        // empty string.
        setChanged();
        // Cleared after the notification. Until init() runs again, every list-based getter reports
        // disabled.
        initialized = false;
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    /**
     * Clears all the textual error descriptions.
     */
    private void clearText() {
        pmtTimeoutText = "";
        pmtScramblingText = "";
        pidErrorText = "";
        crcErrorText = "";
        pcrRepetitionText = "";
        pcrDiscontinuityText = "";
        pcrAccuracyText = "";
        ptsErrorText = "";
        unannouncedPids = "";
    }

    /**
     * Provides the generic handling of error status addition/suppression on a map of lists.
     * @return <tt>true</tt> if the error has changed, <tt>false</tt> else.
     */
    private boolean handleErrorStatus(final Map<Short, List<Short>> theMap,
                                      final byte theStatus,
                                      final Short theFirstKey,
                                      final Short theSecondKey) {
        // The second key selects the list (program number or table id), and the first key is the
        // PID stored in it.
        final List<Short> pids = theMap.get(theSecondKey);
        boolean changed = false;
        switch (theStatus) {
        case STATUS_NORMAL:
            // A PID that is not listed leaves the map untouched and reports no change.
            if ((pids != null)
                && (!pids.isEmpty())
                && pids.remove(theFirstKey)) {
                if (pids.isEmpty()) {
                    // Empty lists are dropped so that an empty map means no error at all, which is
                    // what the status getters test.
                    theMap.remove(theSecondKey);
                }
                changed = true;
            }
            break;
        case STATUS_ERROR:
            // A missing key gets a new list that then always receives the PID, so no empty list is
            // left in the map.
            List<Short> updatedPids =(pids == null)?new ArrayList<Short>():pids;
            if ((pids == null)) {
                theMap.put(theSecondKey,
                           updatedPids);
            }
            // Repeated error reports for the same PID are ignored and not notified.
            if (!updatedPids.contains(theFirstKey)) {
                updatedPids.add(theFirstKey);
                changed = true;
            }
            break;
        // STATUS_DISABLED and any other value end up here: the value is logged, nothing is stored
        // and no change is reported. A recorded error can only be cleared with STATUS_NORMAL.
        default:
            log.warn("Unexpected status.");
            break;
        }
        if (changed) {
            setChanged();
        }
        return changed;
    }

    /**
     * Provides the generic handling of error status addition/suppression on a list.
     * @return <tt>true</tt> if the error has changed, <tt>false</tt> else.
     */
    private boolean handleErrorStatus(final List<Short> theList,
                                      final byte theStatus,
                                      final Short thePid) {
        boolean changed = false;
        switch (theStatus) {
        case STATUS_NORMAL:
            // thePid is a boxed Short, so List.remove(Object) is called. A primitive short here
            // would select remove(int) and remove by index instead.
            if (theList.remove(thePid)) {
                changed = true;
            }
            break;
        case STATUS_ERROR:
            if (!theList.contains(thePid)) {
                theList.add(thePid);
                changed = true;
            }
            break;
        default:
            log.warn("Unexpected status.");
            break;
        }
        if (changed) {
            setChanged();
        }
        return changed;
    }

    /**
     * Formats a text that reports the error in a 'map-of-lists'.
     */
    private String formatText(final Map<Short, List<Short>> theMap,
                              final String theEntryName) {
        final StringBuilder builder = new StringBuilder();
        // Keys come out in HashMap order, so there is no fixed order across programs or tables.
        // PIDs under one key keep insertion order. For example, program 5 with PIDs 100 and 101
        // gives "[Program: 5 PID: 100], [Program: 5 PID: 101]".
        for (final Map.Entry<Short, List<Short>> entry : theMap.entrySet()) {
            for (final Short pid : entry.getValue()) {
                if (builder.length() != 0) {
                    // Adds the "," separator if
                    //  the builder is not empty.
                    builder.append(", ");
                }
                if (theEntryName.equals(TABLE_ID)) {
                    // The Short key is unboxed against the short constant, so this is a numeric
                    // comparison. Only the PMT table shows its PID; other tables are written as
                    // "Table ID: n", once for each listed PID.
                    if (entry.getKey() == PMT_TABLE_ID) {
                        builder.append("[" + theEntryName
                                       + ": " + entry.getKey()
                                       + " " + PID
                                       + ": " + pid + "]");
                    } else {
                        builder.append(theEntryName + ": " + entry.getKey());
                    }
                } else {
                    builder.append("[" + theEntryName
                                   + ": " + entry.getKey()
                                   + " " + PID
                                   + ": " + pid + "]");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Formats a text that reports the error in a list.
     */
    private String formatText(final List<Short> theList,
                              final String theEntryName) {
        final StringBuilder builder = new StringBuilder();
        // Follows insertion order: PIDs 100 and 101 under "PID" give "PID: 100, PID: 101". An
        // empty list gives an empty string.
        for (final Short entry : theList) {
            if (builder.length() != 0) {
                            // Adds the "," separator if
                            //  the builder is not empty.
                            builder.append(", ");
            }
            builder.append(theEntryName + ": " + entry);
        }
        return builder.toString();
    }

}
