/*
 * Publishes the GPU temperature as text. map reads getGPUTemp from the parent SysInfoData and sets
 * it, with the timestamp, on this mapper's TextStatusPrimitiveImpl, consuming nothing from the
 * buffer.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_GPUTemp extends DataDrivenTextStatusMapper {
	
	public SysInfoDataMapper_GPUTemp(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty)throws com.briberia.monako.data.exception.DataException {
		super(theOID,aModelProperty, index, aDataProperty);
	}
	
    /**
     * Returns true for every input without looking at aBuffer, because the value comes from the
     * parent entity.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
      
        return true;
    }
	
	/**
	 * Both casts must succeed: this.data as TextStatusPrimitiveImpl and its parent as SysInfoData.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {


        ((TextStatusPrimitiveImpl) this.data).setText(((SysInfoData)data.getParent()).getGPUTemp(), timestamp);
	
	}


}
