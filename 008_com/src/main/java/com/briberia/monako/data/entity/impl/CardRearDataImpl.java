/*
 * Stores a rear-mismatch flag for a card and decides, per card variant, whether that flag is
 * reported. setRearMismatch stores the value without calling setChanged, and isRearMismatch
 * combines the flag with NativeInfo checks of the installed card and rear.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.spi.DataRegistry;

/**
 * Corresponding entity data
 *
 */
public class CardRearDataImpl extends AbstractProbingData implements CardRearData
{
    public static final byte OK    = 0;
    public static final byte ERROR = 1;

    private byte rearMismatch;

    private enum CardEnum
    {
        ANY,
        KMX_3921,
        KMX_4921
    }

    public CardRearDataImpl(URINode aURI, String theId, String aFriendlyName, DataRegistry theRegistry)
    {
        super(aURI, DataClassEnum.CARD_REAR, theId, aFriendlyName, null, null, theRegistry, null);
    }

    public byte getRearMismatch()
    {
        return rearMismatch;
    }

    public void setRearMismatch(byte rearMismatch)
    {
        this.rearMismatch = rearMismatch;
    }

    public byte isRearMismatch(int cardEnumId)
    {
        if (rearMismatch == ERROR)
        {
            // cardEnumId is taken as an ordinal, 0 ANY, 1 KMX_3921, 2 KMX_4921; any other value
            // throws ArrayIndexOutOfBoundsException, but only while the flag is ERROR.
            CardEnum card = CardEnum.values()[cardEnumId];
            // ANY reports ERROR whenever the flag is set; each card case reports it only when
            // NativeInfo sees that card with the named rear, and otherwise breaks out to OK.
            switch (card)
            {
                case ANY:
                    return ERROR;
                case KMX_3921:
                    if (NativeInfo.isKMX_3921Card() && NativeInfo.isKMX_49N1Rear())
                    {
                        return ERROR;
                    }
                    break;
                case KMX_4921:
                    if (NativeInfo.isKMX_4921Card() && NativeInfo.isKMX_3921Rear())
                    {
                        return ERROR;
                    }
                    break;
                default:
                    return OK;
            }
        }
        return OK;
    }
}
