package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.io.Serializable;

/**
 * Output contribution packet.
 */
public class OutputContribution extends ContributionPacket implements Serializable
{
  
   /** Message size   */
   public static final int MESSAGE_SIZE = 11;
   
   /** Mode on air one   */
   public static final short MODE_ON_AIR_1 = 0x01;
   
   /** Mode on air two   */
   public static final short MODE_ON_AIR_2 = 0x02;
   
   /** Output source one  */
   public static final short OUTPUT_SOURCE_1 = 0x03;
   
   /** Output source two  */
   public static final short OUTPUT_SOURCE_2 = 0x04;
   
   /** Output source three  */
   public static final short OUTPUT_SOURCE_3 = 0x05;
   
   /** Output source four  */
   public static final short OUTPUT_SOURCE_4 = 0x06;
   
   /** Output source five  */
   public static final short OUTPUT_SOURCE_5 = 0x07;
   
   /** Output source six  */
   public static final short OUTPUT_SOURCE_6 = 0x08;
   
   /** Output source seven  */
   public static final short OUTPUT_SOURCE_7 = 0x09;
   
   /** Output source eight  */
   public static final short OUTPUT_SOURCE_8 = 0x0A;
  
   
   /**
    * Package local constructor 
    * 
    * @param iBlockID the block
    */
   OutputContribution(int iBlockID)
   {
      // Layout: slot 0 is the header, slots 1 and 2 are the on-air modes, and slots 3 to 10 hold
      // the sources for outputs 1 to 8.
      super(MESSAGE_SIZE);
      short[] mMessageBuffer = new short[MESSAGE_SIZE];
      mMessageBuffer[0] = (short) (0xB0 | (iBlockID & 0x0F));
      mMessageBuff = mMessageBuffer;
   }
  
   
   /* (non-Javadoc)
    * @see com.briberia.adapters.agent.kalypso.core.ContributionPacket
    * #init(short[], int)
    */
   public boolean init(short[] iMesageBuff, int iSize)
   {
      // iSize is the index of the message's last byte: accepts only a message of exactly 11
      // entries. Otherwise the buffer is left as it is and false is returned.
      if (iSize == MESSAGE_SIZE - 1)
      {
         initCurrentBuffer(iMesageBuff);
         invalidate();
        
         return true;
      }
      return false;
   }
   
   /**
    * Return source assigned to specified output.
    * 
    * @param iSource an output number from 1 to 8
    * @return source id read from the packet
    */
   public int getSourceID(int iSource) throws ParameterException
   {
      // An output outside 1 to 8 gives index -1, which is passed straight to getField.
      return getField(getInternIndexOf(iSource));
   }
   
   /**
    * Return shifted index of external source into intern using Kayenne
    * packet index. This here is kind of a mapping.
    *
    * @param iSource the source to retrieve
    * @return the index of the source, -1 if source not found. 
    */
   public short getInternIndexOf(int iSource)
   {
      // The internal index is the output number plus 2, because slots 0 to 2 hold the header and
      // the modes. For example, output 5 maps to slot 7.
      switch (iSource)
      {
      	case 1: return OUTPUT_SOURCE_1;
      	case 2: return OUTPUT_SOURCE_2;
      	case 3: return OUTPUT_SOURCE_3;
      	case 4: return OUTPUT_SOURCE_4;
      	case 5: return OUTPUT_SOURCE_5;
      	case 6: return OUTPUT_SOURCE_6;
      	case 7: return OUTPUT_SOURCE_7;
      	case 8: return OUTPUT_SOURCE_8;
      }
      return -1;
   }
  
}
