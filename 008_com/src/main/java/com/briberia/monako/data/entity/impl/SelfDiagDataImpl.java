package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Implements the SelfDiagnosis data used for self diagnosis status.
 * 
 */
public class SelfDiagDataImpl extends AbstractProbingData implements SelfDiagData
{

    /**
     * This holds the caller's array itself, not a copy, and is null until setValue is called.
     */
    private int[] value;

     /**
     * Constructor with parent node.
     * 
     * @param aURI
     * @param theId
     * @param aFriendlyName
     * @param theWriter 
     * @param theRegistry
     * @param theGroup
     */
    public SelfDiagDataImpl( URINode aURI, String theId, String aFriendlyName, Writer theWriter, DataRegistry theRegistry, String theGroup )
    {
        super(aURI, DataClassEnum.SELF_DIAG, theId, aFriendlyName, null, theWriter , theRegistry, theGroup);
    }

    /**
     * Self Diagnosis values.
     *
     * @return
     *      The self diagnosis values.
     */
    public int[] getValue()
    {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue( int[] value )
    {
        // Later edits to the same array by the caller show through without a new change
        // notification.
        this.value = value;
        // This always marks the data as changed, even when the same array is passed again.
        this.setChanged();
    }

}
