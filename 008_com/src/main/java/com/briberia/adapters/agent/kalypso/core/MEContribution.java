package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

/**
 * A ME Contribution Packet
 * 
 * Suite or logical Mapping
 * ----------------------------
 *   
 * PGM      : 0x00
 * ME__1    : 0x01
 * ME__2    : 0x02 
 * ME__3    : 0x03
 * ME__4    : 0x04
 *  
 */
public class MEContribution extends ContributionPacket
{
   
   /** Default message size */
   public static final int KAYENNE_MESSAGE_SIZE = 40;
   
   /** Logical ME assignment */
   public final static short PGM_PST_LOGICAL = 0;
   /**
    * Logical ME numbers as held in the low nibble of the LOGICAL_ME_ASSIGNMENT field, with 0
    * standing for PGM.
    */
   public final static short ME_1_LOGICAL = 1;
   public final static short ME_2_LOGICAL = 2;
   public final static short ME_3_LOGICAL = 3;
   public final static short ME_4_LOGICAL = 4;
   
   /**
    * Suite values belong in the high nibble of that same field, so suite 1 reads back from
    * getSuite() as 0x10, not 1.
    */
   public final static short SUITE_NOT_ASIGNED = 0;
   
   public final static short SUITE_1 = 1;
   
   public final static short SUITE_2 = 2;
   
   /** index of fields within the packet */
   public final static short A_SOURCE                   = 1;
   /**
    * Slot 0 is the block header, so field indices start at 1. LOGICAL_ME_ASSIGNMENT at 39 is the
    * last slot of the default 40-slot buffer; a smaller size would put it out of range.
    */
   public final static short KEYER_FILL_BUSES_IN_USE    = 2;
   public final static short B_SOURCE                   = 3;
   public final static short KEYER_CUT_BUSES_IN_USE     = 4;
   public final static short U1_SOURCE                  = 5;
   public final static short PGM_A_KEY_CONTRIBUTION     = 6;
   public final static short PGM_A_BUS_CONTRIBUTION     = 7;
   public final static short U2_SOURCE                  = 8;
   public final static short PGM_B_KEY_CONTRIBUTION     = 9;
   public final static short PGM_B_BUS_CONTRIBUTION     = 10;
   public final static short KEY_1_FILL_SOURCE          = 11;
   public final static short PGM_C_KEY_CONTRIBUTION     = 12;
   public final static short PGM_C_BUS_CONTRIBUTION     = 13;
   public final static short KEY_1_CUT_SOURCE           = 14;
   public final static short PGM_D_KEY_CONTRIBUTION     = 15;
   public final static short PGM_D_BUS_CONTRIBUTION     = 16;
   public final static short KEY_2_FILL_SOURCE          = 17;
   public final static short LAP_A_KEY_CONTRIBUTION     = 18;
   public final static short LAP_A_BUS_CONTRIBUTION     = 19;
   public final static short KEY_2_CUT_SOURCE           = 20;
   public final static short LAP_B_KEY_CONTRIBUTION     = 21;
   public final static short LAP_B_BUS_CONTRIBUTION     = 22;
   public final static short KEY_3_FILL_SOURCE          = 23;
   public final static short LAP_C_KEY_CONTRIBUTION     = 24;
   public final static short LAP_C_BUS_CONTRIBUTION     = 25;
   public final static short KEY_3_CUT_SOURCE           = 26;
   public final static short LAP_D_KEY_CONTRIBUTION     = 27;
   public final static short LAP_D_BUS_CONTRIBUTION     = 28;
   public final static short KEY_4_FILL_SOURCE          = 29;
   public final static short PVW_A_KEY_CONTRIBUTION     = 30;
   public final static short PVW_A_BUS_CONTRIBUTION     = 31;
   public final static short KEY_4_CUT_SOURCE           = 32;
   public final static short PVW_2_KEY_CONTRIBUTION     = 33;
   public final static short PVW_2_BUS_CONTRIBUTION     = 34;
   public final static short KEY_5_FILL_SOURCE          = 35;
   public final static short KEY_5_CUT_SOURCE           = 36;
   public final static short KEY_6_FILL_SOURCE          = 37;
   public final static short KEY_6_CUT_SOURCE           = 38;
   public final static short LOGICAL_ME_ASSIGNMENT      = 39;
   
