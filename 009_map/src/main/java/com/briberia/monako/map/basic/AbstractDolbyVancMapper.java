package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated mappers of the Dolby VANC metadata entity. After the generated map()
 * has written the raw dialnorm and program configuration with their valid flags, {@link #parse}
 * debounces them: a valid value read the same on two reads in a row becomes the debounced value;
 * an invalid read leaves the debounced value as it is.
 */
public abstract class AbstractDolbyVancMapper extends AbstractEntityMapper {

    private static final int NONE = Integer.MIN_VALUE;

    private int lastDialnorm = NONE;

    private int lastProgramConfig = NONE;

    public AbstractDolbyVancMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(DolbyVancData aData) throws DataException {
        int dialnorm = aData.isDialnormValid() ? aData.getDialnorm() : NONE;
        if (dialnorm != NONE && dialnorm == lastDialnorm) {
            aData.setDebuncedDialnorm(dialnorm);
        }
        lastDialnorm = dialnorm;
        int programConfig = aData.isProgramConfigValid() ? aData.getProgramConfig() : NONE;
        if (programConfig != NONE && programConfig == lastProgramConfig) {
            aData.setDebuncedProgramConfig(programConfig);
        }
        lastProgramConfig = programConfig;
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        lastDialnorm = NONE;
        lastProgramConfig = NONE;
    }
}
