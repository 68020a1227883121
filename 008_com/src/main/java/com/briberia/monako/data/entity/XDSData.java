/*
 * Setter contract for XDS data on top of ProbingData, holding a data model that can be tied to an
 * XDSDataClass and a boxed hold value for each of sixteen XDS fields.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.XDS;
import com.briberia.monako.data.types.XDSDataModel;

public interface XDSData extends ProbingData, XDS
{
    public void setXDSModel(XDSDataModel xdsDataModel);

    /**
     * This overload takes the data class together with the model; the single-argument form passes
     * no class.
     */
    public void setXDSModel(XDSDataModel.XDSDataClass xdsDataClass, XDSDataModel xdsDataModel);

    /**
     * Hold values are boxed Integers, so null can be passed as a value distinct from zero.
     */
    public void setNetworkNameHold(Integer networkNameHold);

    public void setChannelNumberHold(Integer channelNumberHold);

    public void setProgramNameHold(Integer programNameHold);

    public void setVchipHold(Integer vchipHold);

    public void setProgramLengthHold(Integer programLengthHold);

    public void setProgramIdHold(Integer programIdHold);

    public void setTimeZoneHold(Integer timeZoneHold);

    public void setStationIdHold(Integer stationIdHold);

    public void setTsidHold(Integer tsidHold);

    public void setProgramTypeHold(Integer programTypeHold);

    public void setProgramDescHold(Integer programDescHold);

    public void setElapsedTimeHold(Integer elapsedTimeHold);

    public void setTimeDayHold(Integer timeDayHold);

    public void setApsHold(Integer apsHold);

    public void setCgmsAHold(Integer cgmsAHold);

    public void setAnalogSourceHold(Integer analogSourceHold);
}
