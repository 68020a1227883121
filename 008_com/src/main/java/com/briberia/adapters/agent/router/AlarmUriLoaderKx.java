/*
 * Lazily creates one AlarmUriFactoryKx on the first request and returns it from the static field
 * on later calls.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.gsm.common.AlarmUriInterface;
import com.briberia.icontrol.gsm.common.AlarmUriLoaderInterface;

public class AlarmUriLoaderKx implements AlarmUriLoaderInterface {

	static private AlarmUriFactoryKx uriFactoryKx = null;

	public AlarmUriInterface getUriFactory() {
		if (uriFactoryKx == null)
			uriFactoryKx = new AlarmUriFactoryKx();

		return uriFactoryKx;
	}

}
