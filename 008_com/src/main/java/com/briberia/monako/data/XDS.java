/*
 * Declares read access to XDS data: the whole model or one narrowed to a data class, a hold value
 * for each of sixteen fields, and a presence byte and text string looked up by a class and type
 * pair. It extends Probing, so any implementer must also meet that contract.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.XDSDataModel;

public interface XDS extends Probing {

    public com.briberia.monako.data.types.XDSDataModel getXDSModel();
    
    public com.briberia.monako.data.types.XDSDataModel getXDSModel(XDSDataModel.XDSDataClass dataClass);
    
    
    public int getNetworkNameHold();

    public int getChannelNumberHold();

    public int getProgramNameHold();

    public int getVchipHold();

    public int getProgramLengthHold();

    public int getProgramIdHold();

    public int getTimeZoneHold();

    public int getStationIdHold();

    public int getTsidHold();

    public int getProgramTypeHold();

    public int getProgramDescHold();

    public int getElapsedTimeHold();

    public int getTimeDayHold();

    public int getApsHold();

    public int getCgmsAHold();

    public int getAnalogSourceHold();
    
    /**
     * A data class and a data type together pick one entry, and the same pair is used by
     * getXDSText below.
     */
    public byte getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass dataClass, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes dataType);

    public String getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass dataClass, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes dataType);

}
