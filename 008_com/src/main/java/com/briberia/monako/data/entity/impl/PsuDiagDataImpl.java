/*
 * Keeps three byte status codes for a power-supply diagnostic: an option code and one code for
 * each supply, A and B. Each setter stores a new code and calls setChanged only when the code
 * differs from the current one, so repeating a value causes no change notice. getPsuB hides the
 * stored B code whenever the option code equals OPTION_DISABLED.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Implementation of {@link com.briberia.monako.data.entity.PsuDiagData}.
 */
public class PsuDiagDataImpl extends AbstractProbingData implements PsuDiagData {

    private static final byte OPTION_ENABLED = (byte) 0x00;
    private static final byte OPTION_DISABLED = (byte) 0x01;
    private static final byte NORMAL = (byte) 0x00;
    private static final byte DISABLED = (byte) 0x02;

    private byte psuOption = OPTION_ENABLED;
    private byte psuA = NORMAL;
    private byte psuB = NORMAL;

    public PsuDiagDataImpl( URINode auri, String theId, String friendlyName,
                            Writer writer, DataRegistry theRegistry ) {
        super( auri, DataClassEnum.PSU_DIAG, theId, friendlyName, null, writer, theRegistry, null );
    }

    public void setPsuOption( byte psuOption ) {
        if( psuOption != this.psuOption ) {
            this.psuOption = psuOption;
            setChanged();
        }
    }

    public void setPsuA( byte psuA ) {
        if( psuA != this.psuA ) {
            this.psuA = psuA;
            setChanged();
        }
    }

    public void setPsuB( byte psuB ) {
        if( psuB != this.psuB ) {
            this.psuB = psuB;
            setChanged();
        }
    }

    public byte getPsuOption() {
        return psuOption;
    }

    public byte getPsuA() {
        return psuA;
    }

    public byte getPsuB() {
        // Example: psuOption 0x01 with psuB 0x00 returns DISABLED (0x02); the stored psuB is kept,
        // and getPsuA is never masked this way.
        return psuOption == OPTION_DISABLED ? DISABLED : psuB;
    }
}
