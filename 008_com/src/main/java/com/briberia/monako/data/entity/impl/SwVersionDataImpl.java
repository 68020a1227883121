/*
 * Exposes the running software version as a data item: nothing is stored here, and each call
 * returns what VersionInfo reports. The constructor fixes the data class to SW_VERSION and hands
 * the writer and registry to AbstractProbingData, passing null for two other arguments.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.VersionInfo;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.SwVersion;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class SwVersionDataImpl extends AbstractProbingData
		implements SwVersion, SwVersionData {
	
	public SwVersionDataImpl(URINode aURI,
			String theId, 
			String friendlyName,
			Writer writer,
			DataRegistry theRegistry) {
		super(aURI,
 				DataClassEnum.SW_VERSION,
				theId,
				friendlyName,
				null,
				writer,
				theRegistry,
				null);
	}

	public String getSwVersion() {
		return VersionInfo.getSoftwareVersion();
	}

	


}
