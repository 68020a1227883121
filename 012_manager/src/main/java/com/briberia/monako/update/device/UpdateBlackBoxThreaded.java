package com.briberia.monako.update.device;

import java.util.List;

/**
 * The state of programming jobs that run in threads of their own ({@link LiveupThread}).
 */
public class UpdateBlackBoxThreaded {

	private UpdateBlackBoxThreaded() {
	}

	/** True when every job has ended. */
	public static boolean areWeFinished(List<FPGAProgramJobData> jobs) {
		for (FPGAProgramJobData job : jobs) {
			if (!job.done)
				return false;
		}
		return true;
	}

	/** True when every job ended well. */
	public static boolean isSucessfull(List<FPGAProgramJobData> jobs) {
		for (FPGAProgramJobData job : jobs) {
			if (!job.done || !job.success)
				return false;
		}
		return true;
	}
}
