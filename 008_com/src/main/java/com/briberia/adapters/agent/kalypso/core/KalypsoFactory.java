package com.briberia.adapters.agent.kalypso.core;

/**
 * Factory creating the Kayenne contribution packets.
 */
public class KalypsoFactory implements DataFactory
{
   
   /***************************************************************************
    * Construct a new KalypsoFactory
    */
   public KalypsoFactory()
   {
   }

   // javadoc inherited
   public MEContribution createMEContribution(int iBlockID)
   {
      // Each product stamps its own packet type in the high nibble of slot 0: 0x80 ME, 0xB0
      // output, 0xC0 source name, 0xA0 still store. Only the low four bits of the block ID are
      // kept.
      return new MEContribution(iBlockID);
   }
   
   // javadoc inherited
   public OutputContribution createOutputContribution(int iBlockID)
   {
      return new OutputContribution(iBlockID);
   }
   
   // javadoc inherited
   public SourceName createSourceName(int iBlockID, short iSourceID)
   {
      // The source ID is stored in slot 1 of the new packet, and the name and alias slots start
      // zeroed.
      return new SourceName(iBlockID, iSourceID);
   }
   
   // javadoc inherited
   public StillStoreContribution createStillStoreContribution(int iBlockID)
   {
      return new StillStoreContribution(iBlockID);
   }
   
   // javadoc inherited
   public ExternalProcessContribution createExternalProcessContribution(int iBlockID)
   {
      return new ExternalProcessContribution(iBlockID);
   }
   
}
