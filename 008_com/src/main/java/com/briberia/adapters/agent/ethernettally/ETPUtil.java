/*
 * Converts the "Def" and "Fix" source-type codes from the XML protocol into the matching
 * engineering-source or logical-source enum value.
 */
package com.briberia.adapters.agent.ethernettally;

import com.briberia.adapters.agent.ethernettally.model.EngineeringSource;
import com.briberia.adapters.agent.ethernettally.model.LogicalSource;

import org.apache.commons.lang.StringUtils;

public class ETPUtil {
	/**
	 * The match ignores case, so "def" and "DEF" both give Defined. Any other string, including
	 * null, returns null, so callers must check the result.
	 */
	public static EngineeringSource.EngineeringSourceType getEngineeringSourceTypeFromXmlProtocol(String sourceType) {
		EngineeringSource.EngineeringSourceType engSourceType = null;
		if (StringUtils.equalsIgnoreCase(sourceType, "Def")) {
			engSourceType = EngineeringSource.EngineeringSourceType.Defined;
		} else if (StringUtils.equalsIgnoreCase(sourceType, "Fix")) {
			engSourceType = EngineeringSource.EngineeringSourceType.Fixed;
		}
		return engSourceType;
	}
	
	/**
	 * Uses the same mapping and null result as the engineering-source version, but returns
	 * LogicalSourceType.
	 */
	public static LogicalSource.LogicalSourceType getLogicalSourceTypeFromXmlProtocol(String sourceType) {
		LogicalSource.LogicalSourceType logSourceType = null;
		if (StringUtils.equalsIgnoreCase(sourceType, "Def")) {
			logSourceType = LogicalSource.LogicalSourceType.Defined;
		} else if (StringUtils.equalsIgnoreCase(sourceType, "Fix")) {
			logSourceType = LogicalSource.LogicalSourceType.Fixed;
		}
		return logSourceType;
	}
}
