/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.briberia.adapters.agent.calibration.queue;

class CommandProcessorDataSink$1 {
}
