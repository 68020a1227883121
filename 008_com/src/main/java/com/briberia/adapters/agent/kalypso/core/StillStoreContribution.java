package com.briberia.adapters.agent.kalypso.core;

/**
 * Still Store contribution packet.
 * 
 */
public class StillStoreContribution extends ContributionPacket
{
  
   /**
    * Default size is 9: header slot 0, slots 1 to 6 for the A and B sources of inputs 1 to 3, then
    * the input and output modes.
    */
   private static final int KAYENNE_MESSAGE_SIZE = 9;
   
   public static final short INPUT_1_A_SOURCE = 0x01;
   public static final short INPUT_1_B_SOURCE = 0x02;
   public static final short INPUT_2_A_SOURCE = 0x03;
   public static final short INPUT_2_B_SOURCE = 0x04;
   public static final short INPUT_3_A_SOURCE = 0x05;
   public static final short INPUT_3_B_SOURCE = 0x06;
   public static final short INPUT_MODE = 0x07;
   public static final short OUTPUT_MODE = 0x08;
  
   /**
    * Construct a new StillStoreContribution.
    * 
    * @param iBlockID Block ID
    * @param iMessageSize Size of data packet
    */
   public StillStoreContribution(int iBlockID, int iMessageSize)
   {
      super(iMessageSize);
      short[] mMessageBuffer = new short[iMessageSize];
      // The type nibble is 0xA0 and the block ID is masked to four bits.
      mMessageBuffer[0] = (short) (0xA0 | (iBlockID & 0x0F));
      mMessageBuff = mMessageBuffer;
   }
   
   /** Construct using default message size Kayenne */
   public StillStoreContribution(int iBlockID)
   {
      this(iBlockID, KAYENNE_MESSAGE_SIZE);
   }
  
   /* (non-Javadoc)
    * @see com.briberia.adapters.agent.kalypso.core.ContributionPacket
    * #init(short[], int)
    */
   public boolean init(short[] iMesageBuff, int iSize)
   {
      // iSize is the index of the message's last byte: only a message that fills the constructed
      // buffer is accepted; otherwise nothing changes and false is returned.
      if (iSize == mMessageBuff.length - 1)
      {
         initCurrentBuffer(iMesageBuff);
         invalidate();
         return true;
      }
      return false;
   }
}
