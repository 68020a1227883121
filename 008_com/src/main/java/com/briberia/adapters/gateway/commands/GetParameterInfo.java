package com.briberia.adapters.gateway.commands;

/**
 * The gateway command that reads a parameter of the system; {@link keys} names the parameters it reads.
 */
public class GetParameterInfo {

	/** The parameters, by the name the gateway knows them. */
	public enum keys {
		systemName, softwareVersion
	}
}
