package com.briberia.adapters.rcpagent;

public class RcpAgentFactory {
	/**
	 * Return instance of RcpServiceable interface
	 */
	public static RcpServiceable getInstance() {
		return RcpAgentImpl.getInstance();
	}
}
