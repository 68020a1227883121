/*
 * Declares the TR 101 290 check results of a probed transport stream as byte values. Several
 * checks also have a String getter next to their byte, such as getPmtTimeoutStatus with
 * getPmtTimeoutText.
 */
package com.briberia.monako.data;

/**
 * The TR 101 290 measurements of a transport stream.
 */
public interface TR101290 extends Probing
{
    byte getTsSyncLoss();

    byte getSyncByteError();

    byte getPatTimeoutStatus();

    byte getPatTableIdError();

    byte getPatScramblingError();

    byte getContinuityCountError();

    byte getPmtTimeoutStatus();

    String getPmtTimeoutText();

    byte getPmtScramblingStatus();

    String getPmtScramblingText();

    byte getPidErrorStatus();

    String getPidErrorText();

    byte getTransportError();

    byte getCrcErrorStatus();

    String getCrcErrorText();

    byte getPcrRepetition();

    String getPcrRepetitionText();

    byte getPcrDiscontinuity();

    String getPcrDiscontinuityText();

    byte getPcrAccuracyStatus();

    String getPcrAccuracyText();

    byte getPtsError();

    String getPtsErrorText();

    byte getCatMissing();

    byte getCatTableIdError();

    byte getPatEmptyError();

    byte getPcrPidInvalid();

    byte getUnannouncedPcrError();

    /**
     * This check pairs its byte getter with a String of PIDs rather than a text getter.
     */
    String getUnannouncedPcrErrorPids();
}
