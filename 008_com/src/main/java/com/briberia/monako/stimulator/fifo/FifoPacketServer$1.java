/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.monako.stimulator.fifo;

class FifoPacketServer$1 {
}
