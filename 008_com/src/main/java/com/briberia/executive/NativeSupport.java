/*
 * Supplies this card's hardware slot and frame ids. They come from a native library loaded at
 * class initialization, but only when a library name is set and the system is not a development
 * setup; system properties act as fallback or override.
 */
package com.briberia.executive;

import com.briberia.commons.lang.NativeInfo;

public class NativeSupport
{
	public static final int INVALID_SLOTID = -1;
	public static final int INVALID_FRAMEID = -1;
	private static boolean nativeLibraryLoaded;
	
	static {
        String controlLibraryName = System.getProperty("com.briberia.executive.controlLibraryName");
        if ( !NativeInfo.isDevelopmentSystem() && (controlLibraryName != null))
        {

            System.loadLibrary( controlLibraryName );
            nativeLibraryLoaded = true;

        }
        else {
         
        	nativeLibraryLoaded = false;
        	
        }
    }
	
	private native static int getOurSlotIdNative();
	private native static int getOurFrameIdNative();
	
	/**
	 * Takes the native value first; -1 from it, or an unloaded library, falls back to the
	 * hardslotnumber property, and otherwise -1.
	 */
	public static int getOurSlotId(){
		int slotId = INVALID_SLOTID;

		if (nativeLibraryLoaded) {
			slotId = getOurSlotIdNative();
		}
		
		// defaults to system property
		// com.briberia.executive.hardslotnumber 
		if (slotId == INVALID_SLOTID) {
			slotId = Integer.getInteger("com.briberia.executive.hardslotnumber", INVALID_SLOTID).intValue();
		}
		
		return slotId;
	}
	
	/**
	 * Precedence is the reverse of getOurSlotId: a framenumber property other than -1 overrides
	 * the native value.
	 */
	public static int getOurFrameId(){
		int frameId;
		
		frameId = Integer.getInteger("com.briberia.executive.framenumber", INVALID_FRAMEID).intValue();
		
		// if frameid is set , use it
		if (frameId != INVALID_FRAMEID) return frameId;
		
		if (nativeLibraryLoaded) {
			return getOurFrameIdNative();
		}
		
		return INVALID_FRAMEID;

	}
}