   /** Background bus masks */
   public final static short A_MASK  = 0x01;
   /**
    * These bits are tested against a bus contribution bitfield, such as the one from
    * getMEBusContributionBitfield.
    */
   public final static short B_MASK  = 0x02;
   public final static short U1_MASK = 0x04;
   public final static short U2_MASK = 0x08;
   
   /** ME keyers */
   public final static short KEY_1_MASK = 0x01;
   /**
    * These bits are tested both against an ME key contribution bitfield and against the
    * packet-wide KEYER_FILL_BUSES_IN_USE and KEYER_CUT_BUSES_IN_USE fields.
    */
   public final static short KEY_2_MASK = 0x02;
   public final static short KEY_3_MASK = 0x04;
   public final static short KEY_4_MASK = 0x08;
   public final static short KEY_5_MASK = 0x10;
   public final static short KEY_6_MASK = 0x20;
   
   
   /**
    * Construct a new MEContribution
    * @param iBlockID
    * @param iMessageSize
    */
   protected MEContribution(int iBlockID, int iMessageSize)
   {
      super(iMessageSize);
      short[] mMessageBuffer = new short[iMessageSize];
      // The type nibble is 0x80 and the block ID is masked to four bits, so block 3 and block 0x13
      // both give header 0x83. getPhysicalME reads this nibble back.
      mMessageBuffer[0] = (short) (0x80 | (iBlockID & 0x0F));
      mMessageBuff = mMessageBuffer;
   }
   
   
   /** Construct with default size*/
   protected MEContribution(int iBlockID)
   {
      this(iBlockID, KAYENNE_MESSAGE_SIZE);
   }

   
   /**
    * Initializes the internal message buffer.
    * 
    * @param iMesageBuff message buffer
    * @param iSize size of buffer.
    * @return true if buffer were set, false otherwise
    */
   public boolean init(short[] iMesageBuff, int iSize)
   {
      // iSize is the index of the message's last byte, the instance byte being at 0: only a
      // message that fills the buffer built at construction is accepted. Otherwise nothing is
      // copied or invalidated and false is returned.
      if (iSize == mMessageBuff.length - 1)
      {
         initCurrentBuffer(iMesageBuff);
         invalidate();
         return true;
      }
      return false;
   }
   
   
   /**
    * Return Key Contribution for ME 
    * @param iMEID
    * @return Bit field representing channels
    */
   public short getMEKeyContributionBitfield(short iMEID) throws ParameterException
   {
      // An ME ID outside the mapped set gives index -1, which is passed straight to getField.
      return getField(getIndexOfMEKeyContributionSourceID(iMEID));
   }
     
  
   /**
    * Return Bus Contribution for ME
    * @param iMEID
    * @return Bit field representing channels
    */
   public short getMEBusContributionBitfield(short iMEID) throws ParameterException
   {
      return getField(getIndexOfMEBusContributionSourceID(iMEID));
   }
   
