/*
 * Parses a router source URI into a logical router name, a level id and a zero-based source id,
 * and holds them as values that never change after construction. The constructor is the only way
 * to build one, and it rejects a URI of the wrong shape with InvalidRouterURIException. Equality,
 * hashing and toString all use the same three fields, so instances work as keys in hash-based
 * collections.
 */
package com.briberia.adapters.inputmanager;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterSource implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog(RouterSource.class);
	
	private final String logicalRouterName;
	private final int logicalRouterLevelId;
	private final int logicalRouterSourceId;
	
	public RouterSource(String uri) throws InvalidRouterURIException {
		Pattern p = Pattern.compile("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
		Matcher matcher = p.matcher(uri);
		if (matcher.matches()){
		   logicalRouterName = matcher.group(1).replace("%20", " ");
		   logicalRouterLevelId = Integer.parseInt(matcher.group(2));
		   // source numbers in the URI start at 1, stored ids start at 0
		   int i = Integer.parseInt(matcher.group(3)) - 1;
		   // A URI with source0 is clamped to 0, so it maps to the same id as source1.
		   if (i < 0)
			   i = 0;
		   logicalRouterSourceId = i;
		} else
			throw new InvalidRouterURIException("Invalid requested router URI:" + uri);
	}
	
	public String getLogicalRouterName() {
		return logicalRouterName;
	}
	
	public int getLogicalRouterLevelId() {
		return logicalRouterLevelId;
	}

	public int getLogicalRouterSourceId() {
		return logicalRouterSourceId;
	}
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		RouterSource rsrc = (RouterSource) obj;
		if (!rsrc.logicalRouterName.equals(logicalRouterName))
			return false;
		if (rsrc.logicalRouterLevelId != logicalRouterLevelId)
			return false;
		if (rsrc.logicalRouterSourceId != logicalRouterSourceId)
			return false;
		return true;
	}
	
	/**
	 * Compares against loose values without building a URI. StringUtils.equals lets a null name be
	 * passed; it simply fails to match.
	 */
	public boolean equals(String logicalRouterName, int logicalRouterLevelId, int logicalRouterSourceId) {
		if (!StringUtils.equals(logicalRouterName, this.logicalRouterName))
			return false;
		if (logicalRouterLevelId != this.logicalRouterLevelId)
			return false;
		if (logicalRouterSourceId != this.logicalRouterSourceId)
			return false;
		return true;
	}
	
	public int hashCode() {
		return (logicalRouterName + "/" + logicalRouterLevelId + "/" + logicalRouterSourceId).hashCode();
	}
	
	public static class InvalidRouterURIException extends Exception{
		public InvalidRouterURIException(String msg){
			super(msg);
		}
	}
	
	public String toString() {
		return logicalRouterName + "/LV" + logicalRouterLevelId + "/SRC" + logicalRouterSourceId;
	}

	
}
