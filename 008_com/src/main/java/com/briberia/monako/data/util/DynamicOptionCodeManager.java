/*
 * Provides a lazily created, synchronized singleton whose class the system property
 * com.briberia.monako.data.utils.DynamicOptionCodeManagerClass can choose. Callers use the final
 * getDynamicOptionCode, which delegates to the overridable hook; the base hook ignores the parent
 * and returns the option code unchanged.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.Data;

public class DynamicOptionCodeManager {

	private static DynamicOptionCodeManager instance = null;

	protected DynamicOptionCodeManager()
	{
	}

	public static synchronized DynamicOptionCodeManager getInstance() {
		if(instance == null) {
			String dynamicOptionCodeManagerClass = System.getProperty("com.briberia.monako.data.utils.DynamicOptionCodeManagerClass");
			if (dynamicOptionCodeManagerClass != null) {
				try {
					Class<?> dynamicOptionCodeManagerImplementation = Class.forName(dynamicOptionCodeManagerClass);
					Object instanceTmp = dynamicOptionCodeManagerImplementation.newInstance();
					// A named class that fails to load or construct, or is not a subclass, leaves
					// instance null so the base class is used; the property is read only until an
					// instance exists.
					if (instanceTmp instanceof DynamicOptionCodeManager) {
						instance = (DynamicOptionCodeManager) instanceTmp;
					}
				} catch (Exception e) {

				}
			}
			if(instance == null) {
				instance = new DynamicOptionCodeManager();
			}
		}
		return instance;
	}
	
	public final String getDynamicOptionCode(Data parent, String optionCode) {
		return buildDynamicOptionCode(parent, optionCode);
	}
	
	protected String buildDynamicOptionCode(Data parent, String optionCode) {
		return optionCode;
	}
}