   /**
    * Return if ME is using Bus A
    * @param iMEID
    * @return return if busA is used by ME
    */
   public boolean isBckASourceIDUsed(short iMEID) throws ParameterException
   {
      short lField = getMEBusContributionBitfield(iMEID);
      boolean lReturn = false;
      // Same bit as A_MASK.
      if ((lField & 0x01)  == 0x01)
      {
         lReturn = true;
      }
      return lReturn;
   }
   
   
   /**
    * Return if ME is using Bus B
    * @param iMEID
    * @return return if bus B is used by ME
    */
   public boolean isBckBSourceIDUsed(short iMEID) throws ParameterException
   {
      short lField = getMEBusContributionBitfield(iMEID);
      boolean lReturn = false;
      // Same bit as B_MASK.
      if ((lField & 0x02)  == 0x02)
      {
         lReturn = true;
      }
      return lReturn;
   }
     
   
   /**
    * Return assigned source id of ME in specified state e.g. FILL, CUT, etc.
    * 
    * @param iMEID origin of
    * @param iSource state of
    * @return Source if assigned to specified Source otherwise 0
    */
   public short getMeContributionSourceID(short iMEID, int iSource) throws ParameterException
   {
      // The key field is read before the switch, so an unmapped ME ID reaches getField even when a
      // background code is requested.
      short lField = getMEKeyContributionBitfield(iMEID);
      // Codes 20000 to 20015 match the names in getSourcebit. Fills for keys 1 to 4 come first,
      // then cuts for keys 1 to 4, then fill and cut alternate for keys 5 and 6.
      switch (iSource)
      {
         case 20000:
         {
            return getBckASourceID(getMEBusContributionBitfield(iMEID));  
         }
         case 20001:
         {
            return getBckBSourceID(getMEBusContributionBitfield(iMEID));
         }
         case 20002:
         {
            return getUtil1SourceID(getMEBusContributionBitfield(iMEID));
         }
         case 20003:
         {
            return getUtil2SourceID(getMEBusContributionBitfield(iMEID));  
         }
         case 20004:  
         {
            return getKey1FillSourceID(lField);
         }
         case 20005:   
         {
            return getKey2FillSourceID(lField);
         }
         case 20006:   
         {
            return getKey3FillSourceID(lField);
         }
         case 20007:    
         {
            return getKey4FillSourceID(lField);
         }
         case 20008:  
         {
            return getKey1CutSourceID(lField);
         }
         case 20009:   
         {
            return getKey2CutSourceID(lField);
         }
         case 20010:   
         {
            return getKey3CutSourceID(lField);
         }
         case 20011:   
         {
            return getKey4CutSourceID(lField);
         }
         case 20012:   
         {
            return getKey5FillSourceID(lField);
         }
         case 20013:   
         {
            return getKey5CutSourceID(lField);
         }
         case 20014:   
         {
            return getKey6FillSourceID(lField);
         }
         case 20015:   
         {
            return getKey6CutSourceID(lField);
         }
        
      }
      // An unknown code gives 0, which differs from the -1 that a getter returns for a source that
      // is not assigned.
      return 0;
   }

   /**
    * Return assigned source to bus a
    * or if not to b<p>
 	 * 
    * 01 - BKGA ONLY<p>
  	 * 10 - BKGB ONLY<p>
  	 * 11 - BKGA AND BKGB
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned
    */
   
   public short getBckSourceID(int iMEBitField) throws ParameterException
   {
      // Bus A takes precedence over bus B. A source ID of 0 or below counts as not assigned, so
      // with A=0 and B=7 the result is 7.
      short lSourceID = -1;
      short idA =  getBckASourceID(iMEBitField);
      short idB =  getBckBSourceID(iMEBitField);
      if ( idA > 0)
      {
         lSourceID = idA;
      }
      else if ( idB > 0)
      {
         lSourceID = idB;
      }
      return lSourceID;
   }
   
