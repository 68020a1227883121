/*
 * Holds what is known about one peer. It has a fixed address, the frame reference, slot, master
 * state and age taken from its beacons, and a missed-period counter.
 */
package com.briberia.executive.nodedetector;

import com.briberia.executive.masterdiscovery.MasterState;

import java.io.Serializable;
import java.net.InetAddress;

public class Node implements Serializable {
	private static final long serialVersionUID = 8143189719836216542L;

    private InetAddress inetAddress = null;

    private int frameReferenceId = 0;
    private int slotNumber;

    private MasterState masterState;
    
    /**
     * Raised by increaseCount on each removal pass and reset to 0 by updateCount when a beacon
     * arrives. It therefore counts passes since the last beacon.
     */
    private int lastSeenCounter = 0;
    private int age;
    
	public void updateCount() {
		lastSeenCounter = 0;
		
	}
	
	public int getLastSeen() {
		return lastSeenCounter;
	}

	public void increaseCount() {
		lastSeenCounter++;
		
	}


    public Node(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
        this.updateCount();
    }

    public InetAddress getInetAddress() {
		return inetAddress;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}


    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
	public int getFrameReferenceId() {
		return frameReferenceId;
	}

	public void setFrameReferenceId(int frameReferenceId) {
		this.frameReferenceId = frameReferenceId;
	}

	/**
	 * Null-safe, so a node whose master state was never set reports false.
	 */
	public boolean isMaster() {
        return this.masterState != null && this.masterState.equals(MasterState.MASTER);
    }

    public MasterState getMasterState(){
        return this.masterState;
    }
    
	public void setMaster(MasterState state) {
		masterState = state; 
	}

    @Override
    public String toString() {
        // Calls toString on the address, so the address must not be null.
        return " InetAddress=" + inetAddress.toString() +
                " frameReferenceId=" + getFrameReferenceId() +
                " slotNumber=" + getSlotNumber() +
                " master=" + isMaster() +
                " age=" + getAge() +
                " lastSeen=" + lastSeenCounter;
    }
}
