package com.briberia.monako.konnector;

/**
 * Receives the pcode bytes written to the cards of this frame (the stimulator's side).
 */
public interface PCodeListener {

    void handle(byte[] pcodeBytes);
}
