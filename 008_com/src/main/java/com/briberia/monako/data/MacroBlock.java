package com.briberia.monako.data;

/**
 * Interface for all macroblocks.
 */
public interface MacroBlock extends Probing {
    /**
     * Sum reported for this macroblock probing entity, held in a short.
     */
    public abstract short getSum();
}
