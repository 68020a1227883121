package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.KalypsoAgent;
import com.briberia.adapters.agent.kalypso.core.KalypsoCore;
import com.briberia.commons.lang.ServiceException;

import gnu.io.SerialPortEventListener;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Agent for the Kahuna product.
 */
public class KahunaAgent extends KalypsoAgent implements SerialPortEventListener {

  private static final Log log = LogFactory.getLog(KahunaAgent.class);

  /**
   * Initialisation of the agent common to all kind of kalypso products.
   * 
   * @key progout B101 file name for the mapping between outputs numbers and
   *      names
   * @key prevout B101 file name for the mapping between previews numbers and
   *      names
   * @key TimeoutCheck true | false (default) true if the TimeOutCheck has to be
   *      done to verify that the communication is still ok
   */
  public void init(final Map params) throws ServiceException {

    super.initMinimal(params);

    boolean mTimeOutCheck = false;
    String timeOutCheckVal = (String)params.get("TimeoutCheck");
    if (timeOutCheckVal != null) {
      // new Boolean(String) is true only for "true" in any letter case; any other value turns the
      // check off.
      mTimeOutCheck = (new Boolean(timeOutCheckVal)).booleanValue();
    }

    // A missing mapping file name aborts start before the core, thread or parser is created.
    progOutputs = (String)params.get("progout");
    if (progOutputs == null)
      throw new ServiceException("KahunaAgent must get a 'progout' start parameter");

    prevOutputs = (String)params.get("prevout");
    if (prevOutputs == null)
      throw new ServiceException("KahunaAgent must get a 'prevout' start parameter");

    // 32 is the same physical output count KahunaData is built with; change both together.
    KalypsoCore core = new KalypsoCore(progOutputs, prevOutputs, 32);
    // The thread must exist and be running before the parser is built, since the parser is handed
    // it.
    mTallyCalculationTread = new KahunaTallyCalculationThread(this, core);
    mTallyCalculationTread.start();

    // When alarms are not dispatched, alarmDispatcher keeps whatever value it already had.
    if (!dontDispatchAlarm) {
		alarmDispatcher = getAlarmDispatcher();
	}

    data = new KahunaData(getBaseURI(), alarmDispatcher);

    parser = new KahunaParser(mTallyCalculationTread, mTimeOutCheck, getBaudRate(), new KahunaContributionData(new KahunaFactory()));
    // Set only after every part is built; any exception above leaves it false.
    started = true;

    log.info("Kahuna started");
  }

}