   /**
    * Return assigned source to bus a
    * 
    * 01 - BKGA ONLY<p>
  	 * 10 - BKGB ONLY<p>
  	 * 11 - BKGA AND BKGB
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getBckASourceID(int iMEBitField) throws ParameterException
   {
      // Only the low 16 bits of the argument are tested.
      short lField = (short) iMEBitField;
      short lSourceID = -1;
      if ((lField & A_MASK) == A_MASK)
      {
         lSourceID = getField(A_SOURCE);
      }
      return lSourceID;
   }
   
   /**
    * Return assigned source to bus b
    *  
    * 01 - BKGA ONLY<p>
  	 * 10 - BKGB ONLY<p>
  	 * 11 - BKGA AND BKGB
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getBckBSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lSourceID = -1;
      if ((lField & B_MASK) == B_MASK)
      {
         lSourceID = getField(B_SOURCE);
      }
      return lSourceID;
   }
   
   /**
    * Return assigned source to uti1
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getUtil1SourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lSourceID = -1;
      if ((lField & U1_MASK) == U1_MASK)
      {
         lSourceID = getField(U1_SOURCE);
      }
      return lSourceID;
   }
   
   /**
    * Return assigned source to uti2
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getUtil2SourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lSourceID = -1;
      if ((lField & U2_MASK) == U2_MASK)
      {
         lSourceID = getField(U2_SOURCE);
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 1 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey1CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      // Both bits must be set: the ME's own key bit and the packet-wide cut-in-use bit. With
      // bitfield 0x05 and cut-in-use 0x04, only key 3 cut yields a source.
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_1_MASK) == KEY_1_MASK)
      {
         if ((lkeyerField & KEY_1_MASK) == KEY_1_MASK)
         {
            lSourceID =  getField(KEY_1_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 1 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey1FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      // Same two-bit rule as the cut getters, but checked against the fill-in-use field.
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_1_MASK) == KEY_1_MASK)
      {
         if ((lkeyerField & KEY_1_MASK) == KEY_1_MASK)
         {
            lSourceID =  getField(KEY_1_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
   
   
   /**
    * Return assigned source to Key 2 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey2CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_2_MASK) == KEY_2_MASK)
      {
         if ((lkeyerField & KEY_2_MASK) == KEY_2_MASK)
         {
            lSourceID =  getField(KEY_2_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 2 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey2FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_2_MASK) == KEY_2_MASK)
      {
         if ((lkeyerField & KEY_2_MASK) == KEY_2_MASK)
         {
            lSourceID =  getField(KEY_2_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
   
   
   /**
    * Return assigned source to Key3 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey3CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_3_MASK) == KEY_3_MASK)
      {
         if ((lkeyerField & KEY_3_MASK) == KEY_3_MASK)
         {
            lSourceID =  getField(KEY_3_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 3 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey3FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_3_MASK) == KEY_3_MASK)
      {
         if ((lkeyerField & KEY_3_MASK) == KEY_3_MASK)
         {
            lSourceID =  getField(KEY_3_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
    

   /**
    * Return assigned source to Key 4 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey4CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_4_MASK) == KEY_4_MASK)
      {
         if ((lkeyerField & KEY_4_MASK) == KEY_4_MASK)
         {
            lSourceID =  getField(KEY_4_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 4 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey4FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_4_MASK) == KEY_4_MASK)
      {
         if ((lkeyerField & KEY_4_MASK) == KEY_4_MASK)
         {
            lSourceID =  getField(KEY_4_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
   
   /**
    * Return assigned source to Key 5 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey5CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_5_MASK) == KEY_5_MASK)
      {
         if ((lkeyerField & KEY_5_MASK) == KEY_5_MASK)
         {
            lSourceID =  getField(KEY_5_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 5 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey5FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_5_MASK) == KEY_5_MASK)
      {
         if ((lkeyerField & KEY_5_MASK) == KEY_5_MASK)
         {
            lSourceID =  getField(KEY_5_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
   
   
   /**
    * Return assigned source to Key 6 Cut
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey6CutSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_CUT_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_6_MASK) == KEY_6_MASK)
      {
         if ((lkeyerField & KEY_6_MASK) == KEY_6_MASK)
         {
            lSourceID =  getField(KEY_6_CUT_SOURCE);
         }
      }
      return lSourceID;
   }
      
   /**
    * Return assigned source to Key 6 Fill
    * @param iMEBitField
    * @return Source if assigned bus <Br> or -1 if no Source is assigned */
   public short getKey6FillSourceID(int iMEBitField) throws ParameterException
   {
      short lField = (short) iMEBitField;
      short lkeyerField = getField(KEYER_FILL_BUSES_IN_USE);
      short lSourceID = -1;
      if ((lField & KEY_6_MASK) == KEY_6_MASK)
      {
         if ((lkeyerField & KEY_6_MASK) == KEY_6_MASK)
         {
            lSourceID =  getField(KEY_6_FILL_SOURCE);
         }
      }
      return lSourceID;
   }
   
