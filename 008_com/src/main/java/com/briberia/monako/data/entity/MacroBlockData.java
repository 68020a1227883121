/*
 * Writable probing data that joins ProbingData with MacroBlock and adds only a short-valued sum
 * setter.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.MacroBlock;

public interface MacroBlockData extends ProbingData, MacroBlock
{
    public void setSum(short sum);
}
