/*
 * Same recursion as StreamingPathProvider, except that a dynamic Entity level takes its node path
 * from the one StreamSourceDescriptor fixed at construction, not from the URI of the descriptor
 * being visited; other descriptors fall through to KxPathProvider.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import com.briberia.adapter.gsmplugin.daq.util.KxPathProvider;
import com.briberia.adapter.gsmplugin.daq.util.PathProvider;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.sam.Entity;

public class StreamingPrototypePathProvider extends KxPathProvider implements PathProvider {

	private StreamingAlarmFactory alarmFactory;
	private final StreamSourceDescriptor descriptor;
	
	public StreamingPrototypePathProvider(StreamingAlarmFactory alarmFactory, StreamSourceDescriptor descriptor) {
		this.alarmFactory = alarmFactory;
		this.descriptor = descriptor;
	}

	@Override
	public String getPath(DataDescriptor desc, DataDescriptor child) {
		
		Object samContext = desc.getSamContext();
		if (samContext instanceof Entity){
			Entity entity = (Entity) samContext;
			if (entity.isDynamic()){
				// The stored descriptor is passed at every dynamic level, whatever desc is, so the
				// appended part depends only on the construction-time descriptor.
				String nodePath = alarmFactory.getStreamPath(descriptor);
				return getPath(desc.getParent(), desc) + nodePath;
			}
		}
		
		
		// Non-Entity contexts and static entities use the base path computation unchanged.
		return super.getPath(desc, child);
	}
}
