/*
 * Holds one router's description, seeded from a RouterClientJMX and otherwise filled in by other
 * code through public fields. The constructor sets only the proxy, name, long ID, base URI and
 * router URI; the level, label, alias and status arrays stay null until they are assigned. Level
 * IDs are mapped to array positions by levelIDToIndex, which getLevelName relies on.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.RouterInterface;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterKx implements RouterInterface {
	private static final Log log = LogFactory.getLog(RouterKx.class);

	public boolean ready = false;

	/**
	 * [level][output]
	 */
	public int [][] statuses;

	public RoutingSwitcherInterface proxy;
	public String routerName;
	public int routerMatrixID=-1;

	public URI routerURI;
	public String longID;
	public String baseURI;
	
	public InetAddress inetAddress;
	
	public int numLevels;
	public int numOutputs;
	public int numInputs;
	public String [] levelNames;
	/**
	 * [level][output]
	 */
	public String [][] sourceLabels;
	/**
	 * [level][output]
	 */
	public String [][] destinationLabels;
	/**
	 * [level][output][0] = actual alias, [1] = data alias
	 */
	public String [][][] sourceAlias;
	/**
	 * [level][output][0] = actual alias, [1] = data alias
	 */
	public String [][][] destinationAlias;
	public int [] levelIDs;

	public String routerType = null;

	public RouterKx(RouterClientJMX routerClientJMX) {
		// The client itself serves as the switcher proxy that getProxy returns.
		this.proxy = routerClientJMX;
		this.routerName = routerClientJMX.getRouterName();
		this.longID = RouterKx.getLongID(routerClientJMX);
		this.baseURI = routerClientJMX.getBaseURI();
		try {
			// A base URI of a:b becomes urn:a:b; if the text is not a valid URI, the error is
			// logged and routerURI stays null.
			this.routerURI = new URI("urn:" + baseURI);
		} catch (URISyntaxException e) {
			log.error("Router.<init>", e);
		}
	}
	
	public static String getLongID(RouterClientJMX routerClientJMX) {
		return routerClientJMX.getRouterName();
	}
	
	/**
	 * Searches levelIDs in order for the position that holds levelId, and returns -1 when levelIDs
	 * is unset or has no match. With levelIDs {5, 9}, ID 9 gives 1 and ID 7 gives -1.
	 */
	public int levelIDToIndex(int levelId)
	{
		if (levelIDs==null)
		{
			log.warn("levelIDToIndex - not initialized so couldn't find level " + levelId);
			return -1;
		}
		for(int i=0;i<levelIDs.length;++i)
		{
			if (levelIDs[i]==levelId)
				return i;
		}
		return -1;
	}


	@Override
	public RoutingSwitcherInterface getProxy() {
		return proxy;
	}


	@Override
	public InetAddress getInetAddress() {
		return this.inetAddress;
	}


	@Override
	public int getNumInputs() {
		return numInputs;
	}


	@Override
	public String getLongId() {
		return longID;
	}


	@Override
	public int getNumLevels() {
		return numLevels;
	}


	@Override
	public int getOutputs() {
		return numOutputs;
	}


	@Override
	public String getRouterName() {
		return routerName;
	}

	@Override
	public URI getRouterURI() {
		return this.routerURI;
	}
	
	@Override
	public String getBaseURI() {
		return baseURI;
	}
	@Override
	public int getNumOutputs()
	{
		return this.numOutputs;
	}
	@Override
	public String getLevelName(int levelID)
	{
		// An unknown ID yields index -1, so this array access throws
		// ArrayIndexOutOfBoundsException.
		return levelNames[levelIDToIndex(levelID)];
	}
	@Override
	public int[][] getRouterStatuses() {
		return statuses;
	}
	@Override
	public String routerType() {
		return routerType;
	}
	/**
	 * Takes a position and works the reverse of levelIDToIndex: with levelIDs {5, 9}, index 1
	 * gives 9.
	 */
	@Override
	public int getLevelID(int level) {
		return this.levelIDs[level];
	}
}
