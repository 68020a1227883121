/*
 * Wraps a RouterSource so scripts can read its logical router name, level id and source id as
 * properties; setRouterSource must run before any property is read.
 */
package com.briberia.adapters.inputmanager.js;

import com.briberia.adapters.inputmanager.RouterSource;

import org.mozilla.javascript.ScriptableObject;

/**
 * JS version of a RouterSource object that can be used within XEdit.
 *
 */
public class JsRouterSource extends ScriptableObject {

	private RouterSource routerSource;

	public void setRouterSource( RouterSource routerSource ) {
		this.routerSource = routerSource;
	}

	public String getClassName() {
		// Must match the "RouterSource" name that JsInputManager passes to newObject when it
		// builds this wrapper.
		return "RouterSource";
	}

	@SuppressWarnings("unused")
	public String jsGet_logicalRouterName() {
		return routerSource.getLogicalRouterName();
	}

	@SuppressWarnings("unused")
	public int jsGet_logicalLevelId() {
		return routerSource.getLogicalRouterLevelId();
	}

	@SuppressWarnings("unused")
	public int jsGet_logicalSourceId() {
		return routerSource.getLogicalRouterSourceId();
	}
}
