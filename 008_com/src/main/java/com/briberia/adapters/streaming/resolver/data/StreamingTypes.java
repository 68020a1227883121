/*
 * Maps each StreamingType probe category both ways to a DataClassEnum value. Both maps are filled
 * once in the static initializer, with one entry for each of the six StreamingType constants, and
 * the shown code does not change them afterwards.
 */
package com.briberia.adapters.streaming.resolver.data;

import com.briberia.monako.data.DataClassEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to collect all the types of probes...
 */
public class StreamingTypes {

	public enum StreamingType
	{
		audio, 
		video, 
		dvb,
		ts, 
		teletext, 
		scte35
	}

	private static Map<StreamingType, DataClassEnum> entity2class = new HashMap<StreamingType, DataClassEnum>();
	private static Map<DataClassEnum, StreamingType> class2entity = new HashMap<DataClassEnum, StreamingType>();
	static 
	{
		entity2class.put(StreamingType.audio, DataClassEnum.AUDIO);
		entity2class.put(StreamingType.video, DataClassEnum.VIDEO);
		entity2class.put(StreamingType.dvb, DataClassEnum.DVB);
		entity2class.put(StreamingType.teletext, DataClassEnum.DVB_TELETEXT);
		entity2class.put(StreamingType.scte35, DataClassEnum.SCTE35ES);
		entity2class.put(StreamingType.ts, DataClassEnum.TRANSPORT_STREAM);
		
		class2entity.put(DataClassEnum.AUDIO, StreamingType.audio);
		class2entity.put(DataClassEnum.VIDEO, StreamingType.video);
		class2entity.put(DataClassEnum.DVB, StreamingType.dvb);
		class2entity.put(DataClassEnum.DVB_TELETEXT, StreamingType.teletext);
		class2entity.put(DataClassEnum.SCTE35ES, StreamingType.scte35);
		class2entity.put(DataClassEnum.TRANSPORT_STREAM, StreamingType.ts);
	}
	
	/**
	 * StreamingType.valueOf needs the exact, case-sensitive constant name, for example "audio".
	 * Any other string throws IllegalArgumentException, and null throws NullPointerException.
	 */
	public static DataClassEnum getDataClassEnum(String type)
	{
		return entity2class.get(StreamingType.valueOf(type));
	}
	
	public static DataClassEnum getDataClassEnum(StreamingType type)
	{
		return entity2class.get(type);
	}
	
	/**
	 * Returns null for any DataClassEnum value that has no entry in class2entity.
	 */
	public static StreamingType getType(DataClassEnum dataClassEnum)
	{
		return class2entity.get(dataClassEnum);
	}
}
