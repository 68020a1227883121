/*
 * Caches one layout manager per head number in a map keyed by the head number as a string. On the
 * first request for a head, NativeInfo.isAXO chooses the AXO or KX implementation. Class-level
 * synchronization ensures concurrent first requests create only one instance.
 */
package com.briberia.monako.config.spi;

import com.briberia.commons.lang.NativeInfo;

import java.util.Hashtable;
import java.util.Map;

public class HardwareWindowLayoutManagerFactory {

    private static Map<String, HardwareWindowLayoutManager> instances = new Hashtable<String, HardwareWindowLayoutManager>();


    public static synchronized HardwareWindowLayoutManager getInstance(int headNumber) {
        // The key is the decimal text of the head number, for example "1" for head 1.
        HardwareWindowLayoutManager instance = instances.get("" + headNumber);
        if (instance == null) {
            if (NativeInfo.isAXO())
                instance = new AXOHardwareWindowLayoutManagerImpl(headNumber);
            else
                instance = new KXHardwareWindowLayoutManagerImpl(headNumber);
            instances.put("" + headNumber, instance);
        }
        return instance;
    }
}
