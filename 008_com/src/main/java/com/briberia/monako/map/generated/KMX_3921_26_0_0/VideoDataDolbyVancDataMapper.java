package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * This file is auto-generated.
 * DO NOT EDIT!
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper
{
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+VideoDataDolbyVancDataMapper.class.getName()+" with OID="+theOID);
        }
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp(timestamp);

        newdata.setDialnormValid((aReadBuffer.get(index + 0) & 0));

        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DolbyVancData newdata = (DolbyVancData) data;

        ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
    }


    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            return;
        }
        super.addEntityPropertyMapper(aPropertyMapper);
    }

}