   /**
    * Return the contribution bitfield of an ME bus in the single-field layout of the Kalypso family,
    * where each bus has one contribution field (keys and backgrounds together).
    * @param iMEID ME ID
    * @return Bit field representing channels
    */
   public short getMEcontributionBitfield(short iMEID) throws ParameterException
   {
      return getField(getIndexOfMEContributionSourceID(iMEID));
   }

   /**
    * Return index of the contribution field based on the ME ID, in the Kalypso-family layout: the ME
    * IDs run in groups of six from 93 (0x5D), one group per ME; the four program buses of a group
    * have their fields at 4, 6, 8 and 10, its two preview buses at 12 and 14.
    *
    * @param iMEID ME ID
    * @return Field index on success, otherwise -1
    */
   public short getIndexOfMEContributionSourceID(short iMEID)
   {
      if (iMEID < 93)
      {
         return -1;
      }
      return (short) (4 + 2 * ((iMEID - 93) % 6));
   }

   /**
    * Return index of Key contribution field based on the ME ID.
    * 
    * @param iMEID ME ID
    * @return Field index on success, otherwise -1
    */
   public short getIndexOfMEKeyContributionSourceID(short iMEID)
   {
      // IDs from 0x61 to 0x7E repeat in groups of six. (iMEID - 0x61) % 6 gives 0 for PGM A, 1 for
      // B, 2 for C, 3 for D, 4 for PVW A and 5 for PVW 2; for example 0x6E gives 13 % 6 = 1, which
      // is PGM B. Any other ID gives -1.
      short lIndex = -1;
      if ((iMEID == 0x61) || (iMEID == 0x67) || (iMEID == 0x6D) 
            || (iMEID == 0x73) || (iMEID == 0x79))
      {
         lIndex = PGM_A_KEY_CONTRIBUTION;
      }
      else if ((iMEID == 0x62) || (iMEID == 0x68) || (iMEID == 0x6E) 
            || (iMEID == 0x74) || (iMEID == 0x7A))
      {
         lIndex = PGM_B_KEY_CONTRIBUTION;
      }
      else if ((iMEID == 0x63) || (iMEID == 0x69) || (iMEID == 0x6F) 
            || (iMEID == 0x75) || (iMEID == 0x7B))
      {
         lIndex = PGM_C_KEY_CONTRIBUTION;
      }
      else if ((iMEID == 0x64) || (iMEID == 0x6A) || (iMEID == 0x70) 
            || (iMEID == 0x76) || (iMEID == 0x7C))
      {
         lIndex = PGM_D_KEY_CONTRIBUTION;
      }
      else if ((iMEID == 0x65) || (iMEID == 0x6B) || (iMEID == 0x71) 
            || (iMEID == 0x77) || (iMEID == 0x7D))
      {
         lIndex = PVW_A_KEY_CONTRIBUTION;
      }
      else if ((iMEID == 0x66) || (iMEID == 0x6C) || (iMEID == 0x72) 
            || (iMEID == 0x78) || (iMEID == 0x7E))
      {
         lIndex = PVW_2_KEY_CONTRIBUTION;
      }
      return lIndex;
   }
   
