package com.briberia.commons.management;

/**
 * An MBean that can be poked: a cheap call that tells a client whether its proxy still reaches
 * the MBean (see MBeanConnector.getMBean).
 */
public interface Pokable {

	void poke();
}
