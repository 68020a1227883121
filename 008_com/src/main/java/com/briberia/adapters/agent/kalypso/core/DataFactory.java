package com.briberia.adapters.agent.kalypso.core;

/**
 * ContributionData.creatData calls these once per slot. It passes 1-based ids to every method
 * except createSourceName, which gets block id 1 and a 0-based short id.
 */
public interface DataFactory {
	
	/**
	 * Creates an instance of MEContribution
	 * @param iID
	 * @return 
	 */
	MEContribution createMEContribution(final int iID);
	
	/**
	 * Creates an instance of OutputContribution
	 * @param iID
	 * @return 
	 */
	OutputContribution createOutputContribution(final int iID);
	
	/**
	 * Creates an instance of SourceName
	 * @param iBlockID
	 * @param iID
	 * @return 
	 */
	SourceName createSourceName(final int iBlockID, final short iID);
	
	/**
	 * Creates an instance of StillStoreContribution
	 * 
	 * @param iID
	 * @return 
	 */
	StillStoreContribution createStillStoreContribution(final int iID);
	
	/**
	 * Creates an instance of ExternalProcessContribution
	 * 
	 * @param iID
	 * @return 
	 */
	ExternalProcessContribution createExternalProcessContribution(final int iID);
}
