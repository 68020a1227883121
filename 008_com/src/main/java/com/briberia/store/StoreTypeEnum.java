/*
 * Defines a fixed set of store types (LOCAL, SYSTEM, REPLICATED) built on the commons-lang
 * name-based Enum. The static helpers look up this class's registered constants by name, as a map
 * keyed by name, as a list or by iteration.
 */
package com.briberia.store;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.Enum;

public final class StoreTypeEnum extends Enum
{
	private static final long serialVersionUID = 940954370581313478L;

	public final static StoreTypeEnum LOCAL = new StoreTypeEnum("LOCAL");

	public final static StoreTypeEnum SYSTEM = new StoreTypeEnum("SYSTEM");

	public final static StoreTypeEnum REPLICATED = new StoreTypeEnum("REPLICATED");

	public StoreTypeEnum(String storeType)
	{
		super(storeType);
	}

	/**
	 * Returns null for a name that matches no constant.
	 */
	public static StoreTypeEnum getEnum(String storeType)
	{
		return (StoreTypeEnum) getEnum(StoreTypeEnum.class, storeType);
	}

	public static Map getEnumMap()
	{
		return getEnumMap(StoreTypeEnum.class);
	}

	public static List getEnumList()
	{
		return getEnumList(StoreTypeEnum.class);
	}

	public static Iterator iterator()
	{
		return iterator(StoreTypeEnum.class);
	}
}
