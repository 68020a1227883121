/*
 * Maps Dolby VANC entities. Each map call timestamps the shared DolbyVancData, writes its
 * dialnormValid field from the byte at this mapper's index, and then runs the base class parse.
 * dialnormValid is registered as optimized, so addEntityPropertyMapper keeps no generic mapper for
 * it. reset restores it from the model property's initial value when that property exists.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class VideoDataDolbyVancDataMapper extends
    AbstractDolbyVancMapper
{
    /**
     * Log object for this class.
     */
    private static Log log = LogFactory.getLog( VideoDataDolbyVancDataMapper.class );

    public VideoDataDolbyVancDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue )
        throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );

        

        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" +theOID );
        }
        // Marks dialnormValid as handled here, so no generic property mapper is added for it
        // later.
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
    }

    
    /**
     * index is where this entity starts within the buffer. parse runs after the field is written,
     * so it sees this frame's value.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp( timestamp );
        
        
        
        newdata.setDialnormValid(aReadBuffer.get(index + 0)&0);
        
      parse(newdata);
        
        

    }

    
    @Override
    public void reset( long timestamp )
        throws DataException
    {
        // The base reset runs first; the field is then overwritten with the model's initial value
        // when the property is defined.
        super.reset( timestamp );
        DolbyVancData newdata = (DolbyVancData) data;
        ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
        if(dialnormValidProperty!=null)
        	newdata.setDialnormValid(dialnormValidProperty.getInitial());
        
    }

   
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Properties this mapper writes itself are filtered out; all others go to the base class.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
        super.addEntityPropertyMapper( aPropertyMapper );
        }
    }


}
