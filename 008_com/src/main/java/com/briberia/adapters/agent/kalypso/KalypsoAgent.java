package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kayenne.FileAlarmDispatcher;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.KalypsoCore;
import com.briberia.adapters.agent.kalypso.core.KalypsoFactory;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;
import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class define the KalypsoAgent
 *
 */
public class KalypsoAgent extends SerialAgent implements SerialPortEventListener {
	
    /**
     * the logger
     */
    
    private static final Log log = LogFactory.getLog(KalypsoAgent.class);

    /**
     * The tally calculation thread.
     */
    protected TallyCalculationTread mTallyCalculationTread = null;
    
    /**
     * The parser.
     */
    protected KalypsoParser parser;
    
    /**
     * The tally output start parameters.
     */
    protected String progOutputs;

    protected String prevOutputs;
    
    /**
     * This agent dispatcher
     */
    protected AlarmDispatcher alarmDispatcher;

    /**
     * This agent kalypso data.
     */
    protected KalypsoData data;

    /**
     * Are we started.
     */
    protected boolean started=false;
    
    /**
     * No of physical outputs
     */
    protected int numOfPhysicalOutputs = 48;
    
    /**
     * for debugging
     */
    public static boolean dontDispatchAlarm = false;

    public KalypsoAgent() {
		super();
	}

    /**
     * Runs only the base initialisation. No tally thread, parser or data is created, and started
     * stays false, so incoming bytes are ignored and the label and tally methods have no data to
     * work on.
     */
    public void initMinimal(Map params) throws ServiceException {
        super.init(params);
    }
    
    @Override
    public void init(Map params) throws ServiceException {
        super.init(params);
        boolean mTimeOutCheck = false;
        // Optional. When absent it defaults to false; Boolean parsing treats any text other than
        // "true" (ignoring case) as false.
        String timeOutCheckVal = (String) params.get("TimeoutCheck");
        if (timeOutCheckVal != null) {
            mTimeOutCheck = new Boolean(timeOutCheckVal).booleanValue();
        }
        
        // Both output lists are required. A missing one throws before the tally thread is created.
        progOutputs = (String) params.get("progout");
        if (progOutputs == null) {
            throw new ServiceException("KalypsoAgent must get a 'progout' start parameter");
        }
        prevOutputs = (String) params.get("prevout");
        if (prevOutputs == null) {
            throw new ServiceException("KalypsoAgent must get a 'prevout' start parameter");
        }
        KalypsoCore core = new KalypsoCore(progOutputs, prevOutputs, numOfPhysicalOutputs);
        mTallyCalculationTread = new TallyCalculationTread(this, core);
        mTallyCalculationTread.start();

        // The static flag must be set before init. When true, alarm changes go to a
        // FileAlarmDispatcher instead of the agent's own dispatcher.
        if (!dontDispatchAlarm) { //for debugging only
            alarmDispatcher = getAlarmDispatcher();
        }
        else {
            alarmDispatcher = new FileAlarmDispatcher();
        }
        
        data =
            new KalypsoData(getBaseURI(),
                            alarmDispatcher);
        parser =
            new KalypsoParser(mTallyCalculationTread,
                              mTimeOutCheck,
                              getBaudRate(),
                              new ContributionData(new KalypsoFactory()));

        // Set last, so dataAvaillable drops bytes until the parser and data exist.
        started=true;
        log.debug("Kalypso started");
        
    }

    @Override
    public void stop() {
        super.stop();
        // Cleared first so that bytes arriving during shutdown are dropped. The thread is null if
        // init never reached its creation.
        started=false;
        if (mTallyCalculationTread != null){
            mTallyCalculationTread.shutdown();
        }
 
    }

	/**
	 * This method is called whenever data appear on the serial port;
	 * each available byte is handed to the parser.
     * @see com.briberia.adapters.agent.spi.SerialAgent#dataAvaillable(java.io.InputStream)
	 */
	public void dataAvaillable(InputStream in) {
        if (!started) {
            return;
        }
        try {
            if (log.isDebugEnabled()) {
                log.debug("data available=" + in.available());
            }
            // Drains everything available. A parse error is logged per byte and reading continues
            // with the next byte.
            while (in.available() > 0) {
                try {
                    parser.processData(in.read());
                } catch (Exception e) {
                    log.error("Error parsing Kalypso data", e);
                }
            }
		} catch (IOException ex1) {
			log.error("Error while reading serial port", ex1);
		}
	}



	/**
	 * Output numbers are 1-based (1..48) and become a 0-based index. Levels run
	 * 0..MAX_LABEL_LEVELS-1, i.e. 0..3.
	 */
	public void setOutputLabel(int iOutputNumber, int iLevel, String iValue) throws ParameterException {
		if (iOutputNumber < 1 || iOutputNumber > numOfPhysicalOutputs) 
			throw new ParameterException("invalid physical output id= " + iOutputNumber);
		if (iLevel >= KalypsoData.MAX_LABEL_LEVELS || iLevel < 0)
			throw new ParameterException("invalid iWhichTally= " + iLevel);
		data.setOutputLabel(iOutputNumber-1,iLevel,iValue);
}
	
	/**
	 * No range check here. The id indexes the source array directly.
	 */
	public void setInputLabel(int iSourceId, String iValue) {
		data.setSourceLabel(iSourceId, iValue);
	}
	
    /**
     * suiteId 2 with a source id of 97..126 selects that source's second-suite entry; anything
     * else uses the plain index.
     */
    public void setInputLabel(int iSourceId, String iValue, int suiteId) {
        data.setSourceLabel(iSourceId, iValue, suiteId);
    }
    
	public String getInputLabel(int iSourceId) {
		return data.getSourceLabel(iSourceId);
	}
	
	public boolean getTally(int iSourceId, int iTallyId) {
		return data.getTally(iSourceId, iTallyId);
	}
	
	public void setTally(int iSourceId, int iTallyId, boolean iValue) {
		data.setTally(iSourceId, iTallyId, iValue);
	}
    
    public void setTally(int iSourceId, int iTallyId, boolean iValue, int suiteId) {
        data.setTally(iSourceId, iTallyId, iValue, suiteId);
    }
}
