/*
 * Reads 18-byte TSL frames from a serial stream and applies each frame's tallies, brightness and
 * 16-character label to one of 128 Address slots, which forward changed values to the alarm
 * dispatcher. init must run first: it reads the required timeout, builds the slots and starts a
 * ConnectionMonitor thread that logs idleness whenever a whole timeout passes without an accepted
 * frame. stop clears started, ends the monitor and empties the slots.
 */
package com.briberia.adapters.agent.tsl;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Adapter definition for TSL UMD devices, read from a serial line.
 */
public class TSLAgent extends SerialAgent {

	private static final Logger log = Logger.getLogger(TSLAgent.class);
	
    private boolean started;
    
    private AlarmDispatcher alarmDispatcher;
     
    /**
     * Indexed by the frame address 0 to 127; slot n is built with address n+1, so its URIs carry
     * the numbers 1 to 128.
     */
    private Address[] data = new Address[128];

    private int mSerialDataTimeout = 15000;
    
    /**
     * Reused for every frame: byte 0 is the header, byte 1 the control byte and bytes 2 to 17 the
     * label; parseFrame rewrites the label bytes in place.
     */
    protected byte[] mTslBitsFrame = new byte[18];
    private ConnectionMonitor mConnectionMonitor = null;
    
    @Override
    @SuppressWarnings("unchecked")
	public void init(Map params) throws ServiceException {
        super.init(params);
        String serialDataTimeoutVal = (String) params.get("SerialDataTimeout");
        if (serialDataTimeoutVal == null) {
        	throw new ServiceException("TSLAgent must get a 'SerialDataTimeout' start parameter");
        }
        mSerialDataTimeout = Integer.parseInt(serialDataTimeoutVal);
        this.alarmDispatcher = getAlarmDispatcher();
        for(int x=0;x<data.length;x++){
            this.data[x] = new Address(getBaseURI(), x+1, this.alarmDispatcher);
        }   
        mConnectionMonitor = new ConnectionMonitor(this);
        mConnectionMonitor.start();
        // Set last, so the read loop in dataAvaillable ignores data until the slots and the
        // monitor exist.
        this.started = true;
        
        log.info("TSL agent started");
    }
        
    @Override
    public synchronized void stop() {
        // Cleared first so a running read loop stops at its next check; parseFrame skips the slots
        // nulled below.
        started = false;
        super.stop();
        if (mConnectionMonitor != null) {
     	   mConnectionMonitor.kill();
     	   mConnectionMonitor.interrupt();
        }
        if (this.data!=null) {
            for(int x=0;x<this.data.length;x++) {
            	this.data[x] = null;
            }
        }

    }
    
    
    public void dataAvaillable(InputStream in) {
        try {
            // Waits until a whole frame could be buffered; each skipped byte consumes one byte and
            // then re-checks.
            while(started&&in.available()>=18) {
            	int iByte = in.read();
            	if((iByte<0x80)||(iByte>0xFE)) {
            		// this is not the header byte and we should read the next byte
            		log.debug("Received byte '"+Integer.toHexString(iByte)+"' but this is not the header byte.");
            		continue;
            	}
            	mTslBitsFrame[0] = (byte)iByte;
            	iByte = in.read();
            	if(iByte>0x3F) {
            		// this is not the control byte and we should read the next byte
            		log.debug("Received byte '"+Integer.toHexString(iByte)+"' but this is not the control byte.");
            		continue;
            	}
            	// Each accepted header and control pair interrupts the monitor's wait, which
            	// restarts its idle timer.
            	synchronized (mConnectionMonitor) {
            		mConnectionMonitor.interrupt();
				}
                mTslBitsFrame[1] = (byte)iByte;

            	// we have a new frame > read 0x12-2 bytes to complete the frame.
                int totalRead = 0;
                // read may return fewer bytes than asked for, so this loops until all 16 label
                // bytes are in; end of stream raises EOFException, which the catch below logs,
                // ending this call.
                while(totalRead<16) {
                	int nbRead = in.read(mTslBitsFrame, 2 + totalRead, 16 - totalRead);
                	if(nbRead==-1) {
                		throw new EOFException();
                	}
                	totalRead+=nbRead;
                }
                log.info("New TSL frame received");
                
                parseFrame(mTslBitsFrame);
                
              }
        } catch (IOException e) {
            log.error("Cannot parse TSL frame",e);
        }
    }
    protected void parseFrame(byte[] d) {
        // Header bytes are 0x80 to 0xFE, so the address here ranges from 0 to 126.
        int lUmdAddress = d[0] & 0x7F;
        Address address = data[lUmdAddress];
        // Slots are cleared by stop, which may run while a frame is being read.
        if (address == null) {
            return;
        }
                        
        byte control = (byte) (d[1] & 0x3F);
        
        //set tally stats
        int mult = 1;
        // Bits 0 to 3 of control drive tallies 0 to 3, and mult is 16 after the loop. Example:
        // control 0x15 turns tallies 0 and 2 on and 1 and 3 off, and its bit 4 gives brightness 2.
        for (int i = 0; i < 4; i++) {
            
            address.setTallies(i, (control & mult) == 0 ? false : true);
            mult *= 2;
        }

        //set brightness
        byte brightness = (byte) ((control & mult) == 0 ? 0 : 2);
        mult*=2;
        brightness += (control & mult) == 0 ? 0 : 1;
        address.setBrightness(brightness);
        
        String displayData = null;
        
        for (int j = 2; j < d.length; j++) {
            // Bytes are signed, so 0x80 to 0xFF are negative and also become spaces, as do control
            // codes and 0x7F.
            if (d[j] < 0x20 || d[j] == 0x7F) {
                d[j] = 0x20;
            }
        }
        displayData = new String(d, 2, d.length - 2);
        address.setDisplayData(displayData);
        
    }
    
    public synchronized boolean isServiceStarted() {
        return started;
    }

    
	private static class ConnectionMonitor extends Thread {

		private TSLAgent mDevice = null;
		
		public ConnectionMonitor(TSLAgent iDevice) {
			mDevice = iDevice;
		}
		
        private boolean active;
 
        public void kill() {
        	active = false;
        }
        
        @Override
        public void run() {
            active = true;
            // Interrupts are swallowed so the loop simply waits again; only kill followed by
            // interrupt, as stop does, lets it exit.
            while(active) {
            	synchronized (this) {
            		try {
            			wait(mDevice.mSerialDataTimeout);
            			log.info("The TSL service is idle.  No data has been received till "+mDevice.mSerialDataTimeout+" ms");
            		} catch (InterruptedException ex) {}
            	}
            }
        }

	}

}