   /**
    * Return index of Bus contribution field based on the ME ID.
    * 
    * @param iMEID ME ID
    * @return Field index on success, otherwise -1
    */
   public short getIndexOfMEBusContributionSourceID(short iMEID)
   {
      // Uses the same grouping of six as getIndexOfMEKeyContributionSourceID, so the two methods
      // must be changed together.
      short lIndex = -1;
      if ((iMEID == 0x61) || (iMEID == 0x67) || (iMEID == 0x6D) 
            || (iMEID == 0x73) || (iMEID == 0x79))
      {
         lIndex = PGM_A_BUS_CONTRIBUTION;
      }
      else if ((iMEID == 0x62) || (iMEID == 0x68) || (iMEID == 0x6E) 
            || (iMEID == 0x74) || (iMEID == 0x7A))
      {
         lIndex = PGM_B_BUS_CONTRIBUTION;
      }
      else if ((iMEID == 0x63) || (iMEID == 0x69) || (iMEID == 0x6F) 
            || (iMEID == 0x75) || (iMEID == 0x7B))
      {
         lIndex = PGM_C_BUS_CONTRIBUTION;
      }
      else if ((iMEID == 0x64) || (iMEID == 0x6A) || (iMEID == 0x70) 
            || (iMEID == 0x76) || (iMEID == 0x7C))
      {
         lIndex = PGM_D_BUS_CONTRIBUTION;
      }
      else if ((iMEID == 0x65) || (iMEID == 0x6B) || (iMEID == 0x71) 
            || (iMEID == 0x77) || (iMEID == 0x7D))
      {
         lIndex = PVW_A_BUS_CONTRIBUTION;
      }
      else if ((iMEID == 0x66) || (iMEID == 0x6C) || (iMEID == 0x72) 
            || (iMEID == 0x78) || (iMEID == 0x7E))
      {
         lIndex = PVW_2_BUS_CONTRIBUTION;
      }
      return lIndex;
   }
   
   
   /**
    * Return the assigned suite 
    * 
    * @return suite bits of the logical ME assignment
    */
   public int getSuite()
   {
      // The suite nibble is masked but not shifted: a field of 0x23 gives 0x20 here and 3 from
      // getLogicalME.
      return getMessageBuff()[LOGICAL_ME_ASSIGNMENT] & 0xF0;
   }
   
   /**
    * Return ME assigned in 0 - 4<p>
    * PGM is represents by 0
    * 
    * @return logical ME
    */
   public int getLogicalME()
   {
      return getMessageBuff()[LOGICAL_ME_ASSIGNMENT] & 0x0F;
   }
   
   /**
    * Return the raw suite and logical ME assignment field.
    * 
    * @return suite and logical ME pair
    */
   public int getSuiteLogicalMEPair()
   {
      // Unmasked value holding both nibbles, e.g. 0x23. A message too short to hold the field
      // (the 28-word ME of the second family) has no suite: 0.
      short[] buff = getMessageBuff();
      return LOGICAL_ME_ASSIGNMENT < buff.length ? buff[LOGICAL_ME_ASSIGNMENT] : 0;
   }
   

   /**
    * Return the physical ME taken from the block header.
    * 
    * @return The physical ME 
    */
   public int getPhysicalME()
   {
      // Low nibble of the header slot, which is the block ID given at construction, masked to four
      // bits.
      return getMessageBuff()[0] & 0x0F;
   }
   
   
   /***************************************************
    *  S t a t i c  g e t   M e t h o d
    *****************************************************/
   
   /**
    * Return literal source name for
    * an int value representing an source
    * 
    * @param  fiels source id as int
    * @return String name of source
    */
   public static String getSourcebit(short fiels) 
   {
      // The names match the source codes handled in getMeContributionSourceID. Any other value
      // gives "Unknown".
      switch (fiels)
       {
         case 20000:
            return "BACKGROUND_A_MASK";
         case 20001:
            return "BACKGROUND_B_MASK";
         case 20002:
            return "BACKGROUND_UTIL1_MASK";
         case 20003:    
            return "BACKGROUND_UTIL2_MASK";
         case 20004:        
            return "KEY1_FILL_MASK";
         case 20005:      
            return "KEY2_FILL_MASK";
         case 20006:     
            return "KEY3_FILL_MASK";
         case 20007:        
            return "KEY4_FILL_MASK";
         case 20008:         
            return "KEY1_CUT_MASK";
         case 20009:        
            return "KEY2_CUT_MASK";
         case 20010:       
            return  "KEY3_CUT_MASK";
         case 20011:       
            return "KEY4_CUT_MASK";
         case 20012:    
            return "KEY5_FILL_MASK";
         case 20013:        
            return "KEY5_CUT_MASK";
         case 20014:    
            return "KEY6_FILL_MASK";
         case 20015:    
            return "KEY6_CUT_MASK";
       }
      return "Unknown";
   }
  
   
}
