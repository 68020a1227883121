/*
 * Holds the latest closed-caption probing state for one monitored input: raw bytes, per-packet
 * byte values, and text, caption-service and XDS models, and turns their timestamps into status
 * codes. The field-1 and field-2 loss getters refresh the shared isLossf1 and isLossf2 flags from
 * the last time field data was reported. The service, invalid-data and XDS getters then read those
 * flags. getXDS refreshes isLossXDS in turn, and getXDSPresence reads it, so callers need to poll
 * the loss getters first for current results. Hold times resolve to an applied profile value when
 * there is one, otherwise to a calibration default.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.CCServiceModel;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.data.types.XDSDataModel.XDSDataClass;
import com.briberia.monako.data.types.XDSDataModel.XDSDataTypes;

import java.util.EnumMap;
import java.util.Map;

/**
 * Every status getter returns one of three codes: 2 when the prerequisite data or model is absent,
 * 1 when the item was seen within its window before the current timestamp, and 0 when it was seen
 * earlier than that.
 */
public final class CCWSTPageDataImpl extends AbstractProbingData implements
        CCWSTPageData {
    private byte packetNumber;   
        
    private byte          nbValidPacket;  
    
    
    /**
     * Starting hold time that the constructor gives every XDS type before any calibration or
     * profile overrides it.
     */
    private static final int defaultHoldTime=16;
    private static final int defaultCCServiceHoldTime=defaultHoldTime;
    /**
     * Windows that are added to a last-seen timestamp and compared against getTimestamp(); the XDS
     * service window is fifteen times wider than the others.
     */
    private static final int defaultCCServiceAlarmGranularity=1000;
    private static final int defaultCCServiceXDSAlarmGranularity=15000;
    private static final int defaultXDSAlarmGranularity=1000;
    private static final int defaultCEA608LossAlarmGranularity=1000;
    private static final int defaultCEA608ValidAlarmGranularity=1000;
    
    /**
     * Key looked up both in the calibration defaults map and in an applied profile, so one name
     * serves both sources.
     */
    private static final String CC_HOLD_CALIBRATION="ccHold";
    
    private static final String NETWORK_NAME_HOLD_CALIBRATION="networkNameHold";
    private static final String CHANNEL_NUMBER_HOLD_CALIBRATION="channelNumberHold";
    private static final String PROGRAM_NAME_HOLD_CALIBRATION="programNameHold";
    private static final String VCHIP_HOLD_CALIBRATION="vchipHold";
    private static final String PROGRAM_LENGTH_HOLD_CALIBRATION="programLengthHold";
    private static final String PROGRAM_ID_HOLD_CALIBRATION="programIdHold";
    private static final String TIME_ZONE_HOLD_CALIBRATION="timeZoneHold";
    private static final String STATION_ID_HOLD_CALIBRATION="stationIdHold";
    private static final String TSID_HOLD_CALIBRATION="tsidHold";
    private static final String PROGRAM_TYPE_HOLD_CALIBRATION="programTypeHold";
    private static final String PROGRAM_DESC_HOLD_CALIBRATION="programDescHold";
    private static final String ELAPSED_TIME_HOLD_CALIBRATION="elapsedTimeHold";
    private static final String TIME_DAY_HOLD_CALIBRATION="timeDayHold";
    private static final String CGMS_A_HOLD_CALIBRATION="cgmsAHold";
    private static final String APS_HOLD_CALIBRATION="apsHold";
    private static final String ANALOG_SOURCE_HOLD_CALIBRATION="analogSourceHold";
    
    private static final String CC_SERVICE_HOLD_CALIBRATION="ccServiceHold";
    
    /**
     * Fallback used by getCcHold only while no profile value for the CC hold is applied.
     */
    private int ccHoldingTime = 16;
    private ProfileValue profileCcHoldingTime;
    private int ccServiceHoldingTime = 16;
    private ProfileValue profileCcServiceHoldingTime;
    /**
     * Per-XDS-type fallback hold times, filled for every enum constant in the constructor, so a
     * lookup finds a value unless a setter later stores null.
     */
    private Map<XDSDataTypes, Integer> xdsHoldingTime;
    /**
     * Profile overrides per XDS type; it starts empty, so getXdsHoldingTime falls back until
     * applyProfile fills it.
     */
    private Map<XDSDataTypes, ProfileValue> profileXdsHoldingTime;
    
    private byte p1f1b1; 
    private byte p1f1b2;
    private byte p1f2b1;
    private byte p1f2b2; 
    private byte p2f1b1; 
    private byte p2f1b2;
    private byte p2f2b1;
    private byte p2f2b2; 
    private byte p3f1b1; 
    private byte p3f1b2;
    private byte p3f2b1;
    private byte p3f2b2;
    private byte metadataPresencef1; 
    private byte metadataInvalidf1;
    private byte metadataPresencef2;
    private byte metadataInvalidf2;  
    
    private TextModel textModel;
    /**
     * One slot per XDSDataClass constant, indexed by ordinal; slots stay null until a setXDSModel
     * call fills them.
     */
    private XDSDataModel []  xdsModel;
    private CCServiceModel ccServiceModel;
    
    /**
     * Last-seen times per field, stamped from getTimestamp() by the presence setters and by
     * getCEA608Invalidf1/f2, and compared against the current timestamp plus a window.
     */
    private long metadataPresencetimestampf1; 
    private long metadataValidTimestampf1;
    private long metadataPresencetimestampf2;
    private long metadataValidTimestampf2;
    
    /**
     * Number of invalid reports since the last invalid-status poll; the poll resets it to zero.
     */
    private int invalidCountf1;
    private int invalidCountf2;

    /**
     * Loss flags start true for both fields, so every field-dependent getter returns 2 until a
     * loss getter sees fresh data; isLossXDS starts false.
     */
    private boolean isLossf1;
    private boolean isLossf2;
    private boolean isLossXDS;

    /**
     * Starts as an empty array, so getRawData does not return null before the first setRawData
     * call.
     */
    private byte rawData[] = new byte[0];

    private static final int xdsClassSize= XDSDataClass.values().length;
    
    public CCWSTPageDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
        super(aURI, DataClassEnum.CCWSTPage, theId, aFriendlyName, null, aWriter, theRegistry, null);
        // The array length follows the XDSDataClass enum, so a constant added there gets a slot
        // without changes here.
        xdsModel = new XDSDataModel [xdsClassSize];
        xdsHoldingTime=new EnumMap<>(XDSDataTypes.class);
        for (XDSDataTypes type:XDSDataTypes.values()) {
            xdsHoldingTime.put(type, defaultHoldTime);
        }
        profileXdsHoldingTime=new EnumMap<>(XDSDataTypes.class);
        isLossf1 = true;
        isLossf2 = true;
    }

    public byte getP1f1b1() {
        return p1f1b1;
    }

    public void setP1f1b1(byte p1f1b1) {
        this.p1f1b1 = p1f1b1;
    }

    public byte getP1f1b2() {
        return p1f1b2;
    }

    public void setP1f1b2(byte p1f1b2) {
        this.p1f1b2 = p1f1b2;
    }

    public byte getP1f2b1() {
        return p1f2b1;
    }

    public void setP1f2b1(byte p1f2b1) {
        this.p1f2b1 = p1f2b1;
    }

    public byte getP1f2b2() {
        return p1f2b2;
    }

    public void setP1f2b2(byte p1f2b2) {
        this.p1f2b2 = p1f2b2;
    }

    public byte getP2f1b1() {
        return p2f1b1;
    }

    public void setP2f1b1(byte p2f1b1) {
        this.p2f1b1 = p2f1b1;
    }

    public byte getP2f1b2() {
        return p2f1b2;
    }

    public void setP2f1b2(byte p2f1b2) {
        this.p2f1b2 = p2f1b2;
    }

    public byte getP2f2b1() {
        return p2f2b1;
    }

    public void setP2f2b1(byte p2f2b1) {
        this.p2f2b1 = p2f2b1;
    }

    public byte getP2f2b2() {
        return p2f2b2;
    }

    public void setP2f2b2(byte p2f2b2) {
        this.p2f2b2 = p2f2b2;
    }

    public byte getP3f1b1() {
        return p3f1b1;
    }

    public void setP3f1b1(byte p3f1b1) {
        this.p3f1b1 = p3f1b1;
    }

    public byte getP3f1b2() {
        return p3f1b2;
    }

    public void setP3f1b2(byte p3f1b2) {
        this.p3f1b2 = p3f1b2;
    }

    public byte getP3f2b1() {
        return p3f2b1;
    }

    public void setP3f2b1(byte p3f2b1) {
        this.p3f2b1 = p3f2b1;
    }

    public byte getP3f2b2() {
        return p3f2b2;
    }

    public void setP3f2b2(byte p3f2b2) {
        this.p3f2b2 = p3f2b2;
    }
    public byte getNbValidPacket() {
        return nbValidPacket;
    }
    public void setNbValidPacket(byte nbValidPacket) {
        this.nbValidPacket = nbValidPacket;
    }
    public byte getPacketNumber() {
        return packetNumber;
    }
    public void setPacketNumber(byte packetNumber) {
        this.packetNumber = packetNumber;
    }    
    public TextModel getTextModel() {
        return textModel;
    }
    public void setTextModel(TextModel textModel) {
        // Only the model setters mark the data as changed; the byte and hold-time setters do not.
        this.textModel = textModel;
        setChanged();
    }
    public CCServiceModel getCCServiceModel() {
    	return ccServiceModel;
    }
    public void setCCServiceModel(CCServiceModel ccServiceModel) {
    	this.ccServiceModel=ccServiceModel;
    	setChanged();
    }

    @Override
    public String toString() {
        return toString("    ");
    }
    @Override
    public String toString(String indent) {
        // Builds a prefix with the URI and the changed flag, then hands the CCWSTPageData
        // interface, this object and the prefix to AccessorsUtil.snapPrimitiveContent for the rest
        // of the text.
        String changed = "; changed=false";
        if (hasChanged()) {
            changed = "; changed=true";
        }
        final String prefix = "URI=" + getURI() + changed;
        return indent + AccessorsUtil.snapPrimitiveContent(CCWSTPageData.class, this, null, prefix);
    }
    public void setXDSModel(XDSDataModel xdsModel) {
        // The one-argument form always targets the CURRENT slot, and getXDSModel() reads that same
        // slot.
        this.xdsModel[XDSDataClass.CURRENT.ordinal()] = xdsModel;
        setChanged();
    }

    public void setXDSModel(XDSDataClass enumClass, XDSDataModel xdsModel) {
        this.xdsModel[enumClass.ordinal()] = xdsModel;
        setChanged();
    }

    public XDSDataModel getXDSModel() {
        return xdsModel[XDSDataClass.CURRENT.ordinal()];
    }

    public XDSDataModel getXDSModel(XDSDataClass enumClass) {
        return xdsModel[enumClass.ordinal()];
    }

    @Override
    public void clearChanged() {
        super.clearChanged();
        // After the base reset, pending changes are cleared on the CURRENT and FUTURE XDS models,
        // each only when its slot holds a model.
        if (xdsModel[XDSDataClass.CURRENT.ordinal()]!=null) {
            xdsModel[XDSDataClass.CURRENT.ordinal()].clearChanges();
        }
        if (xdsModel[XDSDataClass.FUTURE.ordinal()]!=null) {
            xdsModel[XDSDataClass.FUTURE.ordinal()].clearChanges();
        }
    }

    public int getCcHold() {
        // A profile value, once applied, wins over the calibration default; applyProfile(null)
        // removes it and restores the fallback.
        if (profileCcHoldingTime != null) {
            return profileCcHoldingTime.getValue();
        }
        return ccHoldingTime;
    }
    public void setCcHold(Integer ccHoldingTime) {
        // The Integer is unboxed into an int field, so passing null throws a NullPointerException.
        this.ccHoldingTime = ccHoldingTime;
    }
    public int getCCServiceHold() {
        if (profileCcServiceHoldingTime != null) {
            return profileCcServiceHoldingTime.getValue();
        }
        return ccServiceHoldingTime;
    }
    public void setCCServiceHold(Integer ccServiceHoldingTime) {
        this.ccServiceHoldingTime = ccServiceHoldingTime;
    }
    public int getXdsHoldingTime(XDSDataTypes type) {
        // Both checks are needed: after applyProfile every type is a key, but its value may be
        // null when the profile lacks that calibration, and lookup then falls back to
        // xdsHoldingTime.
        if (profileXdsHoldingTime.containsKey(type)) {
            ProfileValue profileValue=profileXdsHoldingTime.get(type);
            if (profileValue != null) {
                return profileValue.getValue();
            }
        }
        return xdsHoldingTime.get(type);
    }
    public void setNetworkNameHold(Integer networkNameHoldingTime) {
        // A null stored here makes the later unboxing in getXdsHoldingTime throw when no profile
        // value covers this type.
        this.xdsHoldingTime.put(XDSDataTypes.NETWORK_NAME,networkNameHoldingTime);
    }
    public void setChannelNumberHold(Integer channelNumberHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.CHANNEL_NUMBER,channelNumberHoldingTime);
    }
    public void setProgramNameHold(Integer programNameHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.PROGRAM_NAME,programNameHoldingTime);
    }
    public void setVchipHold(Integer vchipHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.VCHIP_RATING,vchipHoldingTime);
    }
    public void setProgramLengthHold(Integer programLengthHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.PROGRAM_LENGTH,programLengthHoldingTime);
    }
    public void setProgramIdHold(Integer programIdHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.PROGRAM_ID,programIdHoldingTime);
    }
    public void setTimeZoneHold(Integer timeZoneHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.TIMEZONE,timeZoneHoldingTime);
    }
    public void setStationIdHold(Integer stationIdHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.STATION_ID,stationIdHoldingTime);
    }
    public void setTsidHold(Integer tsidHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.TSID,tsidHoldingTime);
    }
    public void setProgramTypeHold(Integer programTypeHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.PROGRAM_TYPE,programTypeHoldingTime);
    }
    public void setProgramDescHold(Integer programDescriptionHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.PROGRAM_DESC,programDescriptionHoldingTime);
    }
    public void setElapsedTimeHold(Integer elapsedTimeHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.ELAPSED_TIME,elapsedTimeHoldingTime);
    }
    public void setCgmsAHold(Integer cgmsAHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.CGMS_A,cgmsAHoldingTime);
    }
    public void setApsHold(Integer apsHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.APS,apsHoldingTime);
    }
    public void setAnalogSourceHold(Integer analogSourceHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.ANALOG_SOURCE,analogSourceHoldingTime);
    }
    public void setTimeDayHold(Integer timeDayHoldingTime) {
        this.xdsHoldingTime.put(XDSDataTypes.TIME_DATE,timeDayHoldingTime);
    }
    public int getNetworkNameHold() {
        return getXdsHoldingTime(XDSDataTypes.NETWORK_NAME);
    }
    public int getChannelNumberHold() {
        return getXdsHoldingTime(XDSDataTypes.CHANNEL_NUMBER);
    }
    public int getProgramNameHold() {
        return getXdsHoldingTime(XDSDataTypes.PROGRAM_NAME);
    }
    public int getVchipHold() {
        return getXdsHoldingTime(XDSDataTypes.VCHIP_RATING);
    }
    public int getProgramLengthHold() {
        return getXdsHoldingTime(XDSDataTypes.PROGRAM_LENGTH);
    }
    public int getProgramIdHold() {
        return getXdsHoldingTime(XDSDataTypes.PROGRAM_ID);
    }
    public int getTimeZoneHold() {
        return getXdsHoldingTime(XDSDataTypes.TIMEZONE);
    }
    public int getStationIdHold() {
        return getXdsHoldingTime(XDSDataTypes.STATION_ID);
    }
    public int getTsidHold() {
        return getXdsHoldingTime(XDSDataTypes.TSID);
    }
    public int getProgramTypeHold() {
        return getXdsHoldingTime(XDSDataTypes.PROGRAM_TYPE);
    }
    public int getProgramDescHold() {
        return getXdsHoldingTime(XDSDataTypes.PROGRAM_DESC);
    }
    public int getElapsedTimeHold() {
        return getXdsHoldingTime(XDSDataTypes.ELAPSED_TIME);
    }
    public int getTimeDayHold() {
        return getXdsHoldingTime(XDSDataTypes.TIME_DATE);
    }
    public int getCgmsAHold() {
        return getXdsHoldingTime(XDSDataTypes.CGMS_A);
    }
    public int getApsHold() {
        return getXdsHoldingTime(XDSDataTypes.APS);
    }
    public int getAnalogSourceHold() {
        return getXdsHoldingTime(XDSDataTypes.ANALOG_SOURCE);
    }
    public byte getCC1(){
    	// For example, with a current timestamp of 5000 and a cc1 timestamp of 4200,
    	// 4200+1000=5200>5000 gives 1; a cc1 timestamp of 3900 gives 4900, which is not greater,
    	// so 0. The field-1 loss flag must be false, so getCEA608Lossf1 needs to run first.
    	if(isLossf1||ccServiceModel==null){
    		return 2;
    	}else{
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.cc1_service)+defaultCCServiceAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public byte getCC2(){
    	if(isLossf1||ccServiceModel==null){
    		return 2;
    	}else{
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.cc2_service)+defaultCCServiceAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public byte getCC3(){
    	// CC3 depends on field 2, so it checks isLossf2 instead of isLossf1.
    	if(isLossf2||ccServiceModel==null){
    		return 2;
    	}else{
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.cc3_service)+defaultCCServiceAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public byte getXDS(){
    	// Also gated on field 2, like CC3.
    	if(isLossf2||ccServiceModel==null){
    		return 2;
    	}else{
    		// Uses the wider XDS service window. It also records isLossXDS, which getXDSPresence
    		// reads, so this must be polled before per-type XDS presence.
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.xds_service)+defaultCCServiceXDSAlarmGranularity>getTimestamp()){
    			isLossXDS=false;
    			return 1;
    		}else{
        		isLossXDS=true;
    			return 0;
    		}
    	}
    }
    public byte getTT1(){
    	if(isLossf1||ccServiceModel==null){
    		return 2;
    	}else{
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.tt1_service)+defaultCCServiceAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public byte getTT2(){
    	if(isLossf1||ccServiceModel==null){
    		return 2;
    	}else{
    		if(ccServiceModel.getTimestamp(CCServiceModel.CCServiceTypes.tt2_service)+defaultCCServiceAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public byte getXDSPresence(XDSDataClass enumClass,XDSDataTypes type){
        // Returns 2 when XDS was last judged lost, when field 2 is lost, or when no model is
        // stored for the requested class; otherwise the type's own timestamp decides between 1 and
        // 0.
        if (isLossXDS || isLossf2 || xdsModel[enumClass.ordinal()]==null){
    		return 2;
    	}else{
    		if(xdsModel[enumClass.ordinal()].getTimestamp(type)+defaultXDSAlarmGranularity>getTimestamp()){
    			return 1;
    		}else{
    			return 0;
    		}
    	}
    }
    public String getXDSText(XDSDataClass enumClass,XDSDataTypes type) {
        // An empty string is returned when no model is stored for the class; otherwise the text
        // comes straight from the model.
        if (xdsModel[enumClass.ordinal()]!=null) {
    		return xdsModel[enumClass.ordinal()].getXDSData(type);
    	}else{
    		return "";
    	}
    }
    public byte getMetadataPresencef1() {
    	return metadataPresencef1;
    }
    public void setMetadataPresencef1(byte presence) {
    	// Any positive value stamps the current timestamp as the last time field-1 data was
    	// reported; zero or negative input changes nothing.
    	if(presence>0) metadataPresencetimestampf1=getTimestamp();
    }
    public byte getMetadataInvalidf1() {
    	return metadataInvalidf1;
    }
    public void setMetadataInvalidf1(byte invalid) {
    	// Each nonzero report adds one to the invalid count that getCEA608Invalidf1 consumes.
    	if(invalid==0) return;
    	invalidCountf1++;
    }
    public byte getCEA608Lossf1(){
    	// When no input is detected, field 1 counts as lost and 2 is returned. Otherwise the field
    	// counts as present only if data was reported within the loss window, and the result feeds
    	// isLossf1 for CC1, CC2, TT1, TT2 and the invalid check.
    	if(!isDetected()){//no input signal
    		isLossf1=true;
    		return 2;
    	}else if(metadataPresencetimestampf1+defaultCEA608LossAlarmGranularity>getTimestamp()){
            isLossf1=false;
    		return 1;
    	}else{
            isLossf1=true; 
    		return 0;
    	}
    }
    public byte getCEA608Invalidf1(){
    	// Requires a fresh loss poll, because a stale isLossf1 can skip or wrongly run the
    	// validity check.
    	if(isLossf1){//no CEA-608 data on field 1
    		return 2;
    	}
    	else{
    		// Pending invalid reports are consumed without refreshing the valid timestamp; with
    		// none pending the timestamp becomes now and 1 follows. For example, valid at 2000 and
    		// invalid reports before polls at 2500 and 3100: 2000+1000=3000 is not above 3100, so
    		// 0.
    		if(invalidCountf1!=0){
    			invalidCountf1=0;
    		}else{
    			metadataValidTimestampf1=getTimestamp();
    		}
        	if(metadataValidTimestampf1+defaultCEA608ValidAlarmGranularity>getTimestamp()){//valid
        		return 1;
        	}else{
        		return 0;
        	}
    	}
    }
    public byte getMetadataPresencef2() {
    	return metadataPresencef2;
    }
    public void setMetadataPresencef2(byte presence) {
    	// Same rule as field 1, stamping the field-2 presence timestamp read by getCEA608Lossf2.
    	if(presence>0) metadataPresencetimestampf2=getTimestamp();
    }
    public byte getMetadataInvalidf2() {
    	return metadataInvalidf2;
    }
    public void setMetadataInvalidf2(byte invalid) {
    	if(invalid==0) return;
    	invalidCountf2++;
    }
    public byte getCEA608Lossf2(){
    	// Its result drives isLossf2, which CC3, the XDS service and XDS presence depend on.
    	if(!isDetected()){//no input signal
    		isLossf2=true;
    		return 2;
    	}else if(metadataPresencetimestampf2+defaultCEA608LossAlarmGranularity>getTimestamp()){
    		isLossf2=false; 
    		return 1;
    	}else{
    		isLossf2=true; 
    		return 0;
    	}
    }
    public byte getCEA608Invalidf2(){
    	// Same count-and-window rule as field 1, applied to the field-2 counter and timestamp.
    	if(isLossf2){//no CEA-608 data on field 2
    		return 2;
    	}else{
    		if(invalidCountf2!=0){
    			invalidCountf2=0;
    		}else{
    			metadataValidTimestampf2=getTimestamp();
    		}
        	if(metadataValidTimestampf2+defaultCEA608ValidAlarmGranularity>getTimestamp()){//valid
        		return 1;
        	}else{
        		return 0;
        	}
    	}
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        // The array reference is stored as given, with no length check.
        this.rawData = rawData;
    }

    private String getHoldCalibrationIdForXDS(XDSDataTypes xds) {
        // Maps each XDS type to the key under which setCalibrationsDefaultValues and applyProfile
        // look up its hold time.
        switch (xds) {
            case NETWORK_NAME:
                return NETWORK_NAME_HOLD_CALIBRATION;
            case CHANNEL_NUMBER:
                return CHANNEL_NUMBER_HOLD_CALIBRATION;
            case PROGRAM_NAME:
                return PROGRAM_NAME_HOLD_CALIBRATION;
            case VCHIP_RATING:
                return VCHIP_HOLD_CALIBRATION;
            case PROGRAM_LENGTH:
                return PROGRAM_LENGTH_HOLD_CALIBRATION;
            case PROGRAM_ID:
                return PROGRAM_ID_HOLD_CALIBRATION;
            case TIMEZONE:
                return TIME_ZONE_HOLD_CALIBRATION;
            case STATION_ID:
                return STATION_ID_HOLD_CALIBRATION;
            case TSID:
                return TSID_HOLD_CALIBRATION;
            case PROGRAM_TYPE:
                return PROGRAM_TYPE_HOLD_CALIBRATION;
            case PROGRAM_DESC:
                return PROGRAM_DESC_HOLD_CALIBRATION;
            case ELAPSED_TIME:
                return ELAPSED_TIME_HOLD_CALIBRATION;
            case TIME_DATE:
                return TIME_DAY_HOLD_CALIBRATION;
            case CGMS_A:
                return CGMS_A_HOLD_CALIBRATION;
            case APS:
                return APS_HOLD_CALIBRATION;
            case ANALOG_SOURCE:
                return ANALOG_SOURCE_HOLD_CALIBRATION;
            default:
                return "";
        }
    }

    @Override
    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
        // Only keys present in the map overwrite current fallbacks; absent keys keep their earlier
        // values, and a present key mapped to null throws when the CC setters unbox it.
        if (defaultValues.containsKey(CC_HOLD_CALIBRATION)) {
            setCcHold(defaultValues.get(CC_HOLD_CALIBRATION));
        }
        if (defaultValues.containsKey(CC_SERVICE_HOLD_CALIBRATION)) {
            setCCServiceHold(defaultValues.get(CC_SERVICE_HOLD_CALIBRATION));
        }
        for (XDSDataTypes type:XDSDataTypes.values()) {
            // The key is computed twice per type, once for the check and once for the read, and
            // both calls yield the same string.
            if (defaultValues.containsKey(getHoldCalibrationIdForXDS(type))) {
                xdsHoldingTime.put(type, defaultValues.get(getHoldCalibrationIdForXDS(type)));
            }
        }
    }

    @Override
    public void applyProfile(final ProfileItem profile) {
        // The base class applies the profile first; only the hold-time overrides are handled here.
        super.applyProfile(profile);
        // A null profile drops every override, so all hold getters fall back to calibration
        // values.
        if (profile == null) {
            profileCcHoldingTime = null;
            profileCcServiceHoldingTime=null;
            for (XDSDataTypes type:XDSDataTypes.values()) {
                profileXdsHoldingTime.remove(type);
            }
        } else {
            profileCcHoldingTime = profile.getProfileValue(CC_HOLD_CALIBRATION);
            profileCcServiceHoldingTime=profile.getProfileValue(CC_SERVICE_HOLD_CALIBRATION);
            for (XDSDataTypes type:XDSDataTypes.values()) {
                // Every type gets an entry, even when the profile returns no value for its key;
                // getXdsHoldingTime's null check covers that case.
                profileXdsHoldingTime.put(type, profile.getProfileValue(getHoldCalibrationIdForXDS(type)));
            }
        }
    }
}
