/*
 * Setter contract for system reference information reported for each of the input cards A through
 * D: whether the card is present, its reference info and its reference format, all given as
 * shorts.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.SystemReference;

public interface SystemReferenceData extends ProbingData, SystemReference
{
    /**
     * Setters are grouped by field, presence first, then ref info, then ref format, and each group
     * runs in card order A, B, C, D.
     */
    public void setInputCard_A_Present(short inputCard_A_Present);

    public void setInputCard_B_Present(short inputCard_B_Present);

    public void setInputCard_C_Present(short inputCard_C_Present);

    public void setInputCard_D_Present(short inputCard_D_Present);

    public void setInputCard_A_RefInfo(short inputCard_A_RefInfo);

    public void setInputCard_B_RefInfo(short inputCard_B_RefInfo);

    public void setInputCard_C_RefInfo(short inputCard_C_RefInfo);

    public void setInputCard_D_RefInfo(short inputCard_D_RefInfo);

    public void setInputCard_A_RefFormat(short inputCard_A_RefFormat);

    public void setInputCard_B_RefFormat(short inputCard_B_RefFormat);

    public void setInputCard_C_RefFormat(short inputCard_C_RefFormat);

    public void setInputCard_D_RefFormat(short inputCard_D_RefFormat);
}
