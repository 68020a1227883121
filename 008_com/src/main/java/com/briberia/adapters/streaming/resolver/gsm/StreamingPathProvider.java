/*
 * Builds alarm paths by recursing up the descriptor's parents: a descriptor whose SAM context is a
 * dynamic Entity gets its parent's path plus the node path the StreamingAlarmFactory returns for
 * its URI; any other descriptor is left to KxPathProvider.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import com.briberia.adapter.gsmplugin.daq.util.KxPathProvider;
import com.briberia.adapter.gsmplugin.daq.util.PathProvider;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.sam.Entity;

public class StreamingPathProvider extends KxPathProvider implements PathProvider {

	private StreamingAlarmFactory alarmFactory;
	
	public StreamingPathProvider(StreamingAlarmFactory alarmFactory) {
		this.alarmFactory = alarmFactory;
	}

	@Override
	public String getPath(DataDescriptor desc, DataDescriptor child) {
		
		Object samContext = desc.getSamContext();
		if (samContext instanceof Entity){
			Entity entity = (Entity) samContext;
			if (entity.isDynamic()){
				String nodePath = alarmFactory.getStreamPath(desc.getURI());
				// The recursive call passes this descriptor as the child, so each dynamic level
				// appends its stream path after its ancestors' path.
				return getPath(desc.getParent(), desc) + nodePath;
			}
		}
		
		
		return super.getPath(desc, child);
	}
}
