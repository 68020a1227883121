/*
 * Setter contract for TR 101 290 transport stream error indicators on top of ProbingData, with
 * init and reset hooks. Several setters take a boxed Short PID. The PMT, CRC and PCR accuracy
 * setters also take a second key, so a result can be recorded per PID instead of as one flag for
 * the whole stream.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.TR101290;

public interface TR101290Data extends ProbingData, TR101290
{
    public void init();

    public void setTsSyncLoss(byte tsSyncLoss);

    public void setSyncByteError(byte syncByteError);

    public void setPatTimeoutStatus(byte status);

    public void setPatTableIdError(byte error);

    public void setPatScramblingError(byte error);

    public void setContinuityCountError(byte error);

    /**
     * The pid and id are boxed Shorts, so null is a value callers can pass.
     */
    public void setPmtTimeoutStatus(byte status, Short pid, Short id);

    public void setPmtScramblingStatus(byte status, Short pid, Short id);

    public void setPidErrorStatus(byte status, Short pid);

    public void setTransportError(byte error);

    /**
     * Here the table id is a primitive byte, while the PID stays a boxed Short.
     */
    public void setCrcErrorStatus(byte status, Short pid, byte tableId);

    public void setPcrRepetition(byte status, Short pid);

    public void setPcrDiscontinuity(byte status, Short pid);

    public void setPcrAccuracyStatus(byte status, Short pid, Short index);

    public void setPtsError(byte error, Short pid);

    public void setCatMissing(byte catMissing);

    public void setCatTableIdError(byte catTableIdError);

    public void setPatEmptyError(byte patEmptyError);

    public void setPcrPidInvalid(byte pcrPidInvalid);

    public void setUnannouncedPcrError(byte status, Short pid);
    
    public void reset();
}
