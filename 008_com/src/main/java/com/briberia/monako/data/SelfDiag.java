package com.briberia.monako.data;

/**
 * The self diagnostic of a card.
 */
public interface SelfDiag extends Probing
{
    int[] getValue();
}
