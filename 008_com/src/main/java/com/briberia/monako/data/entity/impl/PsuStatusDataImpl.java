/*
 * Merges power-supply status flags reported through two output cards, OUT A and OUT B, into one
 * view of supply A and supply B. Int setters fill a separate field set per card; the two validity
 * setters ask the registry whether that card is plugged and store 0 if it is not. Getters prefer
 * OUT A data when its validity flag is 1, fall back to OUT B, and otherwise return
 * STATUS_DISABLED. Detail getters also require the supply to be present, which they decide by
 * calling the matching Absent getter. No setter here calls setChanged.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.PsuStatusData;
import com.briberia.monako.data.spi.DataRegistry;

/**
 * Implementation of {@link PsuStatusData}.
 */
public class PsuStatusDataImpl extends AbstractProbingData implements PsuStatusData {


    /**
     * Built once when the class initializes, so the frame address read then is used for every
     * later card presence check.
     */
    private static final URINode OUT_A_CARD_URI = URITreeNode.create( "miranda.monako.daq://" + NativeInfo.getFrameIPAddress()
            + "/data/master/9/card" );
    private static final URINode OUT_B_CARD_URI = URITreeNode.create( "miranda.monako.daq://" + NativeInfo.getFrameIPAddress()
            + "/data/master/10/card" );

    /**
     * Because this differs from 0, isPsuAPresent and isPsuBPresent treat a disabled Absent reading
     * as not present.
     */
    private static final byte STATUS_DISABLED = (byte) 0x02;

    // 9 OUT A
    private int outAPsuDataValid;
    /**
     * All fields start at 0; with both validity flags at 0, every getter returns STATUS_DISABLED
     * until a validity setter stores 1.
     */
    private int outAPsuAAbsent;
    private int outAPsuAVendorIdUnknown;
    private int outAPsuADCStatusOK;
    private int outAPsuAACStatusOK;
    private int outAPsuATempOK;
    private int outAPsuBAbsent;
    private int outAPsuBVendorIdUnknown;
    private int outAPsuBDCStatusOK;
    private int outAPsuBACStatusOK;
    private int outAPsuBTempOK;

    // 10 OUT B
    private int outBPsuDataValid;
    private int outBPsuAAbsent;
    private int outBPsuAVendorIdUnknown;
    private int outBPsuADCStatusOK;
    private int outBPsuAACStatusOK;
    private int outBPsuATempOK;
    private int outBPsuBAbsent;
    private int outBPsuBVendorIdUnknown;
    private int outBPsuBDCStatusOK;
    private int outBPsuBACStatusOK;
    private int outBPsuBTempOK;

    public PsuStatusDataImpl( URINode aURI, String theId, String aFriendlyName,
                              DataRegistry theRegistry ) {
        super( aURI, DataClassEnum.PSU_STATUS, theId, aFriendlyName, null, null, theRegistry, null );
    }

    /**
     * OUT A wins when both cards are valid: outAPsuDataValid 1, outAPsuAAbsent 0 and
     * outBPsuAAbsent 1 give 0.
     */
    public byte getPsuAAbsent() {
        if( isOutAPsuDataValid() ) {
            // The int is cast to byte, keeping only its low 8 bits, so 257 would be returned as 1.
            return (byte) outAPsuAAbsent;
        }
        if( isOutBPsuDataValid() ) {
            return (byte) outBPsuAAbsent;
        }
        return STATUS_DISABLED;
    }

