package com.briberia.monako.data;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

/**
 * A calibration that is written to its device through a writer, with a pseudo-code template.
 */
public interface Control extends Calibration
{
    PCode getPseudoCodeTemplate() throws DataException;

    SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException;

    void reset() throws UnwriteableException;

    boolean isResetable();

    Short getRegisterId();

    void setRegisterId(Short registerId);

    Short getDeviceId();

    void setDeviceId(Short deviceId);

    Writer getWriter();
}
