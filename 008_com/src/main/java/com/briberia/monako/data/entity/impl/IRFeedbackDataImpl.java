/*
 * Entity that stores the sequence number of IR feedback in a local field. The field starts at -1
 * until a value is set, and each real change is announced through the base class's setChanged.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.IRFeedbackData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Entity for representing IR Feedback.
 */
public class IRFeedbackDataImpl
    extends AbstractProbingData
    implements IRFeedbackData
{

    // -- Member Fields --------------------------------------------------- //

    private int sequence = -1;

    // -- Constructors ---------------------------------------------------- //

    /**
     * Main and only constructor.
     */
    public IRFeedbackDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter,
                              DataRegistry theRegistry)
    {
        // No normalized properties and no group are given, so both reach the base class as null.
        super(aURI, DataClassEnum.IR_FEEDBACK, theId, aFriendlyName, null, aWriter, theRegistry, null);
    }

    // -- IRFeedbackData Methods ------------------------------------------ //

    @Override public int getSequence()
    {
        return sequence;
    }

    @Override public void setSequence(int sequence)
    {
        // Setting the same value again is a no-op, so observers are notified only on a real
        // change; even a first call with -1 notifies nothing.
        if (this.sequence != sequence)
        {
            this.sequence = sequence;
            setChanged();
        }
    }

}
