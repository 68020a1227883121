package com.briberia.adapters.agent.serialdispatcher;

import org.apache.log4j.Logger;

/**this Class contain the format of the message will be sent to serial output.
 */

public class DispatcherMess
{
   private static final Logger log = Logger.getLogger(DispatcherMess.class);
	 /**this number indicates that the first byte of the message.
     */
 public static final int BEGIN_FLAG = 0x7E;
 /** the maximum length of the body of the message.
  */
 public static final int MAX_LENGTH =0xFFFF ;
 
 /** the message created for send to serial Output Stream.
  */
 public byte[ ] mMessage;

 /**create the message according to the LinkID and Body.
  * @param iLinkID the SocketID of the received data from
  * @param lDataPacket the received data from TCP
  */
 public DispatcherMess(short iLinkID, byte[] lDataPacket) {
 	this(iLinkID, lDataPacket, Dispatcher.RETURN_COMMAND);
 }
 
 public DispatcherMess(short iLinkID, byte[] lDataPacket, int command)
  { 
 //could not send a data with length > 0xFFFF , one data packet for one message
   if (lDataPacket.length > MAX_LENGTH)
   {
        log.error(" message length > 0xFFFF :max_length");
   }
   else
   {         
       if (command == Dispatcher.SEND_COMMAND || command == Dispatcher.RETURN_COMMAND) {
       	mMessage = new byte[lDataPacket.length + 9 + 2];
       } else {
       	mMessage = new byte[lDataPacket.length + 9];
       }
       short lLength = (short)(lDataPacket.length + 2);
       if (command == Dispatcher.SEND_COMMAND || command == Dispatcher.RETURN_COMMAND)
       {
           // Send and return commands have a header checksum
       	lLength += 2;
       }
       
       int i=0;
         // mMessage[i++] is 0x7E;
       mMessage[i++] = (byte)BEGIN_FLAG;
       //set Length of the data body 
       mMessage[i++] = (byte)(( lLength >>> 8 ) & 0xFF);
       mMessage[i++] = (byte)(lLength &0xFF);
       // protocol version 
       mMessage[i++] = Dispatcher.VERSION_2;
       //the command
       mMessage[i++] =  (byte)command;
       //Link ID MSB
       mMessage[i++] = (byte)((iLinkID  >>> 8 )& 0xFF);
       //Link ID LSB
       mMessage[i++] = (byte)(iLinkID &0xFF);
       
       if ((command == Dispatcher.SEND_COMMAND) || (command == Dispatcher.RETURN_COMMAND))
       {
       	   mMessage[i++] = ChecksumRFC1071.get8BitChecksum(mMessage,1,4);
       	   mMessage[i++] = 0x00;
       }

      for(int x=0;x<lDataPacket.length;x++)
      {   
      
      mMessage[i++] = lDataPacket[x];
      
      }
      
      
      int checksum16Bit = ChecksumRFC1071.get16BitChecksum(mMessage, 5, 4 + lDataPacket.length);
      mMessage[i++] = (byte) ((checksum16Bit & 0xFF00)>>8);
      mMessage[i++] = (byte)(checksum16Bit & 0xFF);
    }
  }

 
} //close class;
