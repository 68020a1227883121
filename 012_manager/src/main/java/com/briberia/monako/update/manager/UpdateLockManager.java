package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the place where we acquire and release the system update lock
 * on behalf of KXS updates and FW updates.
 *
 */
public class UpdateLockManager implements UpdateLockManagerInterface {
    private static final Log log = LogFactory.getLog(UpdateLockManager.class);

    private static int NO_LOCK = 0;
    private static int KXS_LOCK = 1;
    private static int FW_LOCK = 2;

    private static UpdateLockManagerInterface fINSTANCE;
    public static synchronized UpdateLockManagerInterface getUpdateLockManager() {
        if (fINSTANCE == null) 
        {
            // Read only on the first call. Boolean.getBoolean is true only when the system
            // property equals "true", ignoring case.
            boolean skip = Boolean.getBoolean("com.briberia.monako.update.manager.SkipUpdateLock"); 
            if (skip) {
                fINSTANCE = new NoLockManager();
                log.info("Skipping update lock");
            } else {
                fINSTANCE = new UpdateLockManager();
            }
        }
        return fINSTANCE;
    }

    // no instances. This is a singleton class
    private UpdateLockManager()
    {
    }


    public static class LockNotAvailable extends Exception 
    { 
    }

    private int state = NO_LOCK;
    /**
     * Number of KXS holders; starts at 0.
     */
    private int kxsInProgress = NO_LOCK;

    
    
