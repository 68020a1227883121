/*
 * Models a status property that carries free text instead of a state machine. It exposes exactly
 * one state, the first entry of the inherited STATUS_STATES array, and every state-changing action
 * is a no-op. The displayed value comes from a text field set through setText; while that field is
 * null, format falls back to the superclass formatting of the primitive value. setText records a
 * timestamp and raises the change flag only when the text actually differs. Debouncing values are
 * reported as -1.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.spi.StatusRegistry;

import org.apache.commons.lang.StringUtils;

/**
 * Provides the default implementation for the status data.
 */
public class TextStatusPrimitiveImpl extends ProbingPrimitivePropertyDataImpl
    implements TextStatusData {
    
    /** Defines the text value. */
    private String text = null;
    
    /**
     * Fixed at construction and reported unchanged by isXAdminVisible.
     */
    private final boolean xadminVisible;

    /**
     * Constructor.
     * See superclass constructor for parameters specification.
     */
    public TextStatusPrimitiveImpl(final URINode aURI,
                                   final String theId,
                                   final String aFriendlyName,
                                   final PrimitivePropertyType theType,
                                   final String theFormat,
                                   final StatusRegistry theRegistry,
                                   final String theGroup,
                                   final Data theParent,
                                   final boolean xadminVisible) {
        // Data class and category are forced to STATUS here, so callers choose only identity,
        // type, format, registry, group and parent.
        super(aURI,
              DataClassEnum.STATUS,
              theId,
              aFriendlyName,
              theType,
              theFormat,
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
    public void setCurrentState(final State theState) {
        // do nothing as there are no states in this component
    }

    /**
     * {@inheritDoc}
     */
    public void setCurrentState(final State theState, final long timstamp) {
        // do nothing as there are no states in this component
    }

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
    public final String getStateName() {
        // Name, value and status state all come from STATUS_STATES[0], so they never vary with the
        // text.
        return STATUS_STATES[0].getName();
    }
    
    /**
     * {@inheritDoc}
     */
    public final int getStateValue() {
        return STATUS_STATES[0].getValue();
    }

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
        // A non-null text wins. Otherwise the result is whatever format() yields, and format()
        // repeats this text check before delegating to the superclass.
        if (text != null) {
            return text;
        }
        return format();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String format() {
        if (text != null) {
            return text;
        }
        // Reached only while the text is null, either never set or set back to null, so the
        // superclass formats the underlying primitive value.
        return super.format();
    }

    /**
     * {@inheritDoc}
     */
    public final void setText(final String newText, final long timestamp) {        
        // StringUtils.equals treats two nulls as equal and null versus non-null as different. So
        // setting null over null is ignored, while clearing a set text counts as a change.
        if(!StringUtils.equals(text, newText)) {
            text = newText;
            // The timestamp moves only on an actual change. An identical text keeps the earlier
            // timestamp and sends no change notification.
            setTimestamp(timestamp);
            setChanged();
        }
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
        return STATUS_STATES;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isValidState(final StatusState theState) {
        // Validity is judged against StatusState.LEVEL_NORMAL, not against the STATUS_STATES[0]
        // returned by the other queries.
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
    
    public State[] getValideStates() {
        // Same array as getValidStates, typed as State for the generic state interface.
        return STATUS_STATES;
    }
    
    public State getCurrentState() {
        return STATUS_STATES[0];
    }
    
    public boolean isValid(final State aState) {
        return STATUS_STATES[0].equals(aState);
    }
    
    public boolean isValid(final int aOrdinalKey) {
        // Only ordinal 0 is valid, consistent with getValidStatesCount returning 1.
        if (aOrdinalKey == 0) {
            return true;
        }
        return false;
    }
    
    public boolean isValid(final String aLiteral) {
        // Matching is by state name. A null literal gives false, since equals is called on the
        // name.
        return STATUS_STATES[0].getName().equals(aLiteral);
    }
    
    public State getState(final int aOrdinalKey) {
        // Any ordinal other than 0 yields null rather than an exception.
        if (aOrdinalKey == 0) {
            return STATUS_STATES[0];
        }
        return null;
    }
    
    public State getState(final String aLiteral) {
        if (STATUS_STATES[0].getName().equals(aLiteral)) {
            return STATUS_STATES[0];
        }
        return null;
    }
    
    public int getValidStatesCount() {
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
