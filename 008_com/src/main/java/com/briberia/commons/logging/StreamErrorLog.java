package com.briberia.commons.logging;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

// When several logs with ERROR level needs to be logged but they belong to the
// same url, then log only the first occurrence per configured delay.
public class StreamErrorLog extends TimerTask {

    private final Logger log;
    private Map<String, String> mapUrlInError = new ConcurrentHashMap<String, String>();
    /**
     * Warnings are tracked apart from errors, so one key can log one of each per period.
     */
    private Map<String, String> mapUrlInWarning = new ConcurrentHashMap<String, String>();

    private String getKey(String nic, String url) {
        return "NIC[" + nic + "] URL[" + url + "]";
    }

    /**
     * Keyed by the logger's hashCode. A later call for the same logger returns the first instance
     * and ignores its own delay.
     */
    private static Map<Integer, StreamErrorLog> mapLoggerInstances = new HashMap<Integer, StreamErrorLog>();

    public static synchronized StreamErrorLog getInstance(final Logger classLogger, final long logDelayInMs) {
        int instanceHash = classLogger.hashCode();
        if (mapLoggerInstances.containsKey(instanceHash)) {
            return mapLoggerInstances.get(instanceHash);
        } else {
            long timerDelayInMs = logDelayInMs;

            // Delays under one second are raised to 1000 ms.
            if (timerDelayInMs < 1000) {
                timerDelayInMs = 1000;
            }

            StreamErrorLog streamLog = new StreamErrorLog(classLogger);
            mapLoggerInstances.put(instanceHash, streamLog);

            // Daemon timer, one per instance, so it never keeps the JVM alive.
            Timer timer = new Timer(true);
            // Each period clears both maps, so a key logs again at most once per period.
            timer.scheduleAtFixedRate(streamLog, timerDelayInMs, timerDelayInMs);

            return streamLog;
        }
    }

    /**
     * Only getInstance schedules the reset. An instance built directly never forgets a key.
     */
    public StreamErrorLog(final Logger classLogger) {
        log = classLogger;
    }

    // return true if it is the first time we try to log this error
    public boolean logUrlInError(final String nic, final String url, final String errorDescription) {

        String urlKey = getKey(nic, url);
        if (mapUrlInError.putIfAbsent(urlKey, errorDescription) == null) {
            log.error(urlKey + ", " + errorDescription);
            return true;
        }

        return false;
    }

    // return true if it is the first time we try to log this warning
    public boolean logUrlInWarning(final String nic, final String url, final String errorDescription) {

        String urlKey = getKey(nic, url);
        if (!mapUrlInWarning.containsKey(urlKey)) {
            log.warn(urlKey + ", " + errorDescription);
            mapUrlInWarning.put(urlKey, errorDescription);
            return true;
        }

        return false;
    }

    @Override
    public void run() {
        resetUrlLogs();
    }

    private void resetUrlLogs() {
        this.mapUrlInError.clear();
        this.mapUrlInWarning.clear();
    }
}
