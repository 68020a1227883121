/*
 * Presents a state-based property as a text status. It hands a caller-supplied set of valid states
 * to StatePropertyDataImpl, and getText returns the superclass's current state name. The
 * StatusState-specific actions are no-ops, and the status queries report a single state,
 * STATUS_STATES[0], whatever valid states were passed in. Visibility in xadmin is fixed at
 * construction, and debouncing values are -1.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.spi.StatusRegistry;

/**
 * The generic State setters are not overridden here, so any state change comes from the superclass
 * and flows into the text that getText reports.
 */
public class TexttStatusStateImpl extends StatePropertyDataImpl implements TextStatusData {

    // -------------------------------------------------------------------------
    // Private attributes
    // -------------------------------------------------------------------------
    
    private final boolean xadminVisible;

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------
    
    /**
     * Constructor.
     * See superclass constructor for parameters specification.
     */
    public TexttStatusStateImpl(final URINode aURI,
                                     final String theId,
                                     final String aFriendlyName,
                                     final State[]theValidStates,
                                     final StatusRegistry theRegistry,
                                     final String theGroup,
                                     final Data theParent,
                                     final boolean xadminVisible) {
        // The given valid states go to the superclass, while the data class and category are
        // forced to STATUS.
        super(aURI,
              DataClassEnum.STATUS,
              theId,
              aFriendlyName,
              theValidStates,
              DataCategories.STATUS,
              theRegistry,
              theGroup,
              theParent);
        this.xadminVisible = xadminVisible;
    }

    // ------------
    // Actions
    // ------------

    /**
     * {@inheritDoc}
     */
    public void setState(final StatusState theState) {
        // do nothing as there are no states in this component
    }

    /**
     * {@inheritDoc}
     */
    public void updateState(final StatusState theState, final long timestamp) {
        // do nothing as there are no states in this component
    }

    /**
     * {@inheritDoc}
     */
    public void updateState(final StatusState theState) {
        // do nothing as there are no states in this component
    }

    // ------------
    // Queries
    // ------------

    /**
     * {@inheritDoc}
     */
    public final StatusState getStatusState() {
        return STATUS_STATES[0];
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isTextual() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public final String getText() {
        // The text changes only through the superclass's state handling, not through the no-op
        // StatusState actions above.
        return super.getStateName();
    }

    // ---------------------------------------------------------------
    // Single-state methods
    // ---------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public final StatusState getStatusState(final int theOrdinal) {
        // Only one state in this class.
        if (theOrdinal == 0) {
            return STATUS_STATES[0];
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public final StatusState[] getValidStates() {
        // Reports STATUS_STATES rather than the valid states passed to the constructor.
        return STATUS_STATES;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isValidState(final StatusState theState) {
        // Accepts only StatusState.LEVEL_NORMAL. Calling equals on that constant makes a null
        // argument return false.
        return StatusState.LEVEL_NORMAL.equals(theState);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isDetectedStatus() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isDiagnosticStatus() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isThresholdStatus() {
        return false;
    }
    
    public int getValidStatesCount() {
        // Fixed at 1 to match the single-state status view, independent of the superclass's own
        // state list.
        return 1;
    }
    
    @Override
    public boolean isXAdminVisible() {
        return xadminVisible;
    }
    
    /**
     * @return -1: means indetermined
     */
    public int getDebouncingDuration() {
        return -1;
    }
    
    /**
     * @return -1: means indetermined
     */
    public int getDebouncingLatch() {
        return -1;
    }

}
