package com.briberia.monako.data;

import com.briberia.commons.filters.TimeBasedDebouncer;

/**
 * An interface for Statuses which can be debounced and latches with a Freeze duration.
 *
 * @see Status
 */
public interface StatusFreezeDurationDebouncing extends StatusDurationDebouncing{

	/**
	 * Hides the inherited latch default; which one applies is fixed at compile time by the
	 * interface named in the reference.
	 */
	public static final int DEBOUNCER_LATCH_INITIAL = TimeBasedDebouncer.getDefaultFreezeLatchDuration();
}