    /**
     *  This function acquires an "UPDATE" lock on behalf of a KXS update.
     *  
     *  The lock can be acquired by several KXS callers at the same time; each acquire
     *  must be matched by a release. It waits while an FW update holds the lock.
     *  
     *  This is a BLOCKING call; it will wait until the lock is acquired. 
     */
    public synchronized void acquireKXSUpdateLock(String callingProcess)
    {
        // The state is re-checked after every wakeup. An interrupt is logged and the wait resumes,
        // so interrupting cannot cancel the acquire.
        while (state != NO_LOCK && state != KXS_LOCK) 
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                log.error("Error waiting for KXS lock for ["+callingProcess+"]", e);
            }
            
        }
        
        // Only the first KXS holder runs the script; later ones just add to the count. With two
        // holders the count is 2, and the system lock is released only when the second release
        // brings it back to 0.
        if (state == NO_LOCK)
        {
            // attempt to acquire system lock
            // BLOCK
            boolean gotUpdateLock = false;
            // Retries every 5 seconds with no limit while holding this object's monitor, so every
            // other acquire and release on this manager waits meanwhile.
            while (!gotUpdateLock)
            {
                try
                {
                    checkAndAcquireUpdateLock(callingProcess); 
                    gotUpdateLock = true;
                } catch (UpdateLockManager.LockNotAvailable e) {
                    // sleep for five seconds and then try again
                    gotUpdateLock = false;
                    try
                    {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }
            }
        }
        
        state = KXS_LOCK;
        kxsInProgress++;
        if (log.isDebugEnabled())
        {
            log.debug("KXS lock acquired for ["+callingProcess+"]. kxsInProgress="+kxsInProgress);
        }
    }
    
    /**
     *  This function releases an "UPDATE" lock on behalf of a KXS update.
     *  
     *  @return returns the number of locks left !
     */                  
    public synchronized int releaseKXSUpdateLock(String callingProcess)
    {
        // Any caller may release while KXS holds the lock, because the count is not tied to the
        // caller name.
        if (state != KXS_LOCK)
        {
            throw new RuntimeException("Cannot release KXS lock for ["+callingProcess+"] while not owner");
        }
        
        kxsInProgress--;
        if (kxsInProgress == 0)
        {
            state = NO_LOCK;
            releaseUpdateLock(callingProcess);
            // Wakes acquirers of both kinds that are waiting for NO_LOCK.
            notifyAll();
        }
        if (log.isDebugEnabled())
        {
            log.debug("KXS lock released for ["+callingProcess+"]. kxsInProgress="+kxsInProgress);
        }
        return kxsInProgress;
        
    }

    
    /**
     * This method will acquire the update lock on behalf of an FW update.
     * It blocks until the lock is acquired.
     * @param callingProcess
     */
    public synchronized void acquireFWUpdateLock(String callingProcess)
    {
        // Waits while KXS updates or another FW update hold the lock; the release that frees it
        // wakes this.
        while (state != NO_LOCK) 
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                log.error("Error waiting for FW lock for ["+callingProcess+"]", e);
            }
            
        }
        
        // attempt to acquire system lock
        boolean gotUpdateLock = false;
        while (!gotUpdateLock)
        {
            try
            {
                checkAndAcquireUpdateLock(callingProcess); 
                gotUpdateLock = true;
            } catch (UpdateLockManager.LockNotAvailable e) {
                // sleep for five seconds and then try again
                gotUpdateLock = false;
                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e1)
                {
                }
            }
        }
        if (log.isDebugEnabled())
        {
            log.debug("FW lock acquired for ["+callingProcess+"].");
        }
        // FW ownership is recorded only after the system lock has been obtained.
        state = FW_LOCK;
    }

    public synchronized void releaseFWUpdateLock(String callingProcess)
    {
        if (state != FW_LOCK)
        {
            throw new RuntimeException("Cannot release FW lock for ["+callingProcess+"] while not owner");
        }
        
        state = NO_LOCK;
        releaseUpdateLock(callingProcess);
        notifyAll();
        if (log.isDebugEnabled())
        {
            log.debug("FW lock released for ["+callingProcess+"]");
        }
    }

    /**
     * Acquire the system update lock through the updateLockManager.sh script.
     * Does nothing on a development system.
     *
     * @throws LockNotAvailable if the script is missing, fails or cannot be run
     */
    public void checkAndAcquireUpdateLock(String callingProcess) throws LockNotAvailable 
    {
        // On a development system no script runs, and the lock counts as taken at once.
        if (NativeInfo.isDevelopmentSystem()) return;
        
        // run a shell script from the commandline
        try
        {
            URL url = ClassLoader.getSystemClassLoader().getResource("updateLockManager.sh");
            if (url == null)
            {
                log.error("Could not get update lock for ["+callingProcess+"] no script");
                throw new LockNotAvailable();
            }
            
            // Arguments are the script path, acquire, and the caller's name. waitFor blocks until
            // the script exits, and only exit status 0 counts as success.
            Process updateLock = new ProcessBuilder(url.getFile(), "acquire", callingProcess).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            int ret = updateLock.waitFor();
            if (ret != 0)
            {
                log.warn("Could not get update lock for ["+callingProcess+"], script returned "+ret);
                throw new LockNotAvailable();
            }
            else
            {
                log.info("Update lock taken for ["+callingProcess+"]");
            }
        }
        catch (IOException e)
        {
            log.error("Could not get update lock for ["+callingProcess+"]", e);
            throw new LockNotAvailable();
        }
        catch (InterruptedException e)
        {
            log.error("Could not get update lock for ["+callingProcess+"]", e);
            throw new LockNotAvailable();
        }
    }

    /**
     * Script failures are logged and swallowed; callers have already reset their state.
     */
    public void releaseUpdateLock(String callingProcess)
    {
        if (NativeInfo.isDevelopmentSystem()) return;
        
        // run a shell script from the commandline
        try
        {
            URL url = ClassLoader.getSystemClassLoader().getResource("updateLockManager.sh");
            if (url == null)
            {
                log.fatal("Could not get update lock for ["+callingProcess+"] no script");
                return;
            }
            
            Process updateLock = new ProcessBuilder(url.getFile(), "release", callingProcess).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            int ret = updateLock.waitFor();
            if (ret != 0)
            {
                log.fatal("Could not release update lock for ["+callingProcess+"], script returned "+ret);
            }
            else
            {
                log.info("Update lock released for ["+callingProcess+"]");
            }
        }
        catch (IOException e)
        {
            log.fatal("Could not get update lock for ["+callingProcess+"]", e);
        }
        catch (InterruptedException e)
        {
            log.fatal("Could not get update lock for ["+callingProcess+"]", e);
        }
    }           
}
