/*
 * Callback that CCServiceModel invokes from modelChanged, with no arguments.
 */
package com.briberia.monako.data.types;

public interface CCServiceChangeListener {
	void onCCServiceModelChanged();
}