    /**
     * Presence is checked first: if both validity flags are 0, getPsuAAbsent returns 0x02,
     * isPsuAPresent is false and this returns STATUS_DISABLED without reading either vendor field.
     */
    public byte getPsuAVendorIdUnknown() {
        // Check Absent or Data.
        if ( isPsuAPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuAVendorIdUnknown;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuAVendorIdUnknown;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuADCStatusOK() {
        // Check Absent or Data.
        if( isPsuAPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuADCStatusOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuADCStatusOK;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuAACStatusOK() {
        // Check Absent or Data.
        if( isPsuAPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuAACStatusOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuAACStatusOK;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuATempOK() {
        // Check Absent or Data.
        if( isPsuAPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuATempOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuATempOK;
            }
        }
        return STATUS_DISABLED;
    }

    /**
     * Same source order as getPsuAAbsent, reading the supply B fields.
     */
    public byte getPsuBAbsent() {
        if( isOutAPsuDataValid() ) {
            return (byte) outAPsuBAbsent;
        }
        if( isOutBPsuDataValid() ) {
            return (byte) outBPsuBAbsent;
        }
        return STATUS_DISABLED;
    }

    /**
     * Presence comes from getPsuBAbsent, so an absent flag of 1 from the chosen card makes this
     * return STATUS_DISABLED whatever the stored vendor value.
     */
    public byte getPsuBVendorIdUnknown() {
        // Check Absent or Data.
        if( isPsuBPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuBVendorIdUnknown;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuBVendorIdUnknown;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuBDCStatusOK() {
        // Check Absent or Data.
        if( isPsuBPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuBDCStatusOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuBDCStatusOK;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuBACStatusOK() {
        // Check Absent or Data.
        if( isPsuBPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuBACStatusOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuBACStatusOK;
            }
        }
        return STATUS_DISABLED;
    }

    public byte getPsuBTempOK() {
        // Check Absent or Data.
        if( isPsuBPresent() ) {
            if( isOutAPsuDataValid() ) {
                return (byte) outAPsuBTempOK;
            }
            if( isOutBPsuDataValid() ) {
                return (byte) outBPsuBTempOK;
            }
        }
        return STATUS_DISABLED;
    }

    private boolean isOutAPsuDataValid() {
        // Only exactly 1 counts as valid; any other stored value, such as 2 or -1, makes the
        // getters skip OUT A.
        return outAPsuDataValid == 1;
    }

    private boolean isOutBPsuDataValid() {
        return outBPsuDataValid == 1;
    }

    private boolean isPsuAPresent() {
        // A stored Absent value of 0 from the chosen card is the only case counted as present.
        return getPsuAAbsent() == 0;
    }

    private boolean isPsuBPresent() {
        return getPsuBAbsent() == 0;
    }

    private boolean isOutACardPresent() {
        // Throws ClassCastException if the registry from the superclass is not a DataRegistry.
        return ( (DataRegistry) this.getRegistry() ).isPartOfPluggedCard( OUT_A_CARD_URI );
    }

    private boolean isOutBCardPresent() {
        return ( (DataRegistry) this.getRegistry() ).isPartOfPluggedCard( OUT_B_CARD_URI );
    }

    // 9 OUT A
    public void setOutAFanPsuDataValid( int outAFanPsuDataValid ) {
        // Card presence is sampled only when this is called; if the card is unplugged later, the
        // stored flag stays until the next call.
        if( isOutACardPresent() ) {
            this.outAPsuDataValid = outAFanPsuDataValid;
        }
        else {
            this.outAPsuDataValid = 0;
        }
    }

    public void setOutAPsuAAbsent( int outAPsuAAbsent ) {
        // Data setters store without any checks; the values only show once the matching validity
        // flag is 1.
        this.outAPsuAAbsent = outAPsuAAbsent;
    }

    public void setOutAPsuAVendorIdUnknown( int outAPsuAVendorIdUnknown ) {
        this.outAPsuAVendorIdUnknown = outAPsuAVendorIdUnknown;
    }

    public void setOutAPsuADCStatusOK( int outAPsuADCStatusOK ) {
        this.outAPsuADCStatusOK = outAPsuADCStatusOK;
    }

    public void setOutAPsuAACStatusOK( int outAPsuAACStatusOK ) {
        this.outAPsuAACStatusOK = outAPsuAACStatusOK;
    }

    public void setOutAPsuATempOK( int outAPsuATempOK ) {
        this.outAPsuATempOK = outAPsuATempOK;
    }

    public void setOutAPsuBAbsent( int outAPsuBAbsent ) {
        this.outAPsuBAbsent = outAPsuBAbsent;
    }

    public void setOutAPsuBVendorIdUnknown( int outAPsuBVendorIdUnknown ) {
        this.outAPsuBVendorIdUnknown = outAPsuBVendorIdUnknown;
    }

    public void setOutAPsuBDCStatusOK( int outAPsuBDCStatusOK ) {
        this.outAPsuBDCStatusOK = outAPsuBDCStatusOK;
    }

    public void setOutAPsuBACStatusOK( int outAPsuBACStatusOK ) {
        this.outAPsuBACStatusOK = outAPsuBACStatusOK;
    }

    public void setOutAPsuBTempOK( int outAPsuBTempOK ) {
        this.outAPsuBTempOK = outAPsuBTempOK;
    }

    public void setOutBFanPsuDataValid( int outBFanPsuDataValid ) {
        // Mirrors the OUT A rule: a card that is not plugged forces the OUT B validity flag to 0,
        // whatever value was passed.
        if( isOutBCardPresent() ) {
            this.outBPsuDataValid = outBFanPsuDataValid;
        }
        else {
            this.outBPsuDataValid = 0;
        }
    }

    // 10 OUT B
    public void setOutBPsuAAbsent( int outBPsuAAbsent ) {
        this.outBPsuAAbsent = outBPsuAAbsent;
    }

    public void setOutBPsuAVendorIdUnknown( int outBPsuAVendorIdUnknown ) {
        this.outBPsuAVendorIdUnknown = outBPsuAVendorIdUnknown;
    }

    public void setOutBPsuADCStatusOK( int outBPsuADCStatusOK ) {
        this.outBPsuADCStatusOK = outBPsuADCStatusOK;
    }

    public void setOutBPsuAACStatusOK( int outBPsuAACStatusOK ) {
        this.outBPsuAACStatusOK = outBPsuAACStatusOK;
    }

    public void setOutBPsuATempOK( int outBPsuATempOK ) {
        this.outBPsuATempOK = outBPsuATempOK;
    }

    public void setOutBPsuBAbsent( int outBPsuBAbsent ) {
        this.outBPsuBAbsent = outBPsuBAbsent;
    }

    public void setOutBPsuBVendorIdUnknown( int outBPsuBVendorIdUnknown ) {
        this.outBPsuBVendorIdUnknown = outBPsuBVendorIdUnknown;
    }

    public void setOutBPsuBDCStatusOK( int outBPsuBDCStatusOK ) {
        this.outBPsuBDCStatusOK = outBPsuBDCStatusOK;
    }

    public void setOutBPsuBACStatusOK( int outBPsuBACStatusOK ) {
        this.outBPsuBACStatusOK = outBPsuBACStatusOK;
    }

    public void setOutBPsuBTempOK( int outBPsuBTempOK ) {
        this.outBPsuBTempOK = outBPsuBTempOK;
    }
}
