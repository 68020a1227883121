package com.briberia.adapters.agent.kalypso.core;

import com.briberia.adapters.agent.kalypso.KalypsoAgent;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.tools.MTQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Worker thread that takes ContributionData from its queue, applies the changed parts to the core,
 * and then pushes output labels, tallies and input labels to the agent.
 */
public class TallyCalculationTread extends Thread {

	private static final Log log = LogFactory
			.getLog(TallyCalculationTread.class);

	private MTQueue mQueue = null;

	protected KalypsoCore mKalypsoCore = null;

	protected KalypsoAgent mService = null;

	private int[] physicalMESuiteIdMapping = new int[5];

	// Set to true to stop thread execution.
	private boolean stop;

	public TallyCalculationTread(KalypsoAgent agent, KalypsoCore core) {
		mService = agent;
		mKalypsoCore = core;
		mQueue = new MTQueue();
	}

	/**
	 * Closing the queue wakes a blocked get() with MTQueue.Closed, which ends the loop even while
	 * it is waiting.
	 */
	public void shutdown() {
		stop = true;
		mQueue.close();
	}

	@Override
	public void run() {
		this.stop = false;
		log.debug("Starting Tally Calculation thread...");
		while (!this.stop) {
			try {
				// Only the last message of a burst is applied: when more messages are already
				// waiting, the one just taken is dropped and the loop moves on to the next.
				// Anything not a ContributionData fails the cast, is logged below, and the loop
				// continues.
				ContributionData lMessage = (ContributionData) this.mQueue
						.get();
				if (this.mQueue.isEmpty()) {
					log.debug("TallyCalculationTread  received new message !!!!");
					initTallys(lMessage);
					processNotification();
				}
			} catch (InterruptedException ie) {
				log.error("run - the MTQueue was interrupted ", ie);
				break;
			} catch (MTQueue.Closed closed) {
				log.error("run - the MTQueue was closed ", closed);
				break;
			} catch (Exception ex) {
				log.error("run - An error occured while processing a message",
						ex);
			}
		}
		log.debug("Stopped Tally Calculation thread");
	}

	public void initTallys(ContributionData iData) {

		ContributionData lData = iData;
		// The steps share one try block, so a failure in an early step skips the later ones,
		// including findProgAndPrevOutputs().
		try {

			initSourceNameChanges(lData.getSourceNameList());
			initMEContributionChanges(lData.getMEContributionList());
			initExternalProcessContributionChanges(lData
					.getExternalProcessContributionList());
			// Program and preview outputs are recomputed only when an output contribution actually
			// changed.
			if (initOutputChanges(lData.getOutputContributionList()) == true) {
				log.debug("output init received");
				mKalypsoCore.findProgAndPrevOutputs();
			}

		} catch (Exception ex) {
			log.warn(" initTallys ", ex);
		}
	}

	public boolean initOutputChanges(OutputContribution[] iOutputContribution)
			throws ParameterException {

		OutputContribution[] lOutputContributionList = iOutputContribution;
		OutputContribution lOutputContribution = null;
		KalypsoCore lKalypsoCore = this.mKalypsoCore;
		int lSourceID = 0;
		int lPysicalOut = 0;
		boolean lChanged = false;

		for (int i = 0; i < lOutputContributionList.length; i++) {
			lOutputContribution = lOutputContributionList[i];
			if (lOutputContribution.isChanged()) {
				lChanged = true;
				// Physical outputs are 1-based, eight per entry: entry 2, slot 3 gives output 2 *
				// 8 + 3 = 19.
				for (int j = 1; j <= 8; j++) {
					lPysicalOut = (i * 8) + j;
					lSourceID = lOutputContribution.getSourceID(j);
					lKalypsoCore.setNodeChild(lPysicalOut, lSourceID);
				}
			}
		}

		return lChanged;
	}

