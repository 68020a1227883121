/*
 * Exposes status flags for two power supplies, A and B. Each supply reports absence, unknown
 * vendor ID, DC status, AC status and temperature as raw bytes.
 */
package com.briberia.monako.data;

/**
 * Interface for power supply status probing.
 */
public interface PsuStatus extends Probing {
    public abstract byte getPsuAAbsent();

    public abstract byte getPsuAVendorIdUnknown();

    public abstract byte getPsuADCStatusOK();

    public abstract byte getPsuAACStatusOK();

    public abstract byte getPsuATempOK();

    public abstract byte getPsuBAbsent();

    public abstract byte getPsuBVendorIdUnknown();

    public abstract byte getPsuBDCStatusOK();

    public abstract byte getPsuBACStatusOK();

    public abstract byte getPsuBTempOK();
}
