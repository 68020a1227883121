/*
 * Declares the KXS and FW update lock operations that getUpdateLockManager returns; each acquire
 * is matched by a release of the same kind.
 */
package com.briberia.monako.update.manager;

public interface UpdateLockManagerInterface
{
    public void acquireKXSUpdateLock(String callingProcess);
    public int releaseKXSUpdateLock(String callingProcess);
    public void acquireFWUpdateLock(String callingProcess);
    public void releaseFWUpdateLock(String callingProcess);
    public void checkAndAcquireUpdateLock(String callingProcess) throws UpdateLockManager.LockNotAvailable;
    public void releaseUpdateLock(String callingProcess);

    /**
     * Releases the update lock, trying again (three tries in all) while the release throws.
     */
    public default void releaseUpdateLockWithRetries(String callingProcess)
    {
        // No end test: a release that does not throw returns at once, and only the third
        // RuntimeException is rethrown to the caller.
        for (int attempt = 1; ; attempt++)
        {
            try
            {
                releaseUpdateLock(callingProcess);
                return;
            }
            catch (RuntimeException e)
            {
                if (attempt == 3) throw e;
            }
        }
    }
    
}
