package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.update.manager.FirmwareAutoUpdateManager;
import com.briberia.monako.update.manager.UpdateDashboardProxy;

/**
 * The automatic firmware update of the cards of a frame, told of each card that comes or goes
 * by the frame card detector: the work is FirmwareAutoUpdateManager's.
 */
public class KMXAutoUpdateManager extends FirmwareAutoUpdateManager {

	public KMXAutoUpdateManager(final UpdateDashboardProxy updateDashboardProxy) {
		super(updateDashboardProxy);
	}
}
