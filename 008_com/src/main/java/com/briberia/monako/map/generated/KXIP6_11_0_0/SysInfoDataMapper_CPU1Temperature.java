/*
 * Publishes a CPU temperature as text. map reads nothing from the buffer and sets this mapper's
 * TextStatusPrimitiveImpl text from getCPUTemperature(0) on the parent SysInfoData, stamped with
 * the given timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_CPU1Temperature extends DataDrivenTextStatusMapper {
	
	public SysInfoDataMapper_CPU1Temperature(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty)throws com.briberia.monako.data.exception.DataException {
		super(theOID,aModelProperty, index, aDataProperty);
	}
	
    /**
     * Reports readable for every buffer and timestamp without inspecting aBuffer, because map
     * takes its value from the parent entity.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
      
        return true;
    }
	
	/**
	 * this.data must be a TextStatusPrimitiveImpl and its parent a SysInfoData. This mapper passes
	 * index 0, while the CPU2 mapper passes 1.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {


        ((TextStatusPrimitiveImpl) this.data).setText(((SysInfoData)data.getParent()).getCPUTemperature(0), timestamp);
	
	}


}
