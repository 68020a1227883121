package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

/**
 * Source Name object.
 * 
 */
public class SourceName extends ContributionPacket
{
   
   /** Source name message size */
   public static final int MESSAGE_SIZE = 20;
   
   /** Constant for source id */
   public static final short SOURCE_ID = 1;
   
  
   /**
    * Construct a new Source Name Contribution Packet
    * 
    * @param iBlockID Block ID
    * @param iSourceID Source ID
    */
   public SourceName(int iBlockID, short iSourceID)
   {
      // Layout: slot 0 is the header, slot 1 the source ID, slots 2 to 13 the 12-character name,
      // and slots 14 to 19 the 6-character alias.
      super(MESSAGE_SIZE);
      mMessageBuff = new short[MESSAGE_SIZE];
      mMessageBuff[0] = (short) (0xc0 | (iBlockID & 0x0F));
      mMessageBuff[1] = iSourceID;
      for (int i=2; i < MESSAGE_SIZE; i++)
      {
         mMessageBuff[i] = 0;
      }
   }
   
   /* (non-Javadoc)
    * @see com.briberia.adapters.agent.kalypso.core.ContributionPacket
    * #init(short[], int)
    */
   public boolean init(short[] iMesageBuff, int iSize)
   {
      // iSize is the last index received, so a whole message (MESSAGE_SIZE entries) ends at 19.
      if (iSize == MESSAGE_SIZE - 1)
      {
         initCurrentBuffer(iMesageBuff);
         invalidate();
         return true;
      }
      return false;
   }
   
   /* Overriden */
   public void initCurrentBuffer(short[] inewBuffer)
   {
      boolean lChanged = false;
      // Only slots 2 to 19 are compared and copied; the header and source ID keep their
      // constructed values.
      for (int i = 2; i < MESSAGE_SIZE; i++)
      {
         if (mMessageBuff[i] != inewBuffer[i])
         {
            mMessageBuff[i] = inewBuffer[i];
            lChanged = true;
         }   
      }
      // Sets the changed flag only when some slot differs. An existing changed state is never
      // cleared here.
      if (!isChanged() && lChanged)
      {
         mChanged = true;
      }
   }
   
   /**
    * Return source id of this source name packet
    *  
    * @return Source id
    */
   public short getSourceID() throws ParameterException
   {
      return getField(SOURCE_ID);
   }
   
   /**
    * Return Name of Source, up to the first zero character
    * @return the source name
    */
   public String getName()
   {
      String lName = new String("");
      // Stops at 12 characters or at the first slot that is zero or negative.
      for (int i = 0; (i < 12) && (mMessageBuff[i + 2] > 0); i++)
      {
         lName = lName.concat("" + (char)mMessageBuff[i + 2]);
      }
      return lName;
   }
   
   /**
    * Set name of source
    * @param iBuf the new name max 12 chars
    */
   public void setName(String iBuf)
   {
      // A name longer than 12 characters is ignored without error and the buffer stays unchanged.
      if (iBuf.length() <= 12)
      {
         for ( int i=0;i < iBuf.length(); i++)
         {
            mMessageBuff[2 + i] = (short) iBuf.toCharArray()[i];
         }
         // Zero-pads the rest of the name so getName stops at the new end.
         for (int i= iBuf.length(); i < 12; i++)
         {
            mMessageBuff[2 + i] = 0;
         }
      }
   }
 
   /**
    * Return Alias with Padding Characters
    * @return the alias
    */
   public String getAlias()
   {
      char[] lAlias = new char[6];
    
      // The alias is returned with its padding and zero slots as they are, with no trimming.
      for (int i = 0; i < 6; i++)
      {
         lAlias[i] = (char) mMessageBuff[i + 14];
      }
      return String.valueOf(lAlias);
   }

}
