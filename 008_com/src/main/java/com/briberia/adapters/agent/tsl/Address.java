package com.briberia.adapters.agent.tsl;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

class Address implements Serializable {
	private String displayData;
 
    private final String UMD_16_URI;
    
    //Left 8 first chars UMD
    private final String UMD_8_1_URI;
    
    //Left 8 last chars UMD
    private final String UMD_8_2_URI;
    
    //tallies
    private byte[] tallies = new byte[6];
    
    //10 or 30, OFF or ON
    public final String TALLY_16_L;
    
    //10 or 30, OFF or ON
    public final String TALLY_16_R;
    
    //10 or 30, OFF or ON
    public final String TALLY_8_1_L;

    //10 or 30, OFF or ON
    public final String TALLY_8_1_R;

    //10 or 30, OFF or ON
    public final String TALLY_8_2_L;

    //10 or 30, OFF or ON
    public final String TALLY_8_2_R;
   
    private AlarmDispatcher alarmDispatcher;

    public Address(String baseURI, int address, AlarmDispatcher alarmDispatcher){
    	this.alarmDispatcher = alarmDispatcher;
    	this.UMD_16_URI = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.UMD_16);
        this.UMD_8_1_URI = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.UMD_8_1);
        this.UMD_8_2_URI = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.UMD_8_2);
        
        //Left tally of wide pair
        this.TALLY_16_L = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_16_L);
        //Right tally of wide pair
        this.TALLY_16_R = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_16_R);
        //Left tally of first pair
        this.TALLY_8_1_L = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_8_1_L);
        //Right tally of first pair
        this.TALLY_8_1_R = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_8_1_R);
        //Left tally of second pair
        this.TALLY_8_2_L = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_8_2_L);
        //Right tally of second pair
        this.TALLY_8_2_R = TSLURIGenerator.getInstance().getURI(baseURI, address, TSLURIGenerator.TALLY_8_2_R);
        
        // Every slot starts at -1, which matches neither 10 nor 30, so the first value sent to
        // each slot is always dispatched.
        for (int x = 0; x < tallies.length; x++){
        tallies[x] = -1;	
        }
        
    }

    
    /**
     * Brightness is currently ignored.
     * Values:
     * 	0 = Off,
     *  1 = Low
     *  2 = Medium
     *  3 = High
     *  
     * @param val
     */
    public void setBrightness(int val){
    }
    
    /**
     * 
     * @param tallyNo value from 0 to 3: left and right tally of the first pair,
     * then left and right tally of the second pair
     * @param val false = OFF, true = ON
     */
    public void setTallies(int tallyNo, boolean val){
        byte alarmVal=0;
        alarmVal = val?(byte)30:(byte)10;
        
        sendTally(tallyNo, alarmVal);
        // Slots 4 and 5 (the wide pair) are the OR of the two narrow pairs: left is slot 0 or 2,
        // right is slot 1 or 3. This must run after the sendTally call above so tallies[] already
        // holds the new value. For example, slot 0 going ON while slot 2 is OFF sets slot 4 to 30.
        if (tallyNo==0 || tallyNo==2){
        	sendTally(4, tallies[0] == 30 || tallies[2]== 30 ? (byte)30:(byte)10);
        }
        if (tallyNo==1 || tallyNo==3){
        	sendTally(5, tallies[1] == 30 || tallies[3]== 30 ? (byte)30:(byte)10);
        }        
    }
    
    
    /**
     * Dispatches only when the stored value changes. Slots 0 to 5 map to 8_1_L, 8_1_R, 8_2_L,
     * 8_2_R, 16_L and 16_R. Any other index throws ArrayIndexOutOfBoundsException.
     */
    private void sendTally(int tallyNo, byte val){
        if (tallies[tallyNo] == val){
        	return;
        }
        tallies[tallyNo] = val;
        if (tallyNo == 0){
        	alarmDispatcher.dispatch(TALLY_8_1_L, val);
        }
        if (tallyNo == 1){
        	alarmDispatcher.dispatch(TALLY_8_1_R, val);
        }
        if (tallyNo == 2){
        	alarmDispatcher.dispatch(TALLY_8_2_L, val);
        }
        if (tallyNo == 3){
        	alarmDispatcher.dispatch(TALLY_8_2_R, val);
        }
        if (tallyNo == 4){
        	alarmDispatcher.dispatch(TALLY_16_L, val);
        }
        if (tallyNo == 5){
        	alarmDispatcher.dispatch(TALLY_16_R, val);
        }
    }
    
    public void setDisplayData(String iDisplayData){
        // A repeated equal label sends nothing. The first call always dispatches because
        // displayData starts as null.
        if ((this.displayData!=null)&&(this.displayData.equals(iDisplayData))) {
            return;
        }
        this.displayData = iDisplayData;
        
        this.alarmDispatcher.dispatch(UMD_16_URI, displayData);
        // Both halves call length() on the label, so it must not be null.
        this.alarmDispatcher.dispatch(UMD_8_1_URI, getLabelLeft(displayData));
        this.alarmDispatcher.dispatch(UMD_8_2_URI, getLabelRight(displayData));
    }
    
    private String getLabelLeft(String iDisplayData){
        int lLabelLength = iDisplayData.length();
        // A label of 8 characters or fewer is returned whole. "CAMERA 1 STUDIO5" gives "CAMERA 1".
        return iDisplayData.substring(0, lLabelLength >= 8 ? 8 : lLabelLength);
    }

    private String getLabelRight(String iDisplayData){
		/**
		 * Characters 9 to 16, or an empty string when the label has
		 * 8 characters or fewer.
		 */
    	int lLabelLength = iDisplayData.length();
	    if (lLabelLength > 8) {
	        // A 12-character label gives characters at indexes 8 to 11.
	        return iDisplayData.substring(8, lLabelLength >= 16 ? 16 : lLabelLength);
	    }
        return "";
    }

}
