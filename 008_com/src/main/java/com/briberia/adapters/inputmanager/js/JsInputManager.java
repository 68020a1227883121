package com.briberia.adapters.inputmanager.js;

import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JS version of an InputManager object that can be used within XEdit.
 *
 */
public class JsInputManager extends ScriptableObject {

	/**
	 * Process-wide singleton; every script wrapper talks to the same client.
	 */
	private final InputManagerClient inputManager = InputManagerClient.getInstance();

	/*
	function getAssignedRouterSource(String input)
	Return the router source assigned to an avid input.
	Returns null if none.
	Params:	
	kxInputUri: String to look for
	Return (RouterSource)
	*/
	@SuppressWarnings("unused")
	public Scriptable jsFunction_getAssignedRouterSource(String kxInputUri) {
		RouterSource routerSource = inputManager.getAssignedRouterSource(kxInputUri);
		if (routerSource != null) {
			// Creating the JS object needs a Context entered on this thread, and the finally keeps
			// enter and exit paired even if the lookup or cast fails.
			Context cx = Context.enter();
			try {
				// The name must equal JsRouterSource.getClassName(), or the cast fails.
				JsRouterSource jsRouterSource = (JsRouterSource) cx.newObject(this, "RouterSource");
				jsRouterSource.setRouterSource(routerSource);
				return jsRouterSource;
			} finally {
				Context.exit();
			}
		}
		// Null when no source is assigned or the query failed.
		return null;
	}

	public String getClassName() {
		return "InputManager";
	}

}
