package com.briberia.commons.store;

/**
 * What a long store operation (export, import, batch insert) tells of its progress, and how it
 * learns that the user cancelled it.
 */
public interface ProgressMonitorInterface
{
    /** @param aNote the text shown for the current step */
    void setNote(String aNote);

    /** @return the text shown for the current step */
    String getNote();

    /** @param anIndeterminate true while the amount of work is unknown */
    void setIndeterminate(boolean anIndeterminate);

    /** @param aMaximum the amount of work in all */
    void setMaximum(int aMaximum);

    /** @return the amount of work in all */
    int getMaximum();

    /** @param aStep the amount of work done since the last call */
    void increaseProgress(int aStep);

    /** @return true once the user cancelled the operation */
    boolean isCanceled();
}