	public void initExternalProcessContributionChanges(
			ExternalProcessContribution[] iExternalProcessContribution)
			throws ParameterException {

		ExternalProcessContribution[] eDPMContributionList = iExternalProcessContribution;
		ExternalProcessContribution leDPMContribution = null;
		KalypsoCore lKalypsoCore = this.mKalypsoCore;
		int lSourceID = 0;
		short lj = 0;
		boolean lchanged = false;

		for (int i = 0; i < eDPMContributionList.length; i++) {
			leDPMContribution = eDPMContributionList[i];
			if (leDPMContribution.isChanged())
			{
				lchanged = true;
				// External process contributions always cover sources 127 to 134.
				for (int j = 127; j <= 134; j++) {
					lj = (short) j;
					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50000);
					lKalypsoCore.setNodeChild(j, lSourceID, 50000);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50001);
					lKalypsoCore.setNodeChild(j, lSourceID, 50001);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50002);
					lKalypsoCore.setNodeChild(j, lSourceID, 50002);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50003);
					lKalypsoCore.setNodeChild(j, lSourceID, 50003);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50004);
					lKalypsoCore.setNodeChild(j, lSourceID, 50004);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50005);
					lKalypsoCore.setNodeChild(j, lSourceID, 50005);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50006);
					lKalypsoCore.setNodeChild(j, lSourceID, 50006);

					lSourceID = leDPMContribution.getEDPMContributionSourceId(
							lj, 50007);
					lKalypsoCore.setNodeChild(j, lSourceID, 50007);

				}
			}
		}
	}

	public boolean initMEContributionChanges(
			MEContribution[] iMEContribution) throws ParameterException {
		MEContribution[] lMEContributionList = iMEContribution;
		MEContribution lMEContribution = null;
		KalypsoCore lKalypsoCore = this.mKalypsoCore;
		int lSourceID = 0;
		short lj = 0;
		boolean lchanged = false;

		for (int i = 0; i < lMEContributionList.length; i++) {
			lMEContribution = lMEContributionList[i];
			// The mapping is updated for every entry, changed or not. getPhysicalME() must be 1 to
			// 5; anything else throws, which initTallys logs and stops on.
			this.physicalMESuiteIdMapping[lMEContribution.getPhysicalME() - 1] = lMEContribution
					.getSuiteLogicalMEPair();
			if (lMEContribution.isChanged()) {
				lchanged = true;
				// Entry i owns six sources: i = 0 gives 97..102, and i = 4 gives 121..126.
				for (int j = 97 + 6 * i; j <= 102 + 6 * i; j++) {
					lj = (short) j;
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20000);
					lKalypsoCore.setNodeChild(j, lSourceID, 20000);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20001);
					lKalypsoCore.setNodeChild(j, lSourceID, 20001);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20002);
					lKalypsoCore.setNodeChild(j, lSourceID, 20002);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20003);
					lKalypsoCore.setNodeChild(j, lSourceID, 20003);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20004);
					lKalypsoCore.setNodeChild(j, lSourceID, 20004);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20005);
					lKalypsoCore.setNodeChild(j, lSourceID, 20005);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20006);
					lKalypsoCore.setNodeChild(j, lSourceID, 20006);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20007);
					lKalypsoCore.setNodeChild(j, lSourceID, 20007);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20012);
					lKalypsoCore.setNodeChild(j, lSourceID, 20012);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20014);
					lKalypsoCore.setNodeChild(j, lSourceID, 20014);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20008);
					lKalypsoCore.setNodeChild(j, lSourceID, 20008);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20009);
					lKalypsoCore.setNodeChild(j, lSourceID, 20009);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20010);
					lKalypsoCore.setNodeChild(j, lSourceID, 20010);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20011);
					lKalypsoCore.setNodeChild(j, lSourceID, 20011);

					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20013);
					lKalypsoCore.setNodeChild(j, lSourceID, 20013);
					
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							20015);
					lKalypsoCore.setNodeChild(j, lSourceID, 20015);
				}
			}
		}
		return lchanged;
	}

	public boolean initSourceNameChanges(SourceName[] iSourceName)
			throws ParameterException {
		SourceName[] lSourceNameList = iSourceName;
		SourceName lSourceName = null;
		KalypsoCore lKalypsoCore = this.mKalypsoCore;
		boolean lChanged = false;

		for (int i = 0; i < lSourceNameList.length; i++) {
			lSourceName = lSourceNameList[i];
			if (lSourceName.isChanged())
			{
				lChanged = true;
				lKalypsoCore.setSourceNameMsg(i, lSourceName);
			}
		}
		return lChanged;
	}
	public void initStillstoreChanges(StillStoreContribution[] iStillStoreContribution) {
		
	}

	public void processNotification() {
		// Tally processing reads the output change flags, so it must run before clearChanges(). If
		// any step throws, clearChanges() is skipped and the flags stay set.
		try {
			processOutputNotification();
			processTally();
			processInputNotification();

			this.mKalypsoCore.clearChanges();
		} catch (Exception ex) {
			log.warn(" processNotification ", ex);
		}
	}

	public void processInputNotification() throws ParameterException {
		KalypsoCore lKalypsoCore = this.mKalypsoCore;
		SourceName lSourceName = null;

		for (int i = 0; i <= 146; i++) {
			lSourceName = lKalypsoCore.getSourceNameMsg(i);
			if (lSourceName != null && lSourceName.isChanged() == true) {
				int suiteId = getSuiteForSourceId(i);
				int suiteSourceId = getSourceIdInsideSuite(i);
				// Suite id 0 means the source is labelled by its global id; otherwise it is
				// labelled by its id inside the suite.
				if (suiteId == 0) {
					this.mService.setInputLabel(i, lSourceName.getName());
				} else {
					this.mService.setInputLabel(suiteSourceId, lSourceName
							.getName(), suiteId);
				}
				// Resetting the flag keeps the same name from being sent again on the next
				// notification.
				lSourceName.reset();
			}
		}

	}

	public void processOutputNotification() throws ParameterException {

		boolean lChanged = false;
		for (int i = 1; i <= this.mKalypsoCore.getNumOfPhysicalOutputs(); i++) {
			lChanged = this.mKalypsoCore.isOutputChanged(i);
			if (log.isDebugEnabled()) {
				log.debug("Output changed: " + lChanged);
			}
			if (lChanged == true) {
				// The service label slots 0 to 3 take core labels 10002, 10003, 10001 and 10004,
				// in that order.
				this.mService.setOutputLabel(i,
						0, this.mKalypsoCore.getOutputLabel(i,
								10002));
				this.mService.setOutputLabel(i,
						1, this.mKalypsoCore.getOutputLabel(i,
								10003));
				this.mService.setOutputLabel(i,
						2, this.mKalypsoCore.getOutputLabel(i,
								10001));
				this.mService.setOutputLabel(i,
						3, this.mKalypsoCore.getOutputLabel(i,
								10004));
			}
		}
	}

	public void processTally() throws ParameterException {
		boolean[] lProcessTally = { false, false, false, false, false, false };
		boolean mChanged = false;

		// A tally id is recomputed only if one of its outputs changed since the last
		// clearChanges().
		for (int tallyID = 0; tallyID < 6; tallyID++) {
			// get the outputs for this tallyID
			for (int i = 0; i < this.mKalypsoCore.mOutputNumber[tallyID].size(); i++) {
				if (this.mKalypsoCore.isOutputChanged(((Integer) this.mKalypsoCore.mOutputNumber[tallyID]
						.get(i)).intValue()) == true) {
					lProcessTally[tallyID] = true;
				}
			}
			mChanged = mChanged || lProcessTally[tallyID];
		}

		if (mChanged == true) {
			// Every source from 0 to 146 gets an explicit on or off for each affected tally, so
			// sources that left the program feed are turned off.
			for (int i = 0; i <= 146; i++) {
				for (int tallyID = 0; tallyID < 6; tallyID++) {
					if (lProcessTally[tallyID] == true) {
						int suiteId = getSuiteForSourceId(i);
						int suiteSourceId = getSourceIdInsideSuite(i);
						if (this.mKalypsoCore
								.isInputPartOfProgramFeed(i, tallyID) == true) {
							if (suiteId != 0) {
								this.mService.setTally(suiteSourceId, tallyID,
										true, suiteId);
							} else {
								this.mService.setTally(i, tallyID, true);
							}
						} else {
							if (suiteId != 0) {
								this.mService.setTally(suiteSourceId, tallyID,
										false, suiteId);
							} else {
								this.mService.setTally(i, tallyID, false);
							}
						}
					}
				}
			}
		}
	}

	// The upper nibble of the suite/logical ME pair holds the suite id
	private int getSuiteForSourceId(int sourceID) {
		// Mapping 0x23 gives suite 2. Sources outside 97 to 126, and MEs not yet reported because
		// the mapping is still 0, give 0, meaning no suite.
		if (97 <= sourceID
				&& sourceID <= 102) {
			return (this.physicalMESuiteIdMapping[0] & 0xf0) >> 4;
		} else if (103 <= sourceID
				&& sourceID <= 108) {
			return (this.physicalMESuiteIdMapping[1] & 0xf0) >> 4;
		} else if (109 <= sourceID
				&& sourceID <= 114) {
			return (this.physicalMESuiteIdMapping[2] & 0xf0) >> 4;
		} else if (115 <= sourceID
				&& sourceID <= 120) {
			return (this.physicalMESuiteIdMapping[3] & 0xf0) >> 4;
		} else if (121 <= sourceID
				&& sourceID <= 126) {
			return (this.physicalMESuiteIdMapping[4] & 0xf0) >> 4;
		}
		return 0;
	}

	/*
	 * This method allows to receive the internal(within a single suite) source
	 * ID
	 */
	private int getSourceIdInsideSuite(int sourceID) {
		int logicalME = 0;
		int internalIndex = 0;
		if (97 <= sourceID
				&& sourceID <= 102) {
			logicalME = (this.physicalMESuiteIdMapping[0] & 0xf);
			internalIndex = sourceID
					- 97;
		} else if (103 <= sourceID
				&& sourceID <= 108) {
			logicalME = (this.physicalMESuiteIdMapping[1] & 0xf);
			internalIndex = sourceID
					- 103;
		} else if (109 <= sourceID
				&& sourceID <= 114) {
			logicalME = (this.physicalMESuiteIdMapping[2] & 0xf);
			internalIndex = sourceID
					- 109;
		} else if (115 <= sourceID
				&& sourceID <= 120) {
			logicalME = (this.physicalMESuiteIdMapping[3] & 0xf);
			internalIndex = sourceID
					- 115;
		} else if (121 <= sourceID
				&& sourceID <= 126) {
			logicalME = (this.physicalMESuiteIdMapping[4] & 0xf);
			internalIndex = sourceID
					- 121;
		}
		// For example, source 104 sits on the second physical ME. With mapping 0x23, the logical
		// ME is 3 and the internal index is 1, giving 97 + 18 + 1 = 116. Outside 97 to 126 this
		// returns 97, but callers use it only when the suite id is non-zero, which happens only
		// inside that range.
		return 97
				+ (logicalME * 6)
				+ internalIndex;
	}

	public MTQueue getCurrentQueue() {
		return this.mQueue;
	}

	public void reset() {
		this.mKalypsoCore.reset();
	}
}
