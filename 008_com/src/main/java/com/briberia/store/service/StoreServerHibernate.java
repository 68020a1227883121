/*
 * Management bean for the store that starts a watchdog server on construction and reacts to its
 * remote status reports by launching shell scripts through ProcessUtil. The watchdog is given
 * StoreService.EXPORT_WATCH_DOG_PORT and this object as its notification target, so remoteStatus
 * is the callback path. The leave operation launches a detach script for a given address.
 */
package com.briberia.store.service;

import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.watchdog.WatchDogNotification;
import com.briberia.commons.watchdog.WatchDogServer;
import com.briberia.commons.watchdog.WatchDogStatus;
import com.briberia.store.StoreException;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreServerHibernate implements StoreServerHibernateMBean, WatchDogNotification
{
    private static final Log log = LogFactory.getLog(StoreServerHibernate.class);
    private static final Pattern ADDRESS_PATTERN = Pattern.compile("[A-Za-z0-9._:%\\-]+");
    private WatchDogServer watchDog = null;


    /**
     * Package-private; if the watchdog cannot be created or started, the IOException is only
     * logged, and watchDog stays null when construction itself fails.
     */
    StoreServerHibernate()
    {
        try
        {
            watchDog = new WatchDogServer(StoreService.EXPORT_WATCH_DOG_PORT, this);
            watchDog.start();
        }
        catch( IOException exce )
        {
            log.error("cannot get WatchDogServer()", exce);
        }

    }

    public void createResource(String collectionLocation, String name, String xml) throws StoreException
    {

    }


    public void storeResource(String collectionLocation, String content, String type, String id) throws StoreException
    {
    }

    
    public void createId(String storeCollection) throws StoreException
    {

    }

    
    public void setMetaData(String storeCollection, String name, String meta) throws StoreException
    {

    }

    
    public void removeCollection(String path, String name) throws StoreException
    {

    }


    public void createCollection(String collectionLocation, String collectionName, String configuration) throws StoreException
    {}


    public void storeResource(String storeCollection, byte[] bs, String resourceType, String id) throws StoreException
    {

    }

    
    public void removeResource(String storeCollection, String resourceType, String id) throws StoreException
    {

    }


    public void join(String rootCollection) throws StoreException
    {
    }


    public void leave(String address)
    {
        if( address == null || !ADDRESS_PATTERN.matcher(address).matches() )
        {
            log.warn("invalid address for /usr/bin/pgdetach: " + address );
            return;
        }
        log.warn("calling /usr/bin/pgdetach " + address );
        // Runs pgdetach through the async_shell wrapper, with the postgres init log path as the
        // final argument.
        ProcessUtil.loadProcess("/usr/local/k3/bin/async_shell.bash /usr/bin/pgdetach " + address + " /var/log/postgres/postgres-init.log" , "/usr/bin/pgdetach " + address );
    }


    public int getVersion()
    {
        return 0;
    }


    public String[] getBackEnds()
    {
        return null;
    }

    public void remoteStatus(Object source, WatchDogStatus status, String remoteInterface)
    {
        // Only a FAILURE status runs the kill script for remoteInterface; every other status
        // counts as a normal session close and is just logged.
        if(status.equals(WatchDogStatus.FAILURE))
        {
            log.warn("remote client failure detected. Restarting postgresql");
            ProcessUtil.loadProcess("/usr/local/k3/bin/async_shell.bash /bin/bash /usr/bin/kill_postgres_connection.bash " + remoteInterface+" /var/log/postgres/postgres-init.log" , "/usr/bin/kill_postgres_connection " + remoteInterface );
        }
        else
        {
           log.info("normal remote client session close");
        }
    }
}
