package com.briberia.monako.update.manager;

/**
 * Update lock contract; every acquire must be matched by a release of the same kind.
 */
public interface UpdateLockManagerInterface
{
    public void acquireKXSUpdateLock(String callingProcess);
    public int releaseKXSUpdateLock(String callingProcess);
    public void acquireFWUpdateLock(String callingProcess);
    public void releaseFWUpdateLock(String callingProcess);
    public void checkAndAcquireUpdateLock(String callingProcess) throws UpdateLockManager.LockNotAvailable;
    public void releaseUpdateLock(String callingProcess);
    
}
