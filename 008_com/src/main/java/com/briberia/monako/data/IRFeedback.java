package com.briberia.monako.data;

/**
 * Interface for all IR feedback probing entities.
 */
public interface IRFeedback extends Probing {
    /**
     * Sequence value reported by this IR feedback probing entity.
     */
    public abstract int getSequence();
}
